/* Stand-in for the host: Minecraft 1.20.1's particle.AbstractDustParticleEffect (intermediary class_5744). Not the real game. */
package net.minecraft;

import org.joml.Vector3f;

/** Dust-like particle parameters: a colour and a scale. */
public abstract class class_5744 implements class_2394 {
    protected final Vector3f field_28273;
    protected final float field_28274;

    public class_5744(Vector3f color, float scale) {
        this.field_28273 = color;
        this.field_28274 = scale;
    }
}
