/*
 * Runs a wind-up toy entity driven by two data-tracker values: a countdown of remaining wind ticks
 * and a tipped flag. Every tick applies gravity, ground friction and drag on both sides. Only the
 * server then decrements the wind, chatters, hops, breaks certain blocks it stands in and sets the
 * tipped flag when the count reaches zero. Interacting rewinds it, a hit from a player turns it
 * back into an item, and both values are saved to and restored from the entity's tag.
 */
package com.example.prize;

import com.example.compat.ValueInput;
import com.example.compat.ValueOutput;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1313;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3481;

/**
 * Wind-up chattering teeth. Once wound they chatter and hop around for
 * {@link #WIND_TICKS} ticks, then tip over. Hitting them as a player drops
 * them back as an item.
 */
public class ChatteringTeethEntity extends class_1297 {
    /**
     * At the standard 20 ticks per second, 600 ticks is 30 seconds of chattering.
     */
    public static final int WIND_TICKS = 600;

    /**
     * The remaining wind ticks; zero means idle, and chattering() is true for any positive value.
     */
    public static final class_2940<Integer> WIND =
            class_2945.method_12791(ChatteringTeethEntity.class, class_2943.field_13327);
    /** Synced to clients through the data tracker. */
    public static final class_2940<Boolean> TIPPED =
            class_2945.method_12791(ChatteringTeethEntity.class, class_2943.field_13323);

    public ChatteringTeethEntity(class_1299<? extends ChatteringTeethEntity> type,
                                 class_1937 level) {
        super(type, level);
    }

    /**
     * Winding again mid-run or after tipping resets the count to the full 600 and stands the teeth
     * back up.
     */
    public void windUp() {
        field_6011.method_12778(WIND, WIND_TICKS);
        field_6011.method_12778(TIPPED, false);
    }

    public boolean chattering() {
        return field_6011.method_12789(WIND) > 0;
    }

    public boolean tipped() {
        return field_6011.method_12789(TIPPED);
    }

    /**
     * Registers both tracked values with their idle defaults, so a freshly spawned entity is
     * unwound and upright until windUp or a saved tag sets them.
     */
    protected void method_5693() {
        field_6011.method_12784(WIND, 0);
        field_6011.method_12784(TIPPED, false);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Each tick adds 0.04 of downward speed; for example, falling from rest gives -0.04, then
        // (-0.04 × 0.98) - 0.04 ≈ -0.079 on the next tick.
        class_243 motion = method_18798().method_1031(0, -0.04, 0);
        if (method_24828()) {
            // ground friction slows the sideways motion
            motion = motion.method_18805(0.55, 1.0, 0.55);
        }
        method_5784(class_1313.field_6308, motion);
        // Drag of 0.98 is applied after moving, so it shapes the velocity used on the next tick.
        method_18799(motion.method_1021(0.98));

        // Everything below this line runs on the server only; clients just simulate the motion and
        // read the tracked values.
        if (!(method_37908() instanceof class_3218 server)) return;
        int wind = field_6011.method_12789(WIND);
        if (wind <= 0) return;
        // The count is decremented before any of the checks below, so they see the new value; the
        // tick that brings it from 1 to 0 still chatters, may hop and may chew, and then tips.
        field_6011.method_12778(WIND, --wind);

        // The chatter sound plays every third tick, and its pitch varies randomly between 1.7 and
        // 2.0.
        if (wind % 3 == 0) {
            server.method_43128(null, method_23317(), method_23318(), method_23321(),
                    class_3417.field_14699, class_3419.field_15254,
                    0.35f, 1.7f + server.method_8409().method_43057() * 0.3f);
        }
        if (method_24828() && wind % 8 == 0) {
            // hop somewhere new a few times a second
            float yaw = method_36454() + (server.method_8409().method_43057() - 0.5f) * 90f;
            method_36456(yaw);
            double rad = Math.toRadians(yaw);
            // A hop every 8 ground ticks is 2.5 per second: 0.12 of sideways speed toward the new
            // yaw and 0.22 upward.
            method_18800(-Math.sin(rad) * 0.12, 0.22, Math.cos(rad) * 0.12);
        }

        // the mouth: chews up some of the blocks it stands in
        class_2338 at = method_24515();
        class_2680 st = server.method_8320(at);
        // The two listed block types are always broken, while blocks in the tag are broken on a
        // one-in-four roll each tick; the false flag breaks them without drops.
        if (st.method_27852(class_2246.field_10479) || st.method_27852(class_2246.field_10112)
                || (st.method_26164(class_3481.field_15480)
                    && server.method_8409().method_43048(4) == 0)) {
            server.method_22352(at, false);
            server.method_43128(null, method_23317(), method_23318(), method_23321(),
                    class_3417.field_20614, class_3419.field_15254,
                    0.5f, 1.6f);
        }

        // spent: tip over with one last clack
        if (wind == 0) {
            // Tipping happens only on the tick the count reaches zero, because later ticks return
            // early at the wind check.
            field_6011.method_12778(TIPPED, true);
            server.method_43128(null, method_23317(), method_23318(), method_23321(),
                    class_3417.field_14808, class_3419.field_15254,
                    0.5f, 1.4f);
        }
    }

    /**
     * Winding happens only on the server, but success is returned on both sides so the client also
     * treats the interaction as handled.
     */
    public class_1269 method_5688(class_1657 player, class_1268 hand) {
        if (method_37908() instanceof class_3218 server) {
            // three rising clicks while winding up
            windUp();
            for (int i = 0; i < 3; i++) {
                int step = i;
                // The clicks are scheduled 0, 3 and 6 ticks later with pitches 0.6, 0.7 and 0.8;
                // step is copied so each lambda captures its own value.
                PrizeTicks.later(server, 3 * i, () -> server.method_43128(null,
                        method_23317(), method_23318(), method_23321(), class_3417.field_14699,
                        class_3419.field_15254, 0.5f, 0.6f + step * 0.1f));
            }
        }
        return class_1269.field_5812;
    }

    /**
     * A hit is accepted only on the server, from an attacking player, while the entity is alive;
     * any other damage returns false and changes nothing. An accepted hit drops a new item and
     * removes the entity, without keeping the wind state.
     */
    public boolean method_5643(class_1282 source, float amount) {
        if (!(method_37908() instanceof class_3218)
                || !(source.method_5529() instanceof class_1657) || !method_5805()) return false;
        method_5775(new class_1799(ModPrizes.CHATTERING_TEETH));
        method_31472();
        return true;
    }

    /**
     * Returning true lets players target and hit the entity, which the item-drop path above relies
     * on.
     */
    @Override
    public boolean method_5863() {
        return true;
    }

    public boolean method_30948() {
        return false;
    }

    protected void method_5749(class_2487 tag) {
        // A missing key falls back to 0 and false, so an old or empty tag loads as unwound and
        // upright.
        ValueInput in = new ValueInput(tag, method_37908().method_30349());
        field_6011.method_12778(WIND, in.getIntOr("wind", 0));
        field_6011.method_12778(TIPPED, in.getBooleanOr("tipped", false));
    }

    protected void method_5652(class_2487 tag) {
        ValueOutput out = new ValueOutput(tag, method_37908().method_30349());
        // The keys "wind" and "tipped" must stay identical to the ones read back in method_5749.
        out.putInt("wind", field_6011.method_12789(WIND));
        out.putBoolean("tipped", field_6011.method_12789(TIPPED));
    }
}
