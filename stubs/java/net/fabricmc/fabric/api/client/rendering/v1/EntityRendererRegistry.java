/* Stand-in for the host: Fabric API's client EntityRendererRegistry. Not the real Fabric API. */
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_5617;

/** Entity renderer factories per entity type, as mods register them. */
public final class EntityRendererRegistry {
    /** Host-only: the registered factories, read by the stand-in client's frame. */
    public static final Map<class_1299<?>, class_5617<?>> factories = new HashMap<>();

    private EntityRendererRegistry() {
    }

    public static <E extends class_1297> void register(class_1299<? extends E> entityType, class_5617<E> entityRendererFactory) {
        factories.put(entityType, entityRendererFactory);
    }
}
