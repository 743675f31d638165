/* Stand-in for the host: Minecraft 1.20.1's client.font.TextRenderer (intermediary class_327). Not the real game. */
package net.minecraft;

import org.joml.Matrix4f;

/** Text renderer stand-in: every glyph is 6 px wide; draws are recorded into the given buffers' text layer. */
public class class_327 {
    public int method_1727(String text) {
        return text == null ? 0 : 6 * text.codePointCount(0, text.length());
    }

    public int method_30880(class_5481 text) {
        int[] n = {0};
        text.accept((index, style, codePoint) -> {
            n[0]++;
            return true;
        });
        return 6 * n[0];
    }

    public int method_22942(class_5481 text, float x, float y, int color, boolean shadow, Matrix4f matrix,
                            class_4597 vertexConsumers, class_6415 layerType, int backgroundColor, int light) {
        record(vertexConsumers, matrix, x, y, color, light);
        return (int) x + method_30880(text) + (shadow ? 1 : 0);
    }

    public void method_37296(class_5481 text, float x, float y, int color, int outlineColor, Matrix4f matrix,
                             class_4597 vertexConsumers, int light) {
        record(vertexConsumers, matrix, x, y, color, light);
    }

    /** One vertex at the text origin in the "text" layer, so tests can see that text was drawn where. */
    private static void record(class_4597 vertexConsumers, Matrix4f matrix, float x, float y, int color, int light) {
        org.joml.Vector3f p = matrix.transformPosition(new org.joml.Vector3f(x, y, 0));
        vertexConsumers.getBuffer(class_1921.named("text", null)).method_23919(p.x, p.y, p.z,
            (color >> 16 & 0xFF) / 255f, (color >> 8 & 0xFF) / 255f, (color & 0xFF) / 255f, (color >>> 24) / 255f,
            0, 0, class_4608.field_21444, light, 0, 0, 1);
    }

    /** How text is layered (normal, see-through, polygon offset). */
    public enum class_6415 {
        field_33993,
        field_33994,
        field_33995
    }
}
