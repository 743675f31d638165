/*
 * Buffers one vertex at a time and writes it to class_4588 through a single method_23919 call
 * carrying all attributes. addVertex first flushes any open vertex, then resets every attribute to
 * a default, so a setter left uncalled falls back to that default. Position and normal can be
 * transformed on entry by a matrix or a pose. Callers must end with flush or vanilla(), otherwise
 * the last vertex is never written.
 */
package com.example.client.compat;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * Stateful vertex builder over vanilla's {@code class_4588}: the
 * color/uv/overlay/light/normal setters fill in the current vertex, which
 * is written to the real buffer at the next vertex or {@link #flush()}.
 */
@net.fabricmc.api.Environment(net.fabricmc.api.EnvType.CLIENT)
public final class VertexConsumer {

    private final net.minecraft.class_4588 out;

    /**
     * Position is a 4-vector with w = 1, so a matrix transform applies translation as well.
     */
    private final Vector4f pos = new Vector4f();
    private final Vector3f normal = new Vector3f();
    /**
     * True while a vertex is held that has not yet been written to out.
     */
    private boolean open;
    private int color;
    private float u;
    private float v;
    private int overlay;
    private int light;

    private VertexConsumer(net.minecraft.class_4588 out) {
        this.out = out;
    }

    public static VertexConsumer of(net.minecraft.class_4588 out) {
        // Each call returns a new builder, so separate callers never share an open vertex.
        return new VertexConsumer(out);
    }

    /**
     * The underlying vanilla consumer, flushed — for draw paths that take
     * the bare class_4588.
     */
    public net.minecraft.class_4588 vanilla() {
        flush();
        return out;
    }

    public VertexConsumer addVertex(float x, float y, float z) {
        // Writes out the previous vertex, if any, before its fields are overwritten.
        flush();
        pos.set(x, y, z, 1f);
        // Defaults for each new vertex: an up normal, opaque white, uv (0, 0), overlay field_21444
        // and light 0xF000F0.
        normal.set(0f, 1f, 0f);
        color = 0xFFFFFFFF;
        u = 0f;
        v = 0f;
        overlay = net.minecraft.class_4608.field_21444;
        light = 0xF000F0;
        open = true;
        return this;
    }

    /** Positions through the supplied matrix, in place. */
    public VertexConsumer addVertex(Matrix4f matrix, float x, float y, float z) {
        addVertex(x, y, z);
        // The matrix transform runs after the defaults are set, and it changes pos in place.
        matrix.transform(pos);
        return this;
    }

    /** Positions through the pose's position matrix. */
    public VertexConsumer addVertex(net.minecraft.class_4587.class_4665 pose,
                                    float x, float y, float z) {
        return addVertex(pose.method_23761(), x, y, z);
    }

    public VertexConsumer setColor(int argb) {
        this.color = argb;
        return this;
    }

    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        // method_27764 takes alpha first, unlike this method's parameter order.
        this.color = net.minecraft.class_5253.class_5254.method_27764(alpha, red, green, blue);
        return this;
    }

    public VertexConsumer setColor(float red, float green, float blue, float alpha) {
        // Each channel is scaled by 255 and truncated, for example 0.5 becomes 127; values outside
        // 0 to 1 are not clamped here.
        return setColor((int) (red * 255f), (int) (green * 255f),
            (int) (blue * 255f), (int) (alpha * 255f));
    }

    public VertexConsumer setUv(float u, float v) {
        this.u = u;
        this.v = v;
        return this;
    }

    public VertexConsumer setOverlay(int packedOverlay) {
        this.overlay = packedOverlay;
        return this;
    }

    public VertexConsumer setLight(int packedLight) {
        this.light = packedLight;
        return this;
    }

    public VertexConsumer setNormal(float x, float y, float z) {
        normal.set(x, y, z);
        return this;
    }

    public VertexConsumer setNormal(net.minecraft.class_4587.class_4665 pose,
                                    float x, float y, float z) {
        normal.set(x, y, z);
        // The normal is transformed by the pose's method_23762 matrix.
        pose.method_23762().transform(normal);
        return this;
    }

    public void flush() {
        // With no open vertex this returns at once, so a second flush writes nothing more.
        if (!open) {
            return;
        }
        open = false;
        int c = color;
        // Each 8-bit channel of the packed color is divided by 255 for method_23919, for example
        // 0x80 becomes about 0.502.
        out.method_23919(pos.x(), pos.y(), pos.z(),
            net.minecraft.class_5253.class_5254.method_27765(c) / 255f,
            net.minecraft.class_5253.class_5254.method_27766(c) / 255f,
            net.minecraft.class_5253.class_5254.method_27767(c) / 255f,
            net.minecraft.class_5253.class_5254.method_27762(c) / 255f,
            u, v, overlay, light, normal.x(), normal.y(), normal.z());
    }
}
