/* Stand-in for the host: Minecraft 1.20.1's entity.decoration.painting.PaintingVariant (intermediary class_1535). Not the real game. */
package net.minecraft;

/** A painting's size in pixels. */
public class class_1535 {
    private final int width;
    private final int height;

    public class_1535(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
