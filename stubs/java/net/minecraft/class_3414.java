/* Stand-in for the host: Minecraft 1.20.1's sound.SoundEvent (intermediary class_3414). Not the real game. */
package net.minecraft;

/** A sound, known by its id. */
public class class_3414 {
    private final class_2960 field_14533;

    private class_3414(class_2960 id) {
        this.field_14533 = id;
    }

    public static class_3414 method_47908(class_2960 id) {
        return new class_3414(id);
    }

    @Override
    public String toString() {
        return field_14533.toString();
    }
}
