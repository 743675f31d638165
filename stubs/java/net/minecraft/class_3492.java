/* Stand-in for the host: Minecraft 1.20.1's structure.StructurePlacementData (intermediary class_3492). Not the real game. */
package net.minecraft;

/** Placement settings of a structure template (empty in the stand-in). */
public class class_3492 {
}
