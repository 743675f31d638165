/* Stand-in for the host: Minecraft 1.20.1's client.gui.DrawContext (intermediary class_332). Not the real game. */
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

/** 2D drawing context; the stand-in draws nothing and appends each call to {@link #calls}. */
public class class_332 {
    private final class_4587 field_44657;
    private final class_4597.class_4598 field_44658;
    /** Host-only: every call made, in order. */
    public final List<Call> calls = new ArrayList<>();
    /** Host-only: the scaled window size returned by method_51421 / method_51443. */
    public int width = 427;
    public int height = 240;

    /** Host-only: one recorded call with its arguments, the position matrix and the shader colour at that moment. */
    public record Call(String method, List<Object> args, Matrix4f matrix, float[] shaderColor) {
    }

    public class_332(class_310 client, class_4597.class_4598 vertexConsumers) {
        this(client, new class_4587(), vertexConsumers);
    }

    public class_332(class_310 client, class_4587 matrices, class_4597.class_4598 vertexConsumers) {
        this.field_44657 = matrices;
        this.field_44658 = vertexConsumers;
    }

    /** Host-only: appends one call (also used by {@link class_437#method_25420}). */
    void record(String method, Object... args) {
        calls.add(new Call(method, List.of(args), new Matrix4f(field_44657.method_23760().method_23761()),
            RenderSystem.getShaderColor().clone()));
    }

    public int method_51421() {
        return width;
    }

    public int method_51443() {
        return height;
    }

    public class_4587 method_51448() {
        return field_44657;
    }

    public class_4597.class_4598 method_51450() {
        return field_44658;
    }

    public void method_51452() {
        record("draw");
        field_44658.method_22993();
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        record("enableScissor", x1, y1, x2, y2);
    }

    public void method_44380() {
        record("disableScissor");
    }

    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        if (text == null) {
            return 0;
        }
        record("drawText", text, x, y, color, shadow);
        return x + textRenderer.method_1727(text) + (shadow ? 1 : 0);
    }

    public int method_51430(class_327 textRenderer, class_5481 text, int x, int y, int color, boolean shadow) {
        record("drawText", text, x, y, color, shadow);
        return x + textRenderer.method_30880(text) + (shadow ? 1 : 0);
    }

    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51430(textRenderer, text.method_30937(), x, y, color, shadow);
    }

    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v,
                             int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        record("drawTexture", texture, x, y, width, height, u, v, regionWidth, regionHeight, textureWidth, textureHeight);
    }

    public void method_49697(class_2960 texture, int x, int y, int width, int height, int outerSliceSize,
                             int centerSliceWidth, int centerSliceHeight, int sliceWidth, int u, int v) {
        record("drawNineSlicedTexture", texture, x, y, width, height, outerSliceSize, centerSliceWidth,
            centerSliceHeight, sliceWidth, u, v);
    }

    public void method_51427(class_1799 item, int x, int y) {
        record("drawItem", item, x, y);
    }
}
