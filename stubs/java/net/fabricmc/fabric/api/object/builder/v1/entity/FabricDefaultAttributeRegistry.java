/* Stand-in for the host: Fabric API's object.builder.v1.entity.FabricDefaultAttributeRegistry. Not the real Fabric API. */
package net.fabricmc.fabric.api.object.builder.v1.entity;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_5132;

/** Default attributes of modded living entity types, kept where living entities read them. */
public final class FabricDefaultAttributeRegistry {
    private FabricDefaultAttributeRegistry() {}

    public static void register(class_1299<? extends class_1309> type, class_5132.class_5133 builder) {
        class_5132.register(type, builder.method_26866());
    }
}
