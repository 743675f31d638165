/* Stand-in for the host: Minecraft 1.20.1's world.gen.structure.Structure (intermediary class_3195). Not the real game. */
package net.minecraft;

/** A kind of generated structure (no generation in the stand-in). */
public abstract class class_3195 {
}
