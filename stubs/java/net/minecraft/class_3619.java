/* Stand-in for the host: Minecraft 1.20.1's block.piston.PistonBehavior (intermediary class_3619). Not the real game. */
package net.minecraft;

/** How a block reacts to pistons (only the constants the mod uses). */
public enum class_3619 {
    field_15971,
    field_15972
}
