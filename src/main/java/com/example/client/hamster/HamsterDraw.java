/*
 * Adapts HamsterShape's geometry calls to vertex output: draw wraps the pose, vertex consumer,
 * light and Placement in a one-shot HamsterDraw and passes it to HamsterShape.build, which calls
 * lift, box and blade on it. box and blade expand into quads, quad orders corners to match the
 * normal and yaws it, and vertex applies pitch, yaw, scale and offset before writing. lift is
 * mutable and shifts every later box and blade until set again.
 */
package com.example.client.hamster;

import com.example.client.compat.VertexConsumer;
import com.example.hamster.HamsterLook;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4608;

/**
 * Renderer adapter that turns the shared hamster geometry into vertices,
 * placed, rotated and scaled by a {@link Placement}.
 */
@Environment(EnvType.CLIENT)
public final class HamsterDraw implements HamsterShape.Out {
    /**
     * Texture identifier that the cage renderer uses for its solid render type.
     */
    public static final class_2960 WHITE = new class_2960("minigamesarcade", "textures/misc/claw_rig.png");

    @Environment(EnvType.CLIENT)
    public record Placement(float x, float y, float z, float cos, float sin, float scale, float pitch) {
        /**
         * Pitch defaults to 0, which makes vertex skip the tilt.
         */
        public Placement(float x, float y, float z, float cos, float sin, float scale) {
            this(x, y, z, cos, sin, scale, 0f);
        }
    }

    private final class_4587.class_4665 pose;
    private final VertexConsumer vc;
    private final int light;
    private final Placement at;
    /**
     * Vertical offset in model units, 0 until HamsterShape calls lift.
     */
    private float lift;

    private HamsterDraw(class_4587.class_4665 pose, VertexConsumer vc, int light, Placement at) {
        this.pose = pose;
        this.vc = vc;
        this.light = light;
        this.at = at;
    }

    public static void draw(class_4587.class_4665 pose, VertexConsumer vc, int light, Placement at,
                            HamsterLook look, int wins, float run, float move, float time) {
        HamsterShape.build(new HamsterDraw(pose, vc, light, at), look, wins, run, move, time);
    }

    @Override public void lift(float lift) { this.lift = lift; }

    @Override
    public void box(float x0, float y0, float z0, float x1, float y1, float z1, int color) {
        // Six faces of an axis-aligned box share one colour except the bottom, which is darkened
        // to 72%.
        float a = y0 + lift, b = y1 + lift;
        quad(color, 0, 1, 0, x0, b, z0, x0, b, z1, x1, b, z1, x1, b, z0);
        quad(shade(color, 0.72f), 0, -1, 0, x0, a, z0, x1, a, z0, x1, a, z1, x0, a, z1);
        quad(color, 0, 0, -1, x0, a, z0, x0, b, z0, x1, b, z0, x1, a, z0);
        quad(color, 0, 0, 1, x0, a, z1, x1, a, z1, x1, b, z1, x0, b, z1);
        quad(color, -1, 0, 0, x0, a, z0, x0, a, z1, x0, b, z1, x0, b, z0);
        quad(color, 1, 0, 0, x1, a, z0, x1, b, z0, x1, b, z1, x1, a, z1);
    }

    @Override
    public void blade(float cx, float y, float cz, float angle, float half, float width, int color) {
        float c = (float) Math.cos(angle), s = (float) Math.sin(angle);
        float yy = y + lift;
        // (ax, az) spans half the length along angle and (bx, bz) half the width across it. The
        // same rectangle is sent facing up and down, and quad reverses the downward copy, since
        // its cross product has y = 4*half*width, which is positive for positive sizes.
        float ax = c * half, az = s * half, bx = -s * width, bz = c * width;
        quad(color, 0, 1, 0, cx - ax - bx, yy, cz - az - bz, cx - ax + bx, yy, cz - az + bz,
                cx + ax + bx, yy, cz + az + bz, cx + ax - bx, yy, cz + az - bz);
        quad(color, 0, -1, 0, cx - ax - bx, yy, cz - az - bz, cx - ax + bx, yy, cz - az + bz,
                cx + ax + bx, yy, cz + az + bz, cx + ax - bx, yy, cz + az - bz);
    }

    private static int shade(int color, float f) {
        // Scales each RGB channel and forces full alpha, dropping the input alpha; a channel of
        // 0x80 becomes 92.
        int r = (int) (((color >> 16) & 0xFF) * f);
        int g = (int) (((color >> 8) & 0xFF) * f);
        int b = (int) ((color & 0xFF) * f);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    /**
     * Emits one quad, reversing the vertex order when its winding disagrees
     * with the given normal. The normal is turned by the placement's yaw.
     */
    private void quad(int color, float nx, float ny, float nz,
                      float x0, float y0, float z0, float x1, float y1, float z1,
                      float x2, float y2, float z2, float x3, float y3, float z3) {
        // Cross product of the first two edges. When it opposes the requested normal the corners
        // go out reversed; a zero product, as for a degenerate quad, keeps the given order.
        float cx = (y1 - y0) * (z2 - z0) - (z1 - z0) * (y2 - y0);
        float cy = (z1 - z0) * (x2 - x0) - (x1 - x0) * (z2 - z0);
        float cz = (x1 - x0) * (y2 - y0) - (y1 - y0) * (x2 - x0);
        // Same yaw that vertex applies to positions, so normals turn with the model.
        float wx = nx * at.cos + nz * at.sin, wz = -nx * at.sin + nz * at.cos;
        if (cx * nx + cy * ny + cz * nz >= 0f) {
            vertex(x0, y0, z0, color, 0, 0, wx, ny, wz);
            vertex(x1, y1, z1, color, 0, 1, wx, ny, wz);
            vertex(x2, y2, z2, color, 1, 1, wx, ny, wz);
            vertex(x3, y3, z3, color, 1, 0, wx, ny, wz);
        } else {
            vertex(x3, y3, z3, color, 1, 0, wx, ny, wz);
            vertex(x2, y2, z2, color, 1, 1, wx, ny, wz);
            vertex(x1, y1, z1, color, 0, 1, wx, ny, wz);
            vertex(x0, y0, z0, color, 0, 0, wx, ny, wz);
        }
    }

    private void vertex(float x, float y, float z, int color, float u, float v, float nx, float ny, float nz) {
        Placement p = at;
        if (p.pitch != 0f) {
            // tilt around the horizontal axis at height 1.4
            float c = (float) Math.cos(p.pitch), s = (float) Math.sin(p.pitch);
            // Pitch rotates y and z about height 1.4 in model units; x is untouched.
            float dy = y - 1.4f;
            y = 1.4f + dy * c + z * s;
            z = -dy * s + z * c;
        }
        // Yaw, then scale, then offset; with the cage's cos 0 and sin -1, model x lands on world
        // +z and model z on world -x.
        float wx = p.x + (x * p.cos + z * p.sin) * p.scale;
        float wy = p.y + y * p.scale;
        float wz = p.z + (-x * p.sin + z * p.cos) * p.scale;
        vc.addVertex(pose, wx, wy, wz)
                .setColor(color).setUv(u, v).setOverlay(class_4608.field_21444).setLight(light).setNormal(pose, nx, ny, nz);
    }
}
