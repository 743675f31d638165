/* Stand-in for the host: Minecraft 1.20.1's entity.EquipmentSlot (intermediary class_1304). Not the real game. */
package net.minecraft;

/** Equipment slots of living entities. */
public enum class_1304 {
    /** MAINHAND */
    field_6173,
    /** OFFHAND */
    field_6171,
    /** FEET */
    field_6166,
    /** LEGS */
    field_6172,
    /** CHEST */
    field_6174,
    /** HEAD */
    field_6169
}
