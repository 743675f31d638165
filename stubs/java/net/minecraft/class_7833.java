/* Stand-in for the host: Minecraft 1.20.1's util.math.RotationAxis (intermediary class_7833). Not the real game. */
package net.minecraft;

import org.joml.Quaternionf;

/** Rotations about a fixed axis. */
@FunctionalInterface
public interface class_7833 {
    /** POSITIVE_Y */
    class_7833 field_40716 = rad -> new Quaternionf().rotationY(rad);

    Quaternionf rotation(float rad);

    default Quaternionf rotationDegrees(float deg) {
        return rotation((float) Math.toRadians(deg));
    }
}
