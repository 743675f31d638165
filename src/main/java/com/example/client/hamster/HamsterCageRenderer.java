/*
 * Copies a cage block entity's facing, occupancy, look, win count, light and a per-position
 * animation clock into a reusable State, then builds the wheel and any hamster from that state
 * alone. submit turns the clock into a total running time that drives the wheel angle, the
 * hamster's stride and its rocking pitch. Wheel quads are in 1/16 block units and go through both,
 * and the hamster is handed to HamsterDraw with a fixed Placement.
 */
package com.example.client.hamster;

import com.example.client.compat.BlockEntityRenderState;
import com.example.client.compat.BlockEntityRenderer;
import com.example.client.compat.CameraRenderState;
import com.example.client.compat.LightCoordsUtil;
import com.example.client.compat.ModelFeatureRenderer;
import com.example.client.compat.RenderTypes;
import com.example.client.compat.SubmitNodeCollector;
import com.example.client.compat.VertexConsumer;
import com.example.hamster.HamsterCageBlock;
import com.example.hamster.HamsterCageBlockEntity;
import com.example.hamster.HamsterLook;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_4587;
import net.minecraft.class_4608;
import net.minecraft.class_5614;
import net.minecraft.class_7833;

import org.jetbrains.annotations.Nullable;

/**
 * Draws the spinning exercise wheel of the hamster cage and, when the cage is
 * occupied, the hamster running inside it.
 */
@Environment(EnvType.CLIENT)
public class HamsterCageRenderer implements BlockEntityRenderer<HamsterCageBlockEntity, HamsterCageRenderer.State> {
    /**
     * Snapshot read by submit; the light and time defaults stay in effect when the block entity
     * has no level (method_10997 returns null).
     */
    @Environment(EnvType.CLIENT)
    public static class State extends BlockEntityRenderState {
        class_2350 facing = class_2350.field_11043;
        int light = 0x00F000F0;
        float time;
        boolean occupied;
        HamsterLook look = HamsterLook.PLAIN;
        int wins;
    }

    /**
     * Wheel axis at (CX, CY), spanning depth Z0 to Z1, all in 1/16 block units.
     */
    private static final float CX = 10.2f, CY = 7.3f, Z0 = 6.9f, Z1 = 10.3f, RADIUS = 4.3f;
    private static final int SLATS = 14;
    /**
     * In each CYCLE of time the first RUNNING units are spent running and the rest idle; SPIN
     * turns running time into wheel radians.
     */
    private static final float CYCLE = 260f, RUNNING = 170f, SPIN = 0.42f;

    public HamsterCageRenderer(class_5614.class_5615 context) {
    }

    @Override public State createRenderState() { return new State(); }

    @Override
    public void extractRenderState(HamsterCageBlockEntity be, State state, float partialTick, class_243 cameraPos, ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress) {
        BlockEntityRenderer.super.extractRenderState(be, state, partialTick, cameraPos, breakProgress);
        // The property check guards the lookup, so a block state without
        // HamsterCageBlock.field_11177 falls back to field_11043.
        state.facing = be.method_11010().method_28498(HamsterCageBlock.field_11177) ? be.method_11010().method_11654(HamsterCageBlock.field_11177) : class_2350.field_11043;
        state.occupied = be.occupied();
        state.look = be.look();
        state.wins = be.wins();
        // floorMod keeps the positional offset in 0..399 even for a negative hash, so time stays
        // between 0 and just under 24400.
        if (be.method_10997() != null) {
            state.light = LightCoordsUtil.getLightCoords(be.method_10997(), be.method_11016());
            // offset by position so neighbouring cages don't spin in lockstep
            state.time = be.method_10997().method_8510() % 24000L + partialTick + Math.floorMod(be.method_11016().hashCode(), 400);
        }
    }

    @Override
    public void submit(State state, class_4587 poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        float facingYaw = switch (state.facing) {
            case field_11034 -> 270f;
            case field_11035 -> 180f;
            case field_11039 -> 90f;
            default -> 0f;
        };
        poseStack.method_22903();
        poseStack.method_46416(0.5f, 0f, 0.5f);
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(facingYaw));
        poseStack.method_46416(-0.5f, 0f, -0.5f);

        int light = state.light;
        // Example: time 600 gives within 80, below RUNNING, so an occupied cage is running; time
        // 450 gives within 190 and the hamster rests.
        float within = state.time % CYCLE;
        boolean running = state.occupied && within < RUNNING;
        // total running time so far: full runs of past cycles plus the current one
        float ran = state.occupied ? (float) Math.floor(state.time / CYCLE) * RUNNING
                + Math.min(within, RUNNING) : 0f;
        // For time 600, ran = 2*170 + 80 = 420 and angle = 176.4 rad. While idle, ran holds at the
        // cycle's full 170, so the wheel stops and later resumes without a jump. An empty cage
        // keeps angle 0.
        float angle = ran * SPIN;

        collector.submitCustomGeometry(poseStack, RenderTypes.entitySolid(HamsterDraw.WHITE), (pose, vc) -> {
            double step = Math.PI * 2D / SLATS;
            for (int k = 0; k < SLATS; k++) {
                double a = angle + k * step;
                float c = (float) Math.cos(a), sn = (float) Math.sin(a);
                // Half-width is 36% of the arc per slat, about 4.3*0.449*0.36 ≈ 0.69, so the 14
                // slats leave gaps between them.
                float hw = (float) (RADIUS * step * 0.36D);
                float mx = CX + c * RADIUS, my = CY + sn * RADIUS;
                // Slat centred on the circle, offset ±hw along the tangent and stretched from Z0
                // to Z1 with an outward radial normal; colour alternates with k.
                both(pose, vc, light, k % 2 == 0 ? 0xFFFFC83A : 0xFFFFDC70, c, sn, 0,
                        mx + sn * hw, my - c * hw, Z0,
                        mx - sn * hw, my + c * hw, Z0,
                        mx - sn * hw, my + c * hw, Z1,
                        mx + sn * hw, my - c * hw, Z1);
                double b = a + step;
                float c2 = (float) Math.cos(b), s2 = (float) Math.sin(b);
                // Rim piece from this slat's angle to the next, from 0.55 inside to 0.12 outside
                // the radius, on both the Z0 and Z1 faces.
                float in = RADIUS - 0.55f, out = RADIUS + 0.12f;
                for (float z : new float[]{Z0, Z1}) {
                    both(pose, vc, light, 0xFFFF7EB8, 0, 0, 1,
                            CX + c * in, CY + sn * in, z, CX + c * out, CY + sn * out, z,
                            CX + c2 * out, CY + s2 * out, z, CX + c2 * in, CY + s2 * in, z);
                }
            }
            // Three spokes 120° apart, each 0.44 wide, run from the axis to the radius on the Z1
            // face only.
            for (int k = 0; k < 3; k++) {
                double a = angle + k * Math.PI * 2D / 3;
                float c = (float) Math.cos(a), sn = (float) Math.sin(a);
                float w = 0.22f;
                both(pose, vc, light, 0xFFE0408A, 0, 0, 1,
                        CX + sn * w, CY - c * w, Z1,
                        CX + c * RADIUS + sn * w, CY + sn * RADIUS - c * w, Z1,
                        CX + c * RADIUS - sn * w, CY + sn * RADIUS + c * w, Z1,
                        CX - sn * w, CY + c * w, Z1);
            }
            if (state.occupied) {
                float stride = ran * 0.95f;
                // Pitch rocks by up to ±0.12 rad with the stride while running and is 0 at rest,
                // when ran and hence the stride also hold still.
                float pitch = running ? (float) Math.sin(stride) * 0.12f : 0f;
                // 0.6375 is CX/16 and 0.5375 is the Z0–Z1 midpoint over 16, so the hamster sits on
                // the wheel axis line; 0.04375 is 0.7/16.
                HamsterDraw.Placement at = new HamsterDraw.Placement(0.6375f, 0.2f, 0.5375f, 0f, -1f, 0.04375f, pitch);
                HamsterDraw.draw(pose, vc, light, at, state.look, state.wins, stride, running ? 1f : 0f, state.time);
            }
        });
        poseStack.method_22909();
    }

    /** Emits a double-sided quad given in 1/16 block units. */
    private static void both(class_4587.class_4665 pose, VertexConsumer vc, int light, int color, float nx, float ny, float nz,
                             float x0, float y0, float z0, float x1, float y1, float z1,
                             float x2, float y2, float z2, float x3, float y3, float z3) {
        // The second pass reverses the corner order and negates the normal, so the quad shows from
        // both sides; UVs follow emission order (0,0),(0,1),(1,1),(1,0).
        int ov = class_4608.field_21444;
        float[][] p = {{x0, y0, z0}, {x1, y1, z1}, {x2, y2, z2}, {x3, y3, z3}};
        for (int side = 0; side < 2; side++) {
            float f = side == 0 ? 1f : -1f;
            for (int i = 0; i < 4; i++) {
                float[] v = p[side == 0 ? i : 3 - i];
                vc.addVertex(pose, v[0] / 16f, v[1] / 16f, v[2] / 16f)
                        .setColor(color).setUv(i < 2 ? 0f : 1f, i == 1 || i == 2 ? 1f : 0f)
                        .setOverlay(ov).setLight(light).setNormal(pose, nx * f, ny * f, nz * f);
            }
        }
    }
}
