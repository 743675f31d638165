/* Stand-in for the host: Minecraft 1.20.1's client.sound.PositionedSoundInstance (intermediary class_1109). Not the real game. */
package net.minecraft;

/** A sound played at a place; the stand-in keeps what and where. */
public class class_1109 implements class_1113 {
    /** Host-only: the sound, its category and its place. */
    public final class_3414 sound;
    public final class_3419 category;
    public final class_243 pos;

    public class_1109(class_3414 sound, class_3419 category, float volume, float pitch, class_5819 random, double x, double y, double z) {
        this.sound = sound;
        this.category = category;
        this.pos = new class_243(x, y, z);
    }
}
