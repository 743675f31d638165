/*
 * Stores a two-block plush as two states of one block, told apart by HALF. Placement checks that
 * the upper half fits and returns only the lower state; the placed callback then writes the upper
 * half, and a neighbour update turns either half to air when its partner goes. A hug on either
 * half is sent to the lower half, which plays sounds and hearts, sets SQUISH to 1 and schedules
 * ticks that step it 1 → 2 → 0.
 */
package com.example.block;

import com.example.ModBlocks;
import com.example.arcade.ArcadeProgress;
import com.example.compat.BlockCodecs;
import com.example.compat.ShapeCompat;
import com.mojang.serialization.MapCodec;

import java.util.Map;

import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2398;
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_2561;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2754;
import net.minecraft.class_2756;
import net.minecraft.class_2758;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4538;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

/**
 * A two-block-tall plush with a lower and an upper half. Right-clicking hugs it: it plays
 * sounds (the giant panda always purrs, the others one time in three), shows hearts and
 * briefly squishes ({@link #SQUISH}).
 */
public class GiantBearPlushBlock extends class_2248 {
    /**
     * Rebuilds the block from its settings alone through the constructor; codec() returns it.
     */
    public static final MapCodec<GiantBearPlushBlock> CODEC = BlockCodecs.simpleCodec(GiantBearPlushBlock::new);

    public static final class_2754<class_2350> FACING = class_2383.field_11177;
    public static final class_2754<class_2756> HALF = class_2741.field_12533;
    /**
     * Only the lower half's SQUISH changes here: 0 is rest, and 1 and 2 are the two scheduled
     * animation steps.
     */
    public static final class_2758 SQUISH = PlushBlock.SQUISH; // squish animation stage

    /**
     * Lower-half outline, 13 by 16 by 13 pixels, with one rotated copy for each horizontal facing.
     */
    private static final Map<class_2350, class_265> LOWER = ShapeCompat.rotateHorizontal(
            class_2248.method_9541(1.5, 0, 2, 14.5, 16, 15));
    /**
     * The upper outline is 14 pixels tall, so the plush's top stops two pixels below the next
     * block.
     */
    private static final Map<class_2350, class_265> UPPER = ShapeCompat.rotateHorizontal(
            class_2248.method_9541(2, 0, 3, 14, 14, 13));

    public GiantBearPlushBlock(class_4970.class_2251 properties) {
        super(properties);
        // A new plush starts as an unsquished lower half, because placement builds its state from
        // this default.
        this.method_9590(this.field_10647.method_11664()
                .method_11657(FACING, class_2350.field_11043)
                .method_11657(HALF, class_2756.field_12607)
                .method_11657(SQUISH, 0));
    }

    public MapCodec<? extends class_2248> codec() {
        return CODEC;
    }

    /**
     * Every property must be registered here, or setting FACING, HALF or SQUISH on a state would
     * fail.
     */
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING, HALF, SQUISH);
    }

    public class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        return (state.method_11654(HALF) == class_2756.field_12607 ? LOWER : UPPER).get(state.method_11654(FACING));
    }

    @Override
    @Nullable
    public class_2680 method_9605(class_1750 context) {
        class_2338 pos = context.method_8037();
        class_1937 level = context.method_8045();
        // The block above must lie below the world's top height and be replaceable. With a top of
        // 320, y 318 passes and y 319 returns null, which cancels placement.
        if (pos.method_10264() < level.method_31600() - 1 && level.method_8320(pos.method_10084()).method_26166(context)) {
            // Facing is opposite to the placer's horizontal direction, so the plush faces whoever
            // placed it.
            return method_9564().method_11657(FACING, context.method_8042().method_10153());
        }
        return null;
    }

    public void method_9567(class_1937 level, class_2338 pos, class_2680 state, @Nullable class_1309 by, class_1799 stack) {
        // The upper half is derived from the placed state, so it gets the same facing and SQUISH
        // 0.
        level.method_8501(pos.method_10084(), state.method_11657(HALF, class_2756.field_12609));
    }

    /**
     * Only an upper half has a support rule: it needs this block's lower half below it.
     */
    public boolean method_9558(class_2680 state, class_4538 level, class_2338 pos) {
        if (state.method_11654(HALF) == class_2756.field_12609) {
            class_2680 below = level.method_8320(pos.method_10074());
            return below.method_27852(this) && below.method_11654(HALF) == class_2756.field_12607;
        }
        return true;
    }

    @Override
    public class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighbourState,
                                  class_1936 level, class_2338 pos, class_2338 neighbourPos) {
        class_2756 half = state.method_11654(HALF);
        // Each half listens only toward its partner: lower to UP, upper to DOWN. If the upper half
        // is broken, the lower half sees air above and becomes air too. A partner that has the
        // same half also fails the check.
        if (direction.method_10166() == class_2350.class_2351.field_11052 && (half == class_2756.field_12607) == (direction == class_2350.field_11036)) {
            return neighbourState.method_27852(this) && neighbourState.method_11654(HALF) != half
                    ? state : class_2246.field_10124.method_9564();
        }
        return super.method_9559(state, direction, neighbourState, level, pos, neighbourPos);
    }

    @Override
    public void method_9576(class_1937 level, class_2338 pos, class_2680 state, class_1657 player) {
        // On the server, breaking the upper half in creative removes the lower half here rather
        // than through the neighbour update.
        if (!level.method_8608() && player.method_7337() && state.method_11654(HALF) == class_2756.field_12609) {
            class_2338 bottom = pos.method_10074();
            class_2680 bottomState = level.method_8320(bottom);
            if (bottomState.method_27852(this) && bottomState.method_11654(HALF) == class_2756.field_12607) {
                // Flags 35 are 1, 2 and 32, and bit 32 skips drops, so the lower half yields no
                // item.
                level.method_8652(bottom, class_2246.field_10124.method_9564(), 35);
                // World event 2001 is sent with the lower state's raw id, and the breaking player
                // is the source.
                level.method_8444(player, 2001, bottom, class_2248.method_9507(bottomState));
            }
        }
        super.method_9576(level, pos, state, player);
    }

    @Override
    public class_1269 useWithoutItem(class_2680 state, class_1937 level, class_2338 pos, class_1657 player,
                                     class_3965 hit) {
        // All hug effects run on the server; the client only returns success.
        if (level instanceof class_3218 server) {
            class_2338 base = state.method_11654(HALF) == class_2756.field_12607 ? pos : pos.method_10074();
            class_2680 baseState = server.method_8320(base);
            class_5819 random = server.method_8409();
            // Pitch ranges from 0.9 to 1.25, and the second sound plays 0.2 higher.
            float pitch = 0.9f + random.method_43057() * 0.35f;
            server.method_8396(null, base, class_3417.field_14628, class_3419.field_15245, 1f, pitch);
            server.method_8396(null, base, class_3417.field_15219, class_3419.field_15245, 0.6f, pitch + 0.2f);
            boolean panda = this == ModBlocks.GIANT_PANDA_PLUSH;
            // The panda instance always plays the third sound. Other plushes play it only when the
            // roll of 0 to 2 is 0, one hug in three.
            if (panda || random.method_43048(3) == 0) {
                server.method_8396(null, base, class_3417.field_14604, class_3419.field_15245, 0.5f,
                        0.8f + random.method_43057() * 0.2f);
            }
            // Spawns three to five particles centred on the lower block and 1.7 above it, near the
            // plush's top.
            server.method_14199(class_2398.field_11201, base.method_10263() + 0.5, base.method_10264() + 1.7, base.method_10260() + 0.5,
                    3 + random.method_43048(3), 0.45, 0.3, 0.45, 0.0);
            // A squish starts only from rest, so a hug during the animation doesn't restart it.
            // The first step is scheduled 3 ticks later.
            if (baseState.method_27852(this) && baseState.method_11654(SQUISH) == 0) {
                server.method_8652(base, baseState.method_11657(SQUISH, 1), 2);
                server.method_39279(base, this, 3);
            }
            // The true flag shows the text in the action bar; the panda has its own key.
            player.method_7353(class_2561.method_43471(
                    panda ? "minigamesarcade.giant_panda.hug" : "minigamesarcade.giant_bear.hug"), true);
            if (player instanceof class_3222 sp) ArcadeProgress.award(sp, "bear_hug", "hugged");
        }
        return class_1269.field_5812;
    }

    /**
     * Stage 1 moves to 2 and reschedules 2 ticks on, and stage 2 returns to 0, so a squish lasts 3
     * + 2 = 5 ticks. Stage 0 does nothing.
     */
    public void method_9588(class_2680 state, class_3218 level, class_2338 pos, class_5819 random) {
        int s = state.method_11654(SQUISH);
        if (s == 1) {
            level.method_8652(pos, state.method_11657(SQUISH, 2), 2);
            level.method_39279(pos, this, 2);
        } else if (s == 2) {
            level.method_8652(pos, state.method_11657(SQUISH, 0), 2);
        }
    }

    public class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
    }

    /**
     * Mirroring becomes the rotation that the mirror applies to the current facing.
     */
    public class_2680 method_9569(class_2680 state, class_2415 mirror) {
        return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
    }
}
