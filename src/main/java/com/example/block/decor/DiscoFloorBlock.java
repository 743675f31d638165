/*
 * Implements a floor tile whose LIT property is recomputed from the redstone signal and a mode
 * flag, INVERTED, through the single rule in litFor. Placement, neighbour updates and clicks all
 * apply that rule, so the stored LIT matches the current mode and signal after each of those
 * events. ALT is set once at placement from the position's checkerboard parity and is never
 * changed afterwards.
 */
package com.example.block.decor;

import com.example.compat.BlockCodecs;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

/**
 * Floor tile of the dance floor.
 *
 * By default the tile is lit unless it receives a redstone signal. Clicking it
 * switches to redstone mode, where it is lit only while powered.
 */
public class DiscoFloorBlock extends class_2248 {
    public static final MapCodec<DiscoFloorBlock> CODEC = BlockCodecs.simpleCodec(DiscoFloorBlock::new);

    public static final class_2746 LIT = class_2741.field_12548;
    /** When true the tile is lit only while powered. */
    public static final class_2746 INVERTED = class_2741.field_12501;
    /** Checkerboard parity of the tile's position. */
    public static final class_2746 ALT = class_2746.method_11825("alt");

    public DiscoFloorBlock(class_4970.class_2251 properties) {
        super(properties);
        method_9590(field_10647.method_11664().method_11657(LIT, true).method_11657(INVERTED, false).method_11657(ALT, false));
    }

    public MapCodec<DiscoFloorBlock> codec() {
        return CODEC;
    }

    /**
     * Truth table: unpowered and not inverted gives lit, powered and not inverted gives dark, and
     * with INVERTED set it flips so the tile is lit only while powered.
     */
    private static boolean litFor(boolean powered, boolean inverted) {
        return powered == inverted;
    }

    @Override
    public @Nullable class_2680 method_9605(class_1750 context) {
        class_2338 pos = context.method_8037();
        boolean powered = context.method_8045().method_49803(pos);
        // checkerboard parity from the block position
        boolean alt = ((pos.method_10263() + pos.method_10264() + pos.method_10260()) & 1) == 1;
        // INVERTED keeps its default false, so a new tile starts in the mode where it is lit
        // unless powered.
        return method_9564().method_11657(ALT, alt).method_11657(LIT, litFor(powered, false));
    }

    public void method_9612(class_2680 state, class_1937 level, class_2338 pos, class_2248 neighbor, class_2338 fromPos, boolean movedByPiston) {
        if (level.method_8608()) {
            return;
        }
        boolean lit = litFor(level.method_49803(pos), state.method_11654(INVERTED));
        // Writes only when the computed value differs from the stored one.
        if (lit != state.method_11654(LIT)) {
            level.method_8652(pos, state.method_11657(LIT, lit), 2);
        }
    }

    @Override
    public class_1269 useWithoutItem(class_2680 state, class_1937 level, class_2338 pos, class_1657 player,
            class_3965 hit) {
        if (!level.method_8608()) {
            boolean inverted = !state.method_11654(INVERTED);
            boolean lit = litFor(level.method_49803(pos), inverted);
            // Mode and LIT change in one write, so the tile never keeps the old light state under
            // the new mode.
            level.method_8652(pos, state.method_11657(INVERTED, inverted).method_11657(LIT, lit), 3);
            // Pitch 0.6 marks entering redstone mode and 0.5 marks returning to the default mode.
            level.method_8396(null, pos, class_3417.field_14762, class_3419.field_15245, 0.5f, inverted ? 0.6f : 0.5f);
            player.method_7353(
                    class_2561.method_43471(inverted
                            ? "minigamesarcade.decor.disco_floor.redstone"
                            : "minigamesarcade.decor.disco_floor.always"),
                    true);
        }
        return class_1269.field_5812;
    }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(LIT, INVERTED, ALT);
    }
}
