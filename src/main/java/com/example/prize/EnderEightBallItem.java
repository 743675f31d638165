/*
 * Shakes an item for a fixed use time and then has the server pick an answer and send it to the
 * holding player. While the item is held, each use tick plays shaking sounds and particles at a
 * point just in front of the eyes. When use finishes, an answer is chosen, sent in a custom
 * payload with a tone, and followed by a progress award, a burst of effects and a cooldown. A fact
 * is tried with a 45% chance; otherwise a random generic answer key and its tone are used.
 */
package com.example.prize;

import com.example.arcade.ArcadeProgress;
import com.example.compat.Interact;
import com.example.compat.net.ByteBufCodecs;
import com.example.compat.net.CustomPacketPayload;
import com.example.compat.net.PayloadTypeRegistry;
import com.example.compat.net.RegistryFriendlyByteBuf;
import com.example.compat.net.ServerPlayNetworking;
import com.example.compat.net.StreamCodec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2919;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5819;

/**
 * Shake the ball to ask it a question. Sometimes it answers with a fact about
 * the asker's surroundings (diamonds below, slime chunk, time of day, rain,
 * low health); otherwise with one of the generic answers.
 */
public class EnderEightBallItem extends NoveltyItem implements HeldUse {

    /**
     * Returned as the maximum use time, so use finishes after 26 ticks of holding.
     */
    public static final int SHAKE_TICKS = 26;

    /**
     * Sent from server to client and carries the answer text plus one of the tone constants; the
     * codec writes the text first, then the tone as a varint.
     */
    public record RevealPayload(class_2561 answer, int tone) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<RevealPayload> TYPE =
                new CustomPacketPayload.Type<>(new class_2960("minigamesarcade", "eight_ball_reveal"));
        public static final StreamCodec<RegistryFriendlyByteBuf, RevealPayload> CODEC =
                StreamCodec.composite(ByteBufCodecs.COMPONENT, RevealPayload::answer,
                        ByteBufCodecs.VAR_INT, RevealPayload::tone, RevealPayload::new);

        @Override
        public CustomPacketPayload.Type<RevealPayload> type() {
            return TYPE;
        }
    }

    /**
     * Must run before any RevealPayload is sent, since send needs the type registered with its
     * codec for server-to-client play.
     */
    public static void registerPayloads() {
        PayloadTypeRegistry.playS2C().register(RevealPayload.TYPE, RevealPayload.CODEC);
    }


    private static final float FACT_CHANCE = 0.45f;
    private static final String KEY = "item.minigamesarcade.ender_eight_ball.";

    /**
     * Tone codes carried in RevealPayload; FACT is used only when the answer comes from fact().
     */
    public static final int NEUTRAL = 0, YES = 1, NO = 2, FACT = 3;

    /** Tone of generic answer {@code i}: YES, NO or NEUTRAL. */
    private static final int[] TONES = {
            YES, NEUTRAL, YES, NEUTRAL, NO, YES, NEUTRAL,
            NEUTRAL, NO, YES, NEUTRAL, NEUTRAL, YES, NEUTRAL
    };

    public EnderEightBallItem(class_1792.class_1793 p) {
        super(p);
    }

    @Override
    public Style heldStyle() {
        return Style.SHAKE;
    }

    /**
     * Starting use only marks the hand as in use; the answer is chosen later in method_7861, once
     * use finishes.
     */
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        player.method_6019(hand);
        return Interact.holder(class_1269.field_21466, player.method_5998(hand));
    }

    public class_1839 method_7853(class_1799 stack) {
        return class_1839.field_8952;
    }

    public int method_7881(class_1799 stack) {
        return SHAKE_TICKS;
    }

    public void method_7852(class_1937 level, class_1309 entity, class_1799 stack, int remaining) {
        if (!(level instanceof class_3218 server)) return;
        // The ball point is 0.6 blocks out along the look vector from the eyes, then 0.3 down;
        // method_7861 computes the same point.
        class_243 ball = entity.method_33571().method_1019(entity.method_5720().method_1021(0.6))
                .method_1031(0, -0.3, 0);
        // Remaining counts down each tick, so the rattle plays every fifth tick and the particles
        // every second tick.
        if (remaining % 5 == 0) {
            server.method_43128(null, ball.field_1352, ball.field_1351, ball.field_1350,
                    class_3417.field_14834, class_3419.field_15248, 0.25f,
                    1.6f + server.method_8409().method_43057() * 0.3f);
        }
        if (remaining % 2 == 0) {
            server.method_14199(class_2398.field_11214, ball.field_1352, ball.field_1351, ball.field_1350,
                    3, 0.15, 0.15, 0.15, 0.4);
        }
    }

    @Override
    public class_1799 method_7861(class_1799 stack, class_1937 level, class_1309 entity) {
        // Answers and effects need the server and a server player, since the payload is sent to
        // that player; otherwise the stack comes back untouched.
        if (level instanceof class_3218 server && entity instanceof class_3222 player) {
            class_5819 random = server.method_8409();
            class_2561 answer = null;
            int tone = FACT;
            // fact() always has at least the diamonds entry to choose from, so a successful roll
            // always yields a fact with tone FACT, and the generic branch runs only when the roll
            // fails.
            if (random.method_43057() < FACT_CHANCE) answer = fact(server, player, random);
            if (answer == null) {
                // TONES has one entry per answer key.
                int i = random.method_43048(TONES.length);
                answer = class_2561.method_43471(KEY + "answer." + i);
                tone = TONES[i];
            }
            // The client receives the answer text and tone; how it displays them is decided on
            // that side.
            ServerPlayNetworking.send(player, new RevealPayload(answer, tone));
            ArcadeProgress.award(player, "signs_point_to_yes", "asked");

            // spark show at the ball
            class_243 ball = player.method_33571().method_1019(player.method_5720().method_1021(0.6))
                    .method_1031(0, -0.3, 0);
            server.method_43128(null, ball.field_1352, ball.field_1351, ball.field_1350,
                    class_3417.field_43154, class_3419.field_15248, 1f, 1.2f);
            server.method_43128(null, ball.field_1352, ball.field_1351, ball.field_1350,
                    class_3417.field_15210, class_3419.field_15248, 0.6f, 1.4f);
            for (int k = 0; k < 16; k++) {
                double a = k * Math.PI / 8;
                // 16 sparks are spaced π/8 (22.5°) apart on a 0.5-block ring. With a count of
                // zero, the offset arguments act as a direction, so each spark moves toward the
                // centre and slightly upward.
                server.method_14199(class_2398.field_23190,
                        ball.field_1352 + Math.cos(a) * 0.5, ball.field_1351, ball.field_1350 + Math.sin(a) * 0.5,
                        0, -Math.cos(a), 0.2, -Math.sin(a), 0.08);
            }
            server.method_14199(class_2398.field_11207, ball.field_1352, ball.field_1351 + 0.1, ball.field_1350,
                    6, 0.1, 0.1, 0.1, 0.03);
            // A 20-tick cooldown on the item type blocks an immediate re-shake; the stack itself
            // is returned unchanged, not consumed.
            player.method_7357().method_7906(stack.method_7909(), 20);
        }
        return stack;
    }

    /** A fact about the player's surroundings. */
    private class_2561 fact(class_3218 level, class_1657 player, class_5819 random) {
        // The candidates are gathered first and one is then chosen uniformly, so every applicable
        // fact has an equal chance.
        List<String> facts = new ArrayList<>();
        facts.add(diamondsBelow(level, player.method_24515()) ? "fact.diamonds" : "fact.no_diamonds");
        if (level.method_27983() == class_1937.field_25179) {
            // The shift turns block coordinates into chunk coordinates and rounds toward negative
            // infinity; for example, x = 37 gives 2 and x = -1 gives -1.
            int cx = player.method_31477() >> 4, cz = player.method_31479() >> 4;
            // The chunk's slime random, seeded from the world seed and a fixed salt, gives a
            // one-in-ten test for the chunk.
            if (class_2919.method_12662(cx, cz, level.method_8412(), 987234911L).method_43048(10) == 0) {
                facts.add("fact.slime");
            }
            facts.add(level.method_8530() ? "fact.day" : "fact.night");
        }
        if (level.method_8419()) facts.add("fact.rain");
        // Health below 7 points is below 3.5 hearts.
        if (player.method_6032() < 7f) facts.add("fact.low_health");

        // The chosen suffix is appended to the item's translation key prefix.
        return class_2561.method_43471(KEY + facts.get(random.method_43048(facts.size())));
    }

    private boolean diamondsBelow(class_3218 level, class_2338 feet) {
        // Scans a 5 by 5 column from 1 to 24 blocks below the feet, up to 600 block reads, and
        // returns on the first match of either block type.
        for (int dy = 1; dy <= 24; dy++) {
            for (int dx = -2; dx <= 2; dx++) {
                for (int dz = -2; dz <= 2; dz++) {
                    class_2680 st = level.method_8320(feet.method_10069(dx, -dy, dz));
                    if (st.method_27852(class_2246.field_10442)
                            || st.method_27852(class_2246.field_29029)) return true;
                }
            }
        }
        return false;
    }
}
