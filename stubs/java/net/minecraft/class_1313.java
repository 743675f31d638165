/* Stand-in for the host: Minecraft 1.20.1's entity.MovementType (intermediary class_1313). Not the real game. */
package net.minecraft;

/** What moved an entity. */
public enum class_1313 {
    /** SELF */
    field_6308,
    /** PLAYER */
    field_6305,
    /** PISTON */
    field_6310
}
