/*
 * Defines a decorative block with a 16-step ROTATION and a three-stage SQUISH property. On the
 * server, a use plays two layered squeaks, sometimes an extra Voice sound, and a few particles. It
 * then starts an animation in which SQUISH goes from 0 to 1 at once, to 2 three ticks later and
 * back to 0 two ticks after that, driven by scheduled ticks in method_9588. Shape, voice and pitch
 * shift are fixed per instance when it is constructed.
 */
package com.example.block;

import com.example.compat.BlockCodecs;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2758;
import net.minecraft.class_2769;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

/** Decorative plush that squeaks when used, optionally with an extra mob voice. */
public class PlushBlock extends class_2248 {
    public static final class_2758 ROTATION = class_2741.field_12532;
    /**
     * 0 is the resting stage; 1 and 2 are the two animation stages.
     */
    public static final class_2758 SQUISH = class_2758.method_11867("squish", 0, 2);
    /**
     * Decoding always builds a plush with half extent 4.5, height 10, no voice and no squeak
     * shift.
     */
    public static final MapCodec<PlushBlock> CODEC = BlockCodecs.simpleCodec(
            properties -> new PlushBlock(properties, 4.5F, 10.0F, (class_3414) null));

    private final class_265 shape;
    @Nullable private final Voice voice;
    /**
     * Added to the base squeak pitch on every use.
     */
    private final float squeakShift;

    /** Extra sound played with the given chance on each squeeze, with a random pitch spread. */
    public record Voice(class_3414 sound, float pitch, float spread, float chance, float volume) {
        /**
         * Mob preset: base pitch 1.4 plus up to 0.4 of random spread, played on 60% of squeezes at
         * volume 0.45.
         */
        public static Voice mob(class_3414 sound) {
            return new Voice(sound, 1.4F, 0.4F, 0.6F, 0.45F);
        }
    }

    public PlushBlock(class_4970.class_2251 properties, float halfExtent, float height,
                      @Nullable class_3414 voice) {
        // A null sound gives no Voice; otherwise the sound gets the mob preset. Either way
        // squeakShift is 0.
        this(properties, halfExtent, height,
                voice == null ? null : Voice.mob(voice), 0.0F);
    }

    public PlushBlock(class_4970.class_2251 properties, float halfExtent, float height,
                      @Nullable Voice voice, float squeakShift) {
        super(properties);
        // Footprint centred in the block, so it is the same under any rotation.
        this.shape = method_9541(8 - halfExtent, 0, 8 - halfExtent,
                8 + halfExtent, height, 8 + halfExtent);
        this.voice = voice;
        this.squeakShift = squeakShift;
        method_9590(field_10647.method_11664()
                .method_11657(ROTATION, 0)
                .method_11657(SQUISH, 0));
    }

    @Override
    public MapCodec<PlushBlock> codec() {
        return CODEC;
    }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        return shape;
    }

    @Override
    @Nullable
    public class_2680 method_9605(class_1750 context) {
        // Turns context.method_8044() into one of 16 segments: multiply by 16/360, add 0.5, floor,
        // then mask with 15. Example: 180 gives 8.5, floored to 8; -90 gives -3.5, floored to -4,
        // and -4 & 15 is 12.
        int segment = class_3532.method_15375(context.method_8044() * 16.0F / 360.0F + 0.5F);
        return method_9564().method_11657(ROTATION, segment & 15);
    }

    @Override
    public class_1269 useWithoutItem(class_2680 state, class_1937 level, class_2338 pos,
                                  class_1657 player, class_3965 hitResult) {
        // Only a class_3218 level plays sounds, spawns particles or changes state; the client just
        // returns field_5812.
        if (level instanceof class_3218 server) {
            class_5819 random = server.method_8409();
            // Base pitch is 1.35 plus up to 0.6 from the random draw, plus squeakShift.
            float pitch = 1.35F + random.method_43057() * 0.6F + squeakShift;
            // The layered squeak uses pitch + 0.25 capped at 2.0, so a base pitch of 1.9 gives 2.0
            // rather than 2.15.
            server.method_8396(null, pos, class_3417.field_14628,
                    class_3419.field_15245, 0.8F, pitch);
            // Second, higher squeak layered on top of the first.
            server.method_8396(null, pos, class_3417.field_15219,
                    class_3419.field_15245, 0.55F, Math.min(2.0F, pitch + 0.25F));
            // Needs a voice and a fresh random draw below its chance, so each squeeze rolls on its
            // own.
            if (voice != null && random.method_43057() < voice.chance()) {
                server.method_8396(null, pos, voice.sound(), class_3419.field_15245, voice.volume(),
                        voice.pitch() + random.method_43057() * voice.spread());
            }
            // 2 + method_43048(3) gives 2 to 4 particles, spawned 0.9 above the block base at its
            // centre.
            server.method_14199(class_2398.field_11201,
                    pos.method_10263() + 0.5, pos.method_10264() + 0.9, pos.method_10260() + 0.5,
                    2 + random.method_43048(3), 0.25, 0.12, 0.25, 0.0);
            // A new animation starts only from rest. Using the plush while SQUISH is 1 or 2 still
            // plays sounds but schedules nothing, so a running cycle is never restarted.
            if (state.method_11654(SQUISH) == 0) {
                server.method_8652(pos, state.method_11657(SQUISH, 1), 2);
                server.method_39279(pos, this, 3);
            }
        }
        return class_1269.field_5812;
    }

    @Override
    public void method_9588(class_2680 state, class_3218 level,
                               class_2338 pos, class_5819 random) {
        int squish = state.method_11654(SQUISH);
        // Stage 1 moves to 2 and schedules the last tick 2 ticks later; stage 2 returns to 0 with
        // nothing scheduled; a tick at 0 changes nothing.
        if (squish == 1) {
            level.method_8652(pos, state.method_11657(SQUISH, 2), 2);
            level.method_39279(pos, this, 2);
        } else if (squish == 2) {
            level.method_8652(pos, state.method_11657(SQUISH, 0), 2);
        }
    }

    @Override
    public class_2680 method_9598(class_2680 state, class_2470 rotation) {
        // Rotation and mirroring both work in 16 steps, matching ROTATION's 0 to 15 range.
        return state.method_11657(ROTATION, rotation.method_10502(
                state.method_11654(ROTATION), 16));
    }

    @Override
    public class_2680 method_9569(class_2680 state, class_2415 mirror) {
        return state.method_11657(ROTATION, mirror.method_10344(state.method_11654(ROTATION), 16));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(ROTATION, SQUISH);
    }
}
