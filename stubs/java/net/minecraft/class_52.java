/* Stand-in for the host: Minecraft 1.20.1's loot.LootTable (intermediary class_52). Not the real game. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** A loot table: its pools. */
public class class_52 {
    public final class_55[] field_943;

    class_52(class_55[] pools) {
        this.field_943 = pools;
    }

    public static class_53 method_324() {
        return new class_53();
    }

    /** Builds a loot table; {@link #field_949} holds the pools added so far (public for tests). */
    public static class class_53 {
        public final List<class_55> field_949 = new ArrayList<>();

        public class_53 method_336(class_55.class_56 pool) {
            field_949.add(pool.method_355());
            return this;
        }
    }
}
