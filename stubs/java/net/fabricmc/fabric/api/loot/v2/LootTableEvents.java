/* Stand-in for the host: Fabric API's loot.v2.LootTableEvents. Not the real Fabric API. */
package net.fabricmc.fabric.api.loot.v2;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_2960;
import net.minecraft.class_3300;
import net.minecraft.class_52;
import net.minecraft.class_60;

/** Loot table loading events; the stand-in host fires MODIFY on demand. */
public final class LootTableEvents {
    private LootTableEvents() {}

    public static final Event<Modify> MODIFY = EventFactory.createArrayBacked(Modify.class,
            listeners -> (resourceManager, lootManager, id, tableBuilder, source) -> {
                for (Modify listener : listeners) {
                    listener.modifyLootTable(resourceManager, lootManager, id, tableBuilder, source);
                }
            });

    @FunctionalInterface
    public interface Modify {
        void modifyLootTable(class_3300 resourceManager, class_60 lootManager, class_2960 id,
                class_52.class_53 tableBuilder, LootTableSource source);
    }
}
