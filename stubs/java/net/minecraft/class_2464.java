/* Stand-in for the host: Minecraft 1.20.1's block.BlockRenderType (intermediary class_2464). Not the real game. */
package net.minecraft;

/** How a block is rendered. */
public enum class_2464 {
    field_11455,
    field_11458
}
