/* Stand-in for the host: Minecraft 1.20.1's world.border.WorldBorder (intermediary class_2784). Not the real game. */
package net.minecraft;

/** The world border, at its vanilla default size. */
public class class_2784 {
    public boolean method_11952(class_2338 pos) {
        return Math.abs(pos.method_10263() + 0.5) < 2.9999984E7 && Math.abs(pos.method_10260() + 0.5) < 2.9999984E7;
    }
}
