package com.example.prize;

import com.example.arcade.ArcadeProgress;
import com.example.compat.Interact;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_7298;

/**
 * A kazoo. Held to play; the note follows the player's look angle, higher when
 * looking up. While it plays, nearby mobs stare at the player, and some twirl
 * instead.
 */
public class KazooItem extends NoveltyItem implements HeldUse {

    /** Two lively octaves of a pentatonic scale: no sour notes to be found. */
    private static final int[] SCALE = {0, 2, 4, 7, 9, 12, 14, 16, 19, 21, 24};
    /** Ticks between audible re-blows; short enough to read as one sustained note. */
    private static final int RETRIGGER_TICKS = 3;

    public KazooItem(class_1792.class_1793 p) {
        super(p);
    }

    @Override
    public Style heldStyle() {
        return Style.TOOT;
    }

    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        player.method_6019(hand);
        if (level instanceof class_3218 server) buzz(server, player, true);
        return Interact.holder(class_1269.field_21466, player.method_5998(hand));
    }

    public class_1839 method_7853(class_1799 stack) {
        return class_1839.field_8952;
    }

    public int method_7881(class_1799 stack) {
        // 72000 ticks is an hour, so the note in practice lasts until the player lets go.
        return 72000;
    }

    public void method_7852(class_1937 level, class_1309 entity, class_1799 stack, int remaining) {
        if (!(level instanceof class_3218 server)) return;
        // The number of ticks the kazoo has been held so far.
        int used = method_7881(stack) - remaining;

        // Fires after 30 seconds of play. The equality check fires it at most once per hold.
        if (used == 600 && entity instanceof class_3222 sp) {
            ArcadeProgress.award(sp, "kazoo_solo", "played");
        }

        if (used % RETRIGGER_TICKS == 0) {
            // re-blow the note; every fourth blow also shows a note particle
            buzz(server, entity, used % (RETRIGGER_TICKS * 4) == 0);
        }

        // Once a second, mobs in the player's box grown by 12 blocks are set to stare or twirl.
        if (used % 20 == 0 && entity instanceof class_1657 player) {
            for (class_1308 mob : server.method_18467(class_1308.class,
                    entity.method_5829().method_1014(12))) {
                if (mob instanceof class_7298) {
                    // these twirl instead of staring
                    PrizeTicks.twirl(mob, 30);
                } else {
                    PrizeTicks.stare(mob, player, 40);
                }
            }
        }
    }

    public void method_7840(class_1799 stack, class_1937 level, class_1309 entity, int remaining) {
        // the lungs give out, the note with them
        if (level instanceof class_3218 server) {
            server.method_43128(null, entity.method_23317(), entity.method_23320(), entity.method_23321(),
                    class_3417.field_18310.comp_349(),
                    class_3419.field_15248, 0.5f, pitch(entity) * 0.94f);
        }
        if (entity instanceof class_1657 player) {
            // A brief 4-tick cooldown before the next blow.
            player.method_7357().method_7906(stack.method_7909(), 4);
        }
    }

    /** One blow into the mouth: two overlapping buzz layers. */
    private void buzz(class_3218 server, class_1309 entity, boolean note) {
        float pitch = pitch(entity);
        // sneaking adds a gentle vibrato
        if (entity.method_5715()) {
            // The vibrato swings the pitch by up to 3% either way.
            pitch *= 1f + 0.03f * (float) Math.sin(entity.field_6012 * 1.7f);
        }
        class_243 mouth = entity.method_33571().method_1019(
                entity.method_5720().method_1021(0.5)).method_1031(0, -0.12, 0);
        // two stacked layers read as one buzz
        server.method_43128(null, mouth.field_1352, mouth.field_1351, mouth.field_1350,
                class_3417.field_18310.comp_349(),
                class_3419.field_15248, 0.8f, pitch);
        server.method_43128(null, mouth.field_1352, mouth.field_1351, mouth.field_1350,
                class_3417.field_18311.comp_349(),
                class_3419.field_15248, 0.18f, pitch);
        if (note) {
            // log base 4 of pitch / 0.5 maps the pitch range 0.5 to 2.0 onto 0 to 1. For example,
            // pitch 1.0 gives 0.5. With count 0 the first offset sets the note colour.
            double hue = Math.log(pitch / 0.5f) / Math.log(4.0);
            server.method_14199(class_2398.field_11224, mouth.field_1352, mouth.field_1351 + 0.25, mouth.field_1350,
                    0, hue * 0.8, 0.0, 0.0, 1.0);
        }
    }

    /** The blown note's pitch given the look angle: looking up plays higher. */
    private static float pitch(class_1309 entity) {
        // t runs from 0 looking straight down to 1 looking straight up, and 0.5 at level.
        float t = (90f - entity.method_36455()) / 180f;
        // t is rounded to one of the 11 scale steps, and the clamp keeps the index in range.
        int step = Math.max(0, Math.min(SCALE.length - 1,
                Math.round(t * (SCALE.length - 1))));
        // Semitones are taken relative to 12: 0 gives 0.5, 12 gives 1.0 and 24 gives 2.0.
        return (float) Math.pow(2, (SCALE[step] - 12) / 12.0);
    }
}
