package com.example.client.hamster;

import com.example.hamster.HamsterLook;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Shared hamster geometry, in model pixels: feet at y 0, facing +z, centred
 * on x 0. Renderers turn it into vertices through an {@link Out}.
 */
@Environment(EnvType.CLIENT)
public final class HamsterShape {
    private HamsterShape() {}

    /** Where the shape goes: axis-aligned boxes and flat horizontal blades. */
    @Environment(EnvType.CLIENT)
    public interface Out {
        /** Raises every later box and blade by {@code lift}. */
        void lift(float lift);

        void box(float x0, float y0, float z0, float x1, float y1, float z1, int argb);

        /** A flat horizontal quad centred on (cx, y, cz), turned by {@code angle} in the x-z plane. */
        void blade(float cx, float y, float cz, float angle, float half, float width, int argb);
    }

    private static final int PINK = 0xFFF0A0A8, DARK = 0xFF1E1E1E, GOLD = 0xFFF2C230;

    /**
     * Builds one hamster. {@code run} is the stride phase (radians), {@code move} how hard it runs
     * (0 standing, 1 running), {@code time} ticks for the idle motion; any wins earn a rosette.
     */
    public static void build(Out out, HamsterLook look, int wins, float run, float move, float time) {
        int fur = HamsterLook.FUR_BODY[look.fur()];
        int light = mix(fur, 0xFFFFFFFF, 0.55f);

        // Legs stay on the ground line; diagonal pairs swing together, each lifting on its
        // forward swing.
        for (int leg = 0; leg < 4; leg++) {
            float side = leg % 2 == 0 ? -1f : 1f;
            float z = leg < 2 ? 0.9f : -1.0f;
            double phase = run + (leg == 0 || leg == 3 ? 0 : Math.PI);
            float dz = (float) Math.sin(phase) * 0.5f * move;
            float up = (float) Math.max(0, Math.cos(phase)) * 0.5f * move;
            out.box(side - 0.45f, up, z + dz - 0.45f, side + 0.45f, 1.5f + up, z + dz + 0.45f, PINK);
        }

        // Everything above the legs bobs: with the stride when running, a slow breath at rest.
        out.lift((float) Math.abs(Math.sin(run)) * 0.3f * move
                + (float) Math.sin(time * 0.15f) * 0.08f * (1f - move));
        out.box(-2.1f, 1.4f, -2.6f, 2.1f, 4.8f, 1.8f, fur);               // body
        out.box(-0.4f, 2.4f, -3.0f, 0.4f, 3.0f, -2.6f, fur);              // tail
        out.box(-1.8f, 2.0f, 1.8f, 1.8f, 4.9f, 4.4f, fur);                // head
        pair(out, 1.8f, 2.2f, 2.2f, 2.2f, 3.6f, 3.8f, light);             // cheek pouches
        out.box(-0.9f, 2.4f, 4.4f, 0.9f, 3.4f, 4.9f, light);              // muzzle
        out.box(-0.3f, 3.0f, 4.9f, 0.3f, 3.5f, 5.1f, PINK);               // nose
        pair(out, 0.6f, 3.6f, 4.4f, 1.3f, 4.3f, 4.5f, DARK);              // eyes
        pair(out, 0.8f, 4.9f, 2.4f, 1.6f, 5.6f, 3.0f, fur);               // ears
        pair(out, 1.0f, 5.0f, 3.0f, 1.4f, 5.5f, 3.05f, PINK);             // inner ears
        // Whiskers: two blades each side of the muzzle, twitching slowly.
        float twitch = (float) Math.sin(time * 0.6f) * 0.12f;
        for (float tilt : new float[]{-0.25f, 0.25f}) {
            out.blade(1.5f, 3.1f, 4.6f, tilt + twitch, 0.8f, 0.05f, DARK);
            out.blade(-1.5f, 3.1f, 4.6f, -tilt - twitch, 0.8f, 0.05f, DARK);
        }

        if (wins > 0) {
            // A winner's rosette on each flank, outside any outfit: ribbon, then the gold disc.
            pair(out, 2.25f, 3.4f, -1.2f, 2.32f, 4.1f, -0.5f, 0xFF2F5FD0);
            pair(out, 2.25f, 2.5f, -1.3f, 2.35f, 3.4f, -0.4f, GOLD);
        }
        outfit(out, HamsterLook.OUTFITS[look.outfit()], move);
        hat(out, HamsterLook.HATS[look.hat()]);
    }

    /** Outfits sit just outside the body, so they cover it without flickering. */
    private static void outfit(Out out, String outfit, float move) {
        switch (outfit) {
            case "scarf" -> {
                out.box(-2.25f, 1.7f, 1.4f, 2.25f, 4.2f, 2.2f, 0xFFD03030);
                out.box(1.1f, 1.0f, 1.9f, 1.7f, 2.2f, 2.3f, 0xFFD03030);    // loose end
            }
            case "cape" -> {
                out.box(-2.25f, 4.75f, -2.7f, 2.25f, 4.95f, 1.6f, 0xFF7A2DB0);
                // The back flap's hem rises as the hamster runs, as if blown back.
                out.box(-2.25f, 1.9f + move, -2.85f - move * 0.6f, 2.25f, 4.95f, -2.65f, 0xFF7A2DB0);
            }
            case "jersey" -> {
                out.box(-2.2f, 1.5f, -2.2f, 2.2f, 4.9f, 1.7f, 0xFF2F6FD0);
                out.box(-2.25f, 2.9f, -2.25f, 2.25f, 3.5f, 1.75f, 0xFFFFFFFF); // stripe
            }
            default -> { }
        }
    }

    /** Hats sit on the head's top face (y 4.9), centred at z 3.1. */
    private static void hat(Out out, String hat) {
        switch (hat) {
            case "party" -> {
                // A cone of narrowing tiers in alternating stripes, with a pompom on top.
                for (int i = 0; i < 3; i++) {
                    float r = 1.2f - i * 0.35f, y = 4.9f + i * 0.7f;
                    out.box(-r, y, 3.1f - r, r, y + 0.7f, 3.1f + r, i % 2 == 0 ? 0xFFFF5FA8 : 0xFFFFE04A);
                }
                out.box(-0.35f, 7.0f, 2.75f, 0.35f, 7.5f, 3.45f, 0xFFFFFFFF);
            }
            case "top" -> {
                out.blade(0f, 4.95f, 3.1f, 0f, 1.7f, 1.7f, DARK);           // brim
                out.box(-1.0f, 4.95f, 2.1f, 1.0f, 6.9f, 4.1f, DARK);
                out.box(-1.05f, 5.0f, 2.05f, 1.05f, 5.4f, 4.15f, 0xFFC02828); // band
            }
            case "crown" -> {
                out.box(-1.2f, 4.9f, 1.9f, 1.2f, 5.5f, 4.3f, GOLD);
                for (float z : new float[]{1.9f, 3.85f}) pair(out, 0.7f, 5.5f, z, 1.2f, 6.1f, z + 0.45f, GOLD);
                out.box(-0.25f, 5.05f, 4.3f, 0.25f, 5.4f, 4.4f, 0xFFD02040); // jewel
            }
            default -> { }
        }
    }

    /** The box from x0 to x1 and its mirror image across x = 0. */
    private static void pair(Out out, float x0, float y0, float z0, float x1, float y1, float z1, int argb) {
        out.box(x0, y0, z0, x1, y1, z1, argb);
        out.box(-x1, y0, z0, -x0, y1, z1, argb);
    }

    /** Blends {@code a} toward {@code b} by {@code t}, opaque. */
    private static int mix(int a, int b, float t) {
        int r = (int) (((a >> 16) & 0xFF) * (1 - t) + ((b >> 16) & 0xFF) * t);
        int g = (int) (((a >> 8) & 0xFF) * (1 - t) + ((b >> 8) & 0xFF) * t);
        int bl = (int) ((a & 0xFF) * (1 - t) + (b & 0xFF) * t);
        return 0xFF000000 | r << 16 | g << 8 | bl;
    }
}
