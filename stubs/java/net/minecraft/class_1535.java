/* Stand-in for the host: Minecraft 1.20.1's entity.decoration.painting.PaintingVariant (intermediary class_1535). Not the real game. */
package net.minecraft;

/** A painting variant (the stand-in keeps no size). */
public class class_1535 {
    public class_1535(int width, int height) {
    }
}
