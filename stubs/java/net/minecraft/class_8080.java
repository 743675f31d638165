/* Stand-in for the host: Minecraft 1.20.1's entity.LimbAnimator (intermediary class_8080). Not the real game. */
package net.minecraft;

/** The walk animation of a living entity; the stand-in moves no limbs, so it stays at rest. */
public class class_8080 {
    public float method_48572(float tickDelta) {
        return 0.0F;
    }

    public float method_48570(float tickDelta) {
        return 0.0F;
    }
}
