/* Stand-in for the host: Minecraft 1.20.1's structure.pool.StructurePoolElement (intermediary class_3784). Not the real game. */
package net.minecraft;

/** One element of a template pool. */
public abstract class class_3784 {
}
