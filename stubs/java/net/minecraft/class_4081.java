/* Stand-in for the host: Minecraft 1.20.1's entity.effect.StatusEffectCategory (intermediary class_4081). Not the real game. */
package net.minecraft;

/** Whether an effect helps or harms. */
public enum class_4081 {
    field_18271,
    field_18272,
    field_18273;
}
