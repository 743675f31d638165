/* Stand-in for the host: Minecraft 1.20.1's loot.LootManager (intermediary class_60). Not the real game. */
package net.minecraft;

/** The server's loot data; the stand-in keeps none. */
public class class_60 {
}
