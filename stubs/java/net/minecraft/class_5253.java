/* Stand-in for the host: Minecraft 1.20.1's util.math.ColorHelper (intermediary class_5253). Not the real game. */
package net.minecraft;

/** Color packing helpers. */
public final class class_5253 {
    private class_5253() {
    }

    /** ColorHelper.Argb */
    public static final class class_5254 {
        private class_5254() {
        }

        public static int method_27762(int argb) {
            return argb >>> 24;
        }

        public static int method_27765(int argb) {
            return argb >> 16 & 255;
        }

        public static int method_27766(int argb) {
            return argb >> 8 & 255;
        }

        public static int method_27767(int argb) {
            return argb & 255;
        }

        public static int method_27764(int a, int r, int g, int b) {
            return a << 24 | r << 16 | g << 8 | b;
        }
    }
}
