/* Stand-in for the host: Minecraft 1.20.1's client.render.WorldRenderer (intermediary class_761). Not the real game. */
package net.minecraft;

/** The world renderer; the stand-in has only the light lookup. */
public class class_761 {
    /** Packed light {@code sky << 20 | block << 4}; the stand-in has no light engine, so every place is fully lit. */
    public static int method_23794(class_1920 world, class_2338 pos) {
        return 15 << 20 | 15 << 4;
    }
}
