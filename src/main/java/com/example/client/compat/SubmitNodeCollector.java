package com.example.client.compat;

/**
 * Submit-style drawing over a vanilla buffer source: geometry and text are
 * written straight into the wrapped buffers.
 */
@net.fabricmc.api.Environment(net.fabricmc.api.EnvType.CLIENT)
public final class SubmitNodeCollector {

    /**
     * One instance for all callers. Each of() overwrites buffers, so a collector kept across calls
     * draws into whichever buffers were set last.
     */
    private static final SubmitNodeCollector SHARED = new SubmitNodeCollector();

    private SubmitNodeCollector() {}

    /** One shared instance, re-pointed at the given buffers on each call. */
    public static SubmitNodeCollector of(net.minecraft.class_4597 buffers) {
        SHARED.buffers = buffers;
        return SHARED;
    }

    /** The wrapped buffer source, for draw paths that need the bare one. */
    public net.minecraft.class_4597 buffers() {
        return buffers;
    }

    /**
     * Null until the first of() call.
     */
    private net.minecraft.class_4597 buffers;

    /** Lets the renderer write vertices into the buffer for {@code layer}. */
    public void submitCustomGeometry(net.minecraft.class_4587 poseStack,
                                     net.minecraft.class_1921 layer,
                                     CustomGeometryRenderer renderer) {
        com.example.client.compat.VertexConsumer consumer =
            com.example.client.compat.VertexConsumer.of(
                buffers.getBuffer(layer));
        // The consumer holds the last vertex until flushed, so this flush writes the renderer's
        // final vertex.
        renderer.render(poseStack.method_23760(), consumer);
        consumer.flush();
    }

    @FunctionalInterface
    @net.fabricmc.api.Environment(net.fabricmc.api.EnvType.CLIENT)
    public interface CustomGeometryRenderer {
        void render(net.minecraft.class_4587.class_4665 pose,
                    com.example.client.compat.VertexConsumer consumer);
    }

    /**
     * Draws text with the pose's matrix; a non-zero outline color draws
     * outlined text instead of the shadow/background path.
     */
    public void submitText(net.minecraft.class_4587 poseStack, float x, float y,
                           net.minecraft.class_5481 text, boolean shadow,
                           net.minecraft.class_327.class_6415 displayMode,
                           int lightCoords, int color, int backgroundColor,
                           int outlineColor) {
        net.minecraft.class_327 font = net.minecraft.class_310.method_1551().field_1772;
        // Outline color 0 means no outline. When it is non-zero, shadow, displayMode and
        // backgroundColor are not passed on.
        if (outlineColor != 0) {
            font.method_37296(text, x, y, color, outlineColor,
                poseStack.method_23760().method_23761(), buffers, lightCoords);
        } else {
            font.method_22942(text, x, y, color, shadow,
                poseStack.method_23760().method_23761(), buffers, displayMode,
                backgroundColor, lightCoords);
        }
    }

}
