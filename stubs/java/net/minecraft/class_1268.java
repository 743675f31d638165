/* Stand-in for the host: Minecraft 1.20.1's util.Hand (intermediary class_1268). Not the real game. */
package net.minecraft;

/** A player's hand. */
public enum class_1268 {
    /** MAIN_HAND */
    field_5808,
    /** OFF_HAND */
    field_5810
}
