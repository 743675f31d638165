/* Stand-in for the host: Minecraft 1.20.1's sound.SoundEvent (intermediary class_3414). Not the real game. */
package net.minecraft;

/** A sound, known by its id. */
public class class_3414 {
    private final class_2960 field_14533;
    private final float field_38690;
    private final boolean field_38691;

    private class_3414(class_2960 id, float distanceToTravel, boolean useStaticDistance) {
        this.field_14533 = id;
        this.field_38690 = distanceToTravel;
        this.field_38691 = useStaticDistance;
    }

    public static class_3414 method_47908(class_2960 id) {
        return new class_3414(id, 16f, false);
    }

    @Override
    public String toString() {
        return field_14533.toString();
    }
}
