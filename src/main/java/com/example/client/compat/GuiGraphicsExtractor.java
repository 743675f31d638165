package com.example.client.compat;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_1921;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Extractor-style 2D drawing API over a {@code class_332} graphics
 * context.
 *
 * Ordering: fills are batched, so every other draw here flushes pending
 * fills first, keeping call order equal to draw order. {@link #raw()}
 * flushes too, so code drawing through the wrapped context directly can
 * never slip under an earlier fill.
 */
@net.fabricmc.api.Environment(net.fabricmc.api.EnvType.CLIENT)
public final class GuiGraphicsExtractor {

    /**
     * Single-entry cache keyed by context identity, shared statically across all callers.
     */
    private static GuiGraphicsExtractor cached;
    private final net.minecraft.class_332 g;
    private final Pose2D pose;
    private boolean pendingFills;

    private GuiGraphicsExtractor(net.minecraft.class_332 g) {
        this.g = g;
        this.pose = new Pose2D(g.method_51448());
    }

    /** Reuses the last wrapper while it wraps the same context. */
    public static GuiGraphicsExtractor of(net.minecraft.class_332 g) {
        GuiGraphicsExtractor c = cached;
        // A different context replaces the wrapper without flushing the old one. Callers flush
        // before the context changes, as CompatScreen and HudElementRegistry do.
        if (c == null || c.g != g) {
            c = new GuiGraphicsExtractor(g);
            cached = c;
        }
        return c;
    }

    public net.minecraft.class_332 raw() {
        flushFills();
        return g;
    }

    public void flushFills() {
        // method_51452 runs only if a fill was queued since the last flush, so repeated flushes
        // cost nothing.
        if (pendingFills) {
            pendingFills = false;
            g.method_51452();
        }
    }

    public Pose2D pose() {
        return pose;
    }

    public int guiWidth() {
        return g.method_51421();
    }

    public int guiHeight() {
        return g.method_51443();
    }

    /**
     * Solid 2D quad; colors with zero alpha draw nothing.
     */
    public void fill(int x0, int y0, int x1, int y1, int color) {
        // Alpha is the top byte, and >>> keeps it unsigned: 0x80FF0000 >>> 24 = 0x80.
        if (color >>> 24 == 0) {
            return;
        }
        // Corners are normalized so the quad's vertex order is the same whatever order the corners
        // come in. For example, (10,5,2,1) becomes (2,1,10,5).
        if (x0 > x1) {
            int t = x0;
            x0 = x1;
            x1 = t;
        }
        if (y0 > y1) {
            int t = y0;
            y0 = y1;
            y1 = t;
        }
        // Vertices go through the current pose matrix, so pose transforms apply to fills.
        Matrix4f m = g.method_51448().method_23760().method_23761();
        com.example.client.compat.VertexConsumer vc =
            com.example.client.compat.VertexConsumer.of(
                g.method_51450().getBuffer(class_1921.method_51784()));
        vc.addVertex(m, x0, y0, 0).setColor(color);
        vc.addVertex(m, x0, y1, 0).setColor(color);
        vc.addVertex(m, x1, y1, 0).setColor(color);
        vc.addVertex(m, x1, y0, 0).setColor(color);
        vc.flush();
        // Only the flag is set here. The quad is drawn at the next flushFills, which every
        // non-fill draw calls first.
        pendingFills = true;
    }

    /** Vertical gradient between two corner colors. */
    public void fillGradient(int x0, int y0, int x1, int y1, int top, int bottom) {
        // Unlike fill, corners are not swapped and zero alpha still queues the quad. top colors
        // the y0 vertices and bottom the y1 ones.
        Matrix4f m = g.method_51448().method_23760().method_23761();
        com.example.client.compat.VertexConsumer vc =
            com.example.client.compat.VertexConsumer.of(
                g.method_51450().getBuffer(class_1921.method_51784()));
        vc.addVertex(m, x0, y0, 0).setColor(top);
        vc.addVertex(m, x0, y1, 0).setColor(bottom);
        vc.addVertex(m, x1, y1, 0).setColor(bottom);
        vc.addVertex(m, x1, y0, 0).setColor(top);
        vc.flush();
        pendingFills = true;
    }

    /** 1 px rectangle border. */
    public void outline(int x, int y, int w, int h, int color) {
        // Top and bottom rows span the full width, and the side columns skip the corner rows. With
        // x=0, w=4, h=3: rows y=0 and y=2, and columns x=0 and x=3 at y=1 only.
        fill(x, y, x + w, y + 1, color);
        fill(x, y + h - 1, x + w, y + h, color);
        fill(x, y + 1, x + 1, y + h - 1, color);
        fill(x + w - 1, y + 1, x + w, y + h - 1, color);
    }

    /** One-pixel horizontal line, endpoints in either order. */
    public void hLine(int x0, int x1, int y, int color) {
        if (x1 < x0) {
            int t = x0;
            x0 = x1;
            x1 = t;
        }
        // x1 + 1 makes the right end inclusive: hLine(2, 5, ...) covers x 2..5, four pixels.
        fill(x0, y, x1 + 1, y + 1, color);
    }

    /** One-pixel vertical line, endpoints in either order. */
    public void vLine(int x, int y0, int y1, int color) {
        if (y1 < y0) {
            int t = y0;
            y0 = y1;
            y1 = t;
        }
        // Covers rows y0+1 through y1-1: vLine(0, 2, 6, ...) fills y 3..5.
        fill(x, y0 + 1, x + 1, y1, color);
    }

    /**
     * Colors with an alpha below 4 count as invisible; text in such a
     * color is not drawn.
     */
    private static boolean invisible(int color) {
        // The mask keeps the top six alpha bits, so alpha 0..3 reads as zero: 0x03FFFFFF is
        // skipped, 0x04FFFFFF is drawn.
        return (color & 0xFC000000) == 0;
    }

    /** Shadowed string draw; returns the end x. */
    public int text(net.minecraft.class_327 font, String s, int x, int y,
                    int color, boolean shadow) {
        // A null string draws nothing and returns the start x.
        if (s == null || invisible(color)) {
            return x;
        }
        flushFills();
        return g.method_51433(font, s, x, y, color, shadow);
    }

    public int text(net.minecraft.class_327 font, String s, int x, int y, int color) {
        return text(font, s, x, y, color, true);
    }

    public int text(net.minecraft.class_327 font, net.minecraft.class_2561 c,
                    int x, int y, int color, boolean shadow) {
        if (invisible(color)) {
            return x;
        }
        flushFills();
        return g.method_51439(font, c, x, y, color, shadow);
    }

    public int text(net.minecraft.class_327 font, net.minecraft.class_2561 c,
                    int x, int y, int color) {
        return text(font, c, x, y, color, true);
    }

    public int text(net.minecraft.class_327 font, net.minecraft.class_5481 s,
                    int x, int y, int color, boolean shadow) {
        if (invisible(color)) {
            return x;
        }
        flushFills();
        return g.method_51430(font, s, x, y, color, shadow);
    }

    public int text(net.minecraft.class_327 font, net.minecraft.class_5481 s,
                    int x, int y, int color) {
        return text(font, s, x, y, color, true);
    }

    /** Shadowed, horizontally centered string. */
    public void centeredText(net.minecraft.class_327 font, String s, int cx,
                             int y, int color) {
        // Half the width uses integer division, so a width of 11 centered at 50 starts at x 45.
        text(font, s, cx - font.method_1727(s) / 2, y, color, true);
    }

    public void centeredText(net.minecraft.class_327 font, net.minecraft.class_2561 c,
                             int cx, int y, int color) {
        net.minecraft.class_5481 s = c.method_30937();
        text(font, s, cx - font.method_30880(s) / 2, y, color, true);
    }

    public void centeredText(net.minecraft.class_327 font, net.minecraft.class_5481 s,
                             int cx, int y, int color) {
        text(font, s, cx - font.method_30880(s) / 2, y, color, true);
    }

    /**
     * Samples {@code tex} as a {@code uW x vH} window at (u,v) into a
     * {@code w x h} quad, multiplied by a 0xAARRGGBB tint. Opaque white is
     * the no-tint fast path; zero alpha draws nothing.
     */
    public void blit(RenderPipelines pipeline, net.minecraft.class_2960 tex,
                     int x, int y, float u, float v, int w, int h,
                     int uW, int vH, int texW, int texH, int argb) {
        if (argb >>> 24 == 0) {
            return;
        }
        flushFills();
        // Tint goes through the global shader color and is reset to opaque white afterwards, so
        // later draws stay untinted.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        boolean tinted = argb != 0xFFFFFFFF;
        if (tinted) {
            // Channels unpack from 0xAARRGGBB to 0..1. For example, 0x80FF8000 gives (1.0, 0.502,
            // 0.0, 0.502).
            RenderSystem.setShaderColor((argb >> 16 & 0xFF) / 255f,
                (argb >> 8 & 0xFF) / 255f, (argb & 0xFF) / 255f,
                (argb >>> 24) / 255f);
        }
        g.method_25293(tex, x, y, w, h, u, v, uW, vH, texW, texH);
        if (tinted) {
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        }
        RenderSystem.disableBlend();
    }

    /** Blit overload without an explicit tint: full-alpha fast path. */
    public void blit(RenderPipelines pipeline, net.minecraft.class_2960 tex,
                     int x, int y, float u, float v, int w, int h,
                     int uW, int vH, int texW, int texH) {
        blit(pipeline, tex, x, y, u, v, w, h, uW, vH, texW, texH, 0xFFFFFFFF);
    }

    /**
     * Blit whose sampled region is the same size as the {@code w x h}
     * quad.
     */
    public void blit(RenderPipelines pipeline, net.minecraft.class_2960 tex,
                     int x, int y, float u, float v, int w, int h,
                     int texW, int texH, int argb) {
        blit(pipeline, tex, x, y, u, v, w, h, w, h, texW, texH, argb);
    }

    /** Blit overload without an explicit tint: full-alpha fast path. */
    public void blit(RenderPipelines pipeline, net.minecraft.class_2960 tex,
                     int x, int y, float u, float v, int w, int h,
                     int texW, int texH) {
        blit(pipeline, tex, x, y, u, v, w, h, w, h, texW, texH, 0xFFFFFFFF);
    }

    private static final net.minecraft.class_2960 WIDGETS =
        new net.minecraft.class_2960("textures/gui/widgets.png");

    /**
     * Button sprites are drawn from the widgets atlas; any other sprite id
     * is drawn as a bevelled panel.
     */
    public void blitSprite(RenderPipelines pipeline,
                           net.minecraft.class_2960 sprite,
                           int x, int y, int w, int h) {
        flushFills();
        String path = sprite.method_12832();
        // Only paths starting with widget/button take the atlas branch. The suffix picks the row,
        // and anything else gets the plain row.
        if (path.startsWith("widget/button")) {
            // widgets.png atlas slices of the vanilla button states.
            int v = path.endsWith("_disabled") ? 46
                : path.endsWith("_highlighted") ? 86 : 66;
            RenderSystem.enableBlend();
            g.method_49697(WIDGETS, x, y, w, h, 20, 4, 200, 20, 0, v);
            RenderSystem.disableBlend();
            return;
        }
        // Bevelled panel: black border, grey body, light top/left,
        // dark bottom/right.
        fill(x + 1, y, x + w - 1, y + h, 0xFF000000);
        fill(x, y + 1, x + w, y + h - 1, 0xFF000000);
        fill(x + 1, y + 1, x + w - 1, y + h - 1, 0xFFC6C6C6);
        fill(x + 1, y + 1, x + w - 2, y + 3, 0xFFFFFFFF);
        fill(x + 1, y + 1, x + 3, y + h - 2, 0xFFFFFFFF);
        fill(x + 2, y + h - 3, x + w - 1, y + h - 1, 0xFF555555);
        fill(x + w - 3, y + 2, x + w - 1, y + h - 1, 0xFF555555);
        // The panel's fills are drawn before returning, so the sprite is complete like the atlas
        // branch.
        flushFills();
    }

    /** Item stack icon. */
    public void item(net.minecraft.class_1799 stack, int x, int y) {
        flushFills();
        g.method_51427(stack, x, y);
    }

    /** End the flat layer and start the next. */
    public void nextStratum() {
        flushFills();
        // Calls method_51452 even with no pending fills, unlike flushFills.
        g.method_51452();
    }

    /** Scissor to the bounds of a pose-transformed rect. */
    public void enableScissor(int x0, int y0, int x1, int y1) {
        // Pending fills are drawn before the clip changes, so they keep the clip they were queued
        // under.
        flushFills();
        Matrix4f m = g.method_51448().method_23760().method_23761();
        // Both corners go through the pose. min/max with floor/ceil gives the enclosing integer
        // box: mapped corners (10.5, 4.2) and (3.1, 8.9) clip to 3,4 through 11,9.
        Vector3f a = m.transformPosition(new Vector3f(x0, y0, 0));
        Vector3f b = m.transformPosition(new Vector3f(x1, y1, 0));
        g.method_44379(
            (int) Math.floor(Math.min(a.x, b.x)),
            (int) Math.floor(Math.min(a.y, b.y)),
            (int) Math.ceil(Math.max(a.x, b.x)),
            (int) Math.ceil(Math.max(a.y, b.y)));
    }

    /** Pop the innermost scissor rect. */
    public void disableScissor() {
        flushFills();
        g.method_44380();
    }
}
