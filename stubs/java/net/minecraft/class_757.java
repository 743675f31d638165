/* Stand-in for the host: Minecraft 1.20.1's client.render.GameRenderer (intermediary class_757). Not the real game. */
package net.minecraft;

/** The game renderer; the stand-in only holds the camera. */
public class class_757 {
    private final class_4184 camera = new class_4184();

    public class_4184 method_19418() {
        return camera;
    }
}
