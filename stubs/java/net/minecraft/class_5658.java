/* Stand-in for the host: Minecraft 1.20.1's loot.provider.number.LootNumberProvider (intermediary class_5658). Not the real game. */
package net.minecraft;

/** A number source of a loot table (rolls, counts). */
public interface class_5658 {
}
