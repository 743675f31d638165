/* Stand-in for the host: Minecraft 1.20.1's sound.SoundCategory (intermediary class_3419). Not the real game. */
package net.minecraft;

/** Sound categories (only those the mod uses, in vanilla order). */
public enum class_3419 {
    field_15247,
    field_15245,
    field_15254,
    field_15248
}
