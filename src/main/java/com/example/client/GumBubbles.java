package com.example.client;

import com.example.client.compat.ClientPlayNetworking;
import com.example.client.compat.DeltaTracker;
import com.example.client.compat.GuiGraphicsExtractor;
import com.example.client.compat.HudElementRegistry;
import com.example.client.compat.LevelRenderContext;
import com.example.client.compat.LevelRenderEvents;
import com.example.client.compat.LightCoordsUtil;
import com.example.client.compat.RenderPipelines;
import com.example.client.compat.RenderTypes;
import com.example.client.compat.VertexConsumer;
import com.example.network.GumballNetworking;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_2390;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_4587;
import net.minecraft.class_4608;
import net.minecraft.class_638;

import org.jetbrains.annotations.Nullable;

/**
 * Client: gum bubbles blown by players. A server packet starts a bubble for
 * an entity; it grows in front of the entity's face, then pops with a sound
 * and a puff of dust in the bubble's colour. The local player in first
 * person sees a full-screen HUD bubble instead of the world one, followed by
 * a short fading flash when it pops.
 */
@Environment(EnvType.CLIENT)
public final class GumBubbles {
    private GumBubbles() {}

    /** The bubble texture, tinted per bubble colour. */
    private static final class_2960 TEX =
            new class_2960("minigamesarcade", "textures/misc/gum_bubble.png");

    /** Growth time before the bubble pops. */
    private static final long GROW_MS = 1300L;
    private static final float MAX_R = 0.30f;          // blocks
    private static final int MAX = 32;

    @Environment(EnvType.CLIENT)
    private static final class Bubble {
        final int entityId; final int rgb; final long bornMs;
        Bubble(int entityId, int rgb, long bornMs) {
            this.entityId = entityId; this.rgb = rgb; this.bornMs = bornMs;
        }
    }
    private static final List<Bubble> BUBBLES = new ArrayList<>();
    /** Duration of the local player's pop flash on the HUD. */
    private static final long POP_FLASH_MS = 180L;
    /**
     * With now() at zero or more, the first flash check sees at least 10000 ms elapsed, well past
     * POP_FLASH_MS, so nothing flashes before the first pop.
     */
    private static long selfPopMs = -10000L;
    private static int selfPopRgb;

    static void register() {
        ClientPlayNetworking.registerGlobalReceiver(
                GumballNetworking.BubblePayload.TYPE,
                (payload, context) -> context.client().execute(() -> {
                    // A re-blow from the same entity replaces its old bubble:
                    // one bubble per entity alive at a time.
                    BUBBLES.removeIf(b -> b.entityId == payload.entityId());
                    // Adds always append, so index 0 is the oldest bubble. With 32 alive and a new
                    // entity blowing, the oldest is dropped without a pop.
                    if (BUBBLES.size() >= MAX) BUBBLES.remove(0);
                    BUBBLES.add(new Bubble(payload.entityId(), payload.rgb(), ArcadeFrame.now()));
                }));

        ClientTickEvents.END_CLIENT_TICK.register(GumBubbles::tick);
        LevelRenderEvents.COLLECT_SUBMITS.register(GumBubbles::render);

        // HUD pass: the full-screen first-person bubble.
        HudElementRegistry.addLast(
                new class_2960("minigamesarcade", "gum_bubble_hud"), GumBubbles::hud);
    }

    // -- The full-screen HUD bubble (self, first person) ---------------------

    /** Draws the local player's growing bubble and, after it pops, a brief
     *  expanding, fading flash. Only in first person. */
    private static void hud(GuiGraphicsExtractor g, DeltaTracker delta) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || !mc.field_1690.method_31044().method_31034()) return;
        long now = ArcadeFrame.now();
        int w = g.guiWidth(), h = g.guiHeight();
        float maxSize = Math.min(w, h) * 0.62f;

        for (Bubble b : BUBBLES) {
            long age = now - b.bornMs;
            if (b.entityId != mc.field_1724.method_5628() || age < 0 || age >= GROW_MS) continue;
            // radius()/MAX_R runs from 0 to about 1.04 with the wobble, so size can overshoot
            // maxSize by up to 4%. At 480x270 GUI, maxSize is 167.4.
            float size = maxSize * radius(age) / MAX_R;    // wobble included
            float cy = h * 0.98f - size * 0.5f;            // bottom edge pinned near the screen bottom
            // Alpha is forced to 0xD8 and only the low 24 bits of rgb are kept.
            drawBubble(g, w / 2f, cy, size, 0xD8000000 | (b.rgb & 0x00FFFFFF));
        }

        // Pop flash: grows a little while fading out.
        long since = now - selfPopMs;
        if (since >= 0 && since < POP_FLASH_MS) {
            // At since = 90, k = 0.5, size is 1.175 times maxSize and alpha is 0x58.
            float k = 1f - since / (float) POP_FLASH_MS;   // 1 → 0
            float size = maxSize * (1f + 0.35f * (1f - k));
            int alpha = (int) (0xB0 * k);
            // The flash is centred on the full-size bubble's centre, not its own size, so it
            // expands evenly around where the bubble ended.
            drawBubble(g, w / 2f, h * 0.98f - maxSize * 0.5f, size,
                    (alpha << 24) | (selfPopRgb & 0x00FFFFFF));
        }
    }

    private static void drawBubble(GuiGraphicsExtractor g, float cx, float cy, float size, int argb) {
        // Skips empty draws. At age 0 the eased radius is 0, so size is 0.
        if (size < 1f) return;
        g.pose().pushMatrix();
        g.pose().translate(cx - size / 2f, cy - size / 2f);
        // The texture is 32x32. The translate moves to the top-left corner, and the scale
        // stretches those 32 units to size pixels.
        g.pose().scale(size / 32f, size / 32f);
        g.blit(RenderPipelines.GUI_TEXTURED, TEX, 0, 0, 0f, 0f, 32, 32, 32, 32, argb);
        g.pose().popMatrix();
    }

    /** Eased growth over GROW_MS with a slight sine wobble on top. */
    private static float radius(long age) {
        // The clamp keeps ages past GROW_MS at full size rather than overshooting the ease.
        float p = Math.min(1f, age / (float) GROW_MS);
        // At p = 0.5, ease = 1 - 0.125 = 0.875.
        float ease = 1f - (1f - p) * (1f - p) * (1f - p); // cubic ease-out
        // The wobble is plus or minus 4% of the radius, with a period of about 440 ms (2π × 70).
        return MAX_R * ease * (1f + 0.04f * (float) Math.sin(age / 70.0));
    }

    /** True when {@code e} is the local player viewing in first person. */
    private static boolean firstPersonSelf(class_310 mc, class_1297 e) {
        return e == mc.field_1724 && mc.field_1690.method_31044().method_31034();
    }

    /**
     * Where the bubble's centre sits for {@code e}: out along the look
     * direction from the eye, a little below it. In first person it sits at a
     * fixed distance; otherwise the distance grows with {@code radius} so the
     * bubble clears the face.
     */
    private static @Nullable class_243 centre(class_310 mc, class_1297 e,
                                              float partial, float radius) {
        class_243 eye = e.method_5836(partial);
        class_243 look = e.method_5828(partial);
        if (firstPersonSelf(mc, e)) {
            return eye.method_1019(look.method_1021(0.6)).method_1031(0, -0.2, 0);
        }
        // At MAX_R the centre is 0.22 + 0.27 = 0.49 blocks out, so the 0.30 radius still clears
        // the eye.
        return eye.method_1019(look.method_1021(0.22 + radius * 0.9))
                .method_1031(0, -0.13, 0);
    }

    private static void tick(class_310 mc) {
        class_638 level = mc.field_1687;
        // Leaving the level drops all bubbles with no pop effects.
        if (level == null) { BUBBLES.clear(); return; }
        // Bubbles are frame-timed, not tick-timed (ArcadeFrame).
        long now = ArcadeFrame.now();

        // Backwards iteration so removing by index doesn't skip the next bubble.
        for (int i = BUBBLES.size() - 1; i >= 0; i--) {
            Bubble b = BUBBLES.get(i);
            // Pops are checked per tick, so they can lag the frame-timed end. Render and HUD
            // already hide bubbles at age >= GROW_MS.
            if (now - b.bornMs < GROW_MS) continue;     // still growing
            BUBBLES.remove(i);                          // "pops"

            // Pop: local sound and dust burst at the bubble.
            class_1297 e = level.method_8469(b.entityId);
            // If the entity isn't loaded, the bubble is removed silently.
            if (e != null) {
                // Self in first person: start the HUD pop flash.
                if (firstPersonSelf(mc, e)) { selfPopMs = now; selfPopRgb = b.rgb; }
                // Uses the full radius and partial 1.0, so effects sit where the finished bubble
                // was.
                class_243 pos = centre(mc, e, 1.0f, MAX_R);
                if (pos != null) {
                    level.method_8486(pos.field_1352, pos.field_1351, pos.field_1350, class_3417.field_15065,
                            class_3419.field_15248, 0.9f, 1.5f + level.method_8409().method_43057() * 0.3f, false);
                    class_2390 dust = new class_2390(class_243.method_24457(b.rgb).method_46409(), 0.8f);
                    for (int k = 0; k < 10; k++) {
                        // vx and vz fall in [-0.125, 0.125) and vy in [0, 0.15). The same values
                        // offset the spawn point and set the velocity.
                        double vx = (level.method_8409().method_43058() - 0.5) * 0.25;
                        double vy = level.method_8409().method_43058() * 0.15;
                        double vz = (level.method_8409().method_43058() - 0.5) * 0.25;
                        level.method_8406(dust, pos.field_1352 + vx, pos.field_1351 + vy, pos.field_1350 + vz, vx, vy, vz);
                    }
                }
            }
        }
    }

    private static void render(LevelRenderContext ctx) {
        if (BUBBLES.isEmpty()) return;
        class_310 mc = class_310.method_1551();
        class_638 level = mc.field_1687;
        if (level == null) return;
        class_243 cam = mc.field_1773.method_19418().method_19326();
        float partial = DeltaTracker.of(mc).getGameTimeDeltaPartialTick(false);
        long now = ArcadeFrame.now();

        // Snapshot: bubbles added mid-submit shouldn't mutate our iteration.
        List<Bubble> live = new ArrayList<>(BUBBLES);
        ctx.submitNodeCollector().submitCustomGeometry(ctx.poseStack(), RenderTypes.entityTranslucent(TEX), (pose, vc) -> {
            for (Bubble b : live) {
                class_1297 e = level.method_8469(b.entityId);
                long age = now - b.bornMs;
                // A bubble stamped after this frame's now gives a negative age and waits for the
                // next frame.
                if (e == null || age < 0 || age >= GROW_MS) continue;
                if (e.method_5767()) continue;
                if (firstPersonSelf(mc, e)) continue;   // the HUD bubble covers the local player

                float r = radius(age);
                class_243 pos = centre(mc, e, partial, r);
                // Skips near-zero quads early in growth.
                if (pos == null || r < 0.01f) continue;

                int light = LightCoordsUtil.getLightCoords(level, class_2338.method_49638(pos));

                // disc() expects a camera-relative position.
                disc(pose, vc, pos.method_1020(cam), r, 0xE0000000 | (b.rgb & 0x00FFFFFF), light);
            }
        });
    }

    /**
     * Quad of half-size {@code r} facing the camera. {@code p} arrives
     * already camera-relative.
     */
    private static void disc(class_4587.class_4665 pose, VertexConsumer vc, class_243 p, float r, int argb, int light) {
        // Billboard basis: the flat quad turns to face the camera.
        class_243 view = p.method_1029();
        // The cross product with world up vanishes when looking straight up or down, hence the
        // x-axis fallback.
        class_243 right = view.method_1036(new class_243(0, 1, 0));
        if (right.method_1027() < 1.0e-6) right = new class_243(1, 0, 0);
        right = right.method_1029().method_1021(r);
        // up is perpendicular to right and view. Each axis spans 2r, so a full bubble is 0.6
        // blocks across.
        class_243 up = right.method_1036(view).method_1029().method_1021(r);

        class_243 lt = p.method_1020(right).method_1019(up);       // left-top
        class_243 lb = p.method_1020(right).method_1020(up);       // left-bottom
        class_243 rb = p.method_1019(right).method_1020(up);       // right-bottom
        class_243 rt = p.method_1019(right).method_1019(up);       // right-top

        // The normal points back toward the camera.
        float nx = (float) -view.field_1352, ny = (float) -view.field_1351, nz = (float) -view.field_1350;
        int ov = class_4608.field_21444;
        class_243[] quad = {lt, lb, rb, rt};
        float[][] uv = {{0,0},{0,1},{1,1},{1,0}};
        for (int k = 0; k < 4; k++) {
            vc.addVertex(pose, (float) quad[k].field_1352, (float) quad[k].field_1351, (float) quad[k].field_1350).setColor(argb).setUv(uv[k][0], uv[k][1]).setOverlay(ov).setLight(light).setNormal(pose, nx, ny, nz);
        }
        // Both faces share the front normal, so the back face is lit as if facing the camera.
        for (int k = 3; k >= 0; k--) { // reverse winding — visible from behind too
            vc.addVertex(pose, (float) quad[k].field_1352, (float) quad[k].field_1351, (float) quad[k].field_1350).setColor(argb).setUv(uv[k][0], uv[k][1]).setOverlay(ov).setLight(light).setNormal(pose, nx, ny, nz);
        }
    }
}
