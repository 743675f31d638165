/*
 * Implements a lamp block with two boolean properties: LIT, which clicks and rising redstone edges
 * flip, and POWERED, which stores the last seen signal so that only edges react. Both paths go
 * through toggle, which writes the flipped LIT together with any property change the caller
 * already applied, then plays the switch sounds. State changes run only on the server side, while
 * the block entity ticker is attached only on the client side.
 */
package com.example.block.decor;

import com.example.ModBlockEntities;
import com.example.block.entity.DiscoBallBlockEntity;
import com.example.compat.BlockCodecs;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

/**
 * Disco ball lamp. Clicking it, or a rising redstone signal, switches its light
 * on and off; the visual effect is driven by the client-side block entity ticker
 * (see {@link DiscoBallBlockEntity}).
 */
public class DiscoBallBlock extends class_2248 implements class_2343 {
    public static final MapCodec<DiscoBallBlock> CODEC = BlockCodecs.simpleCodec(DiscoBallBlock::new);

    /** Whether the ball is switched on. */
    public static final class_2746 LIT = class_2741.field_12548;
    /** Mirrors neighbouring redstone so a rising signal can toggle the ball. */
    public static final class_2746 POWERED = class_2741.field_12484;

    /**
     * Centred column ten pixels wide on x and z and full block height, used for every state.
     */
    private static final class_265 SHAPE = class_2248.method_9541(3, 0, 3, 13, 16, 13);

    public DiscoBallBlock(class_4970.class_2251 properties) {
        super(properties);
        // New balls start lit and unpowered; placement then overwrites POWERED with the real
        // signal.
        method_9590(field_10647.method_11664().method_11657(LIT, true).method_11657(POWERED, false));
    }

    public MapCodec<? extends class_2248> codec() {
        return CODEC;
    }

    public class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        return SHAPE;
    }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(LIT, POWERED);
    }

    @Override
    public @Nullable class_2680 method_9605(class_1750 context) {
        // Records the current signal at placement without toggling, so a ball placed on a powered
        // spot stays lit and only a later rising edge switches it.
        return method_9564().method_11657(POWERED, context.method_8045().method_49803(context.method_8037()));
    }

    public @Nullable class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new DiscoBallBlockEntity(pos, state);
    }

    public @Nullable <T extends class_2586> class_5558<T> method_31645(class_1937 level, class_2680 state,
            class_2591<T> type) {
        // Server worlds and other block entity types get no ticker; the double cast only adapts
        // the DiscoBallBlockEntity method reference to the generic T.
        return level.method_8608() && type == ModBlockEntities.DISCO_BALL
                ? (class_5558<T>) (class_5558<DiscoBallBlockEntity>) DiscoBallBlockEntity::clientTick
                : null;
    }

    @Override
    public class_1269 useWithoutItem(class_2680 state, class_1937 level, class_2338 pos, class_1657 player,
            class_3965 hit) {
        if (!level.method_8608()) {
            toggle(state, level, pos);
            // Computed from the state before the toggle, so it equals the value toggle just wrote.
            boolean nowOn = !state.method_11654(LIT);
            player.method_7353(
                    class_2561.method_43471(nowOn ? "minigamesarcade.decor.disco_ball.on" : "minigamesarcade.decor.disco_ball.off")
                            .method_27692(nowOn ? class_124.field_1076 : class_124.field_1080),
                    true);
        }
        return class_1269.field_5812;
    }

    private static void toggle(class_2680 state, class_1937 level, class_2338 pos) {
        // Flips LIT of the state passed in rather than the world's state, so callers can fold
        // other changes such as POWERED into the same write.
        boolean lit = !state.method_11654(LIT);
        level.method_8652(pos, state.method_11657(LIT, lit), 3);
        // Switching on plays higher pitches than switching off, 1.4 and 1.5 against 0.8 and 0.7,
        // and the second sound is quieter when turning off.
        level.method_8396(null, pos, class_3417.field_15015.comp_349(), class_3419.field_15245, 0.3f, lit ? 1.4f : 0.8f);
        level.method_8396(null, pos, class_3417.field_26980, class_3419.field_15245, lit ? 1f : 0.6f, lit ? 1.5f : 0.7f);
    }

    public void method_9612(class_2680 state, class_1937 level, class_2338 pos, class_2248 neighbor, class_2338 fromPos, boolean movedByPiston) {
        if (level.method_8608()) {
            return;
        }
        boolean powered = level.method_49803(pos);
        // Returning on an unchanged signal keeps a steady power level from toggling the ball again
        // on each neighbour update.
        if (powered == state.method_11654(POWERED)) {
            return;
        }
        class_2680 next = state.method_11657(POWERED, powered);
        // Example: when the signal goes from off to on, POWERED goes from false to true and toggle
        // receives next, so one write stores the flipped LIT and POWERED true; when it goes from
        // on to off, only POWERED is recorded and LIT stays as it was.
        if (powered) {
            // a rising redstone signal toggles the ball just like a click
            toggle(next, level, pos);
        } else {
            // Falling edge: stores the signal so that the next rise is detected.
            level.method_8652(pos, next, 2);
        }
    }

    public void method_9496(class_2680 state, class_1937 level, class_2338 pos, class_5819 random) {
        level.method_8321(pos);
    }
}
