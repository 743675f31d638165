/* Stand-in for the host: Minecraft 1.20.1's entity.effect.StatusEffect (intermediary class_1291). Not the real game. */
package net.minecraft;

/** A kind of status effect. */
public class class_1291 {
    protected class_1291(class_4081 category, int color) {
    }
}
