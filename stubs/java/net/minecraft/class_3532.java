/* Stand-in for the host: Minecraft 1.20.1's util.math.MathHelper (intermediary class_3532). Not the real game. */
package net.minecraft;

/** Math helpers. */
public final class class_3532 {
    private class_3532() {
    }

    public static int method_15357(double v) {
        return (int) Math.floor(v);
    }

    public static int method_15375(float v) {
        return (int) Math.floor(v);
    }

    public static double method_15350(double v, double min, double max) {
        return v < min ? min : Math.min(v, max);
    }

    public static float method_15374(float v) {
        return (float) Math.sin(v);
    }

    public static float method_15362(float v) {
        return (float) Math.cos(v);
    }

    /** hashCode(x, y, z) as in the game. */
    public static long method_15371(int x, int y, int z) {
        long l = (long) (x * 3129871) ^ (long) z * 116129781L ^ (long) y;
        l = l * l * 42317861L + l * 11L;
        return l >> 16;
    }
}
