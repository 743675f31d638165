/* Stand-in for the host: Minecraft 1.20.1's loot.entry.LootPoolEntry (intermediary class_79). Not the real game. */
package net.minecraft;

/** An entry of a loot pool. */
public abstract class class_79 {
    /** Builds an entry. */
    public abstract static class class_80<T extends class_80<T>> {
        protected abstract T method_418();

        public abstract class_79 method_419();
    }
}
