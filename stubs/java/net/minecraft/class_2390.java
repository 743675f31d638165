/* Stand-in for the host: Minecraft 1.20.1's particle.DustParticleEffect (intermediary class_2390). Not the real game. */
package net.minecraft;

import org.joml.Vector3f;

/** Coloured dust particle. */
public class class_2390 extends class_5744 {
    public class_2390(Vector3f color, float scale) {
        super(color, scale);
    }

    @Override
    public class_2396<class_2390> method_10295() {
        return class_2398.field_11212;
    }

    @Override
    public String toString() {
        return "dust " + field_28273 + " " + field_28274;
    }
}
