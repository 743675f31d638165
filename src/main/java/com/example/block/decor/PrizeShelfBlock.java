package com.example.block.decor;

import com.example.block.entity.PrizeShelfBlockEntity;
import com.example.compat.BlockCodecs;
import com.example.compat.Interact;
import com.example.compat.ItemInteractionResult;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2383;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

/**
 * A two-tier display shelf for prizes. Each tier has a left and a right spot: clicking a free
 * spot with an item puts one of it there, clicking a filled spot takes the prize back.
 */
public class PrizeShelfBlock extends FacingDecorBlock implements class_2343 {
    public static final MapCodec<PrizeShelfBlock> CODEC = BlockCodecs.simpleCodec(PrizeShelfBlock::new);

    public PrizeShelfBlock(class_4970.class_2251 properties) {
        // Back board with a bottom, middle and top board, open towards the front (north).
        super(properties, class_259.method_17786(
                class_2248.method_9541(0, 0, 14, 16, 16, 16),
                class_2248.method_9541(0, 0, 2, 16, 2, 14),
                class_2248.method_9541(0, 7, 2, 16, 9, 14),
                class_2248.method_9541(0, 14, 2, 16, 16, 14)));
    }

    @Override
    public MapCodec<? extends class_2383> codec() {
        return CODEC;
    }

    @Override
    public @Nullable class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new PrizeShelfBlockEntity(pos, state);
    }

    /**
     * The spot under the click: 0 and 1 on the lower tier, 2 and 3 on the upper one, in order of
     * local x (west to east for a shelf facing north).
     */
    private static int slot(class_2680 state, class_2338 pos, class_3965 hit) {
        double[] local = FacingDecorBlock.localHit(state.method_11654(field_11177), pos, hit.method_17784());
        // The middle board's top is at 9 pixels, so its top face already counts as the upper tier.
        int tier = local[1] >= 0.5 ? 1 : 0;
        int side = local[0] >= 0.5 ? 1 : 0;
        return tier * 2 + side;
    }

    @Override
    public ItemInteractionResult useItemOn(class_1799 stack, class_2680 state, class_1937 level, class_2338 pos,
            class_1657 player, class_1268 hand, class_3965 hit) {
        int slot = slot(state, pos, hit);
        // An empty hand or a filled spot goes on to the empty-hand use, which takes a prize back.
        if (stack.method_7960() || !(level.method_8321(pos) instanceof PrizeShelfBlockEntity shelf)
                || !shelf.stack(slot).method_7960()) {
            return Interact.item(Interact.TRY_WITH_EMPTY_HAND);
        }
        if (level instanceof class_3218) {
            shelf.put(slot, stack.method_46651(1));
            if (!player.method_31549().field_7477) {
                stack.method_7934(1);
            }
            level.method_8396(null, pos, class_3417.field_14718, class_3419.field_15245, 0.6f, 1.2f);
        }
        return Interact.item(class_1269.field_5812);
    }

    @Override
    public class_1269 useWithoutItem(class_2680 state, class_1937 level, class_2338 pos, class_1657 player,
            class_3965 hit) {
        if (!(level.method_8321(pos) instanceof PrizeShelfBlockEntity shelf)) return class_1269.field_5811;
        int slot = slot(state, pos, hit);
        if (shelf.stack(slot).method_7960()) return class_1269.field_5811;
        if (level instanceof class_3218) {
            // Goes into the inventory, or drops at the player's feet when it is full.
            player.method_31548().method_7398(shelf.take(slot));
            level.method_8396(null, pos, class_3417.field_15197, class_3419.field_15245, 0.4f, 1.0f);
        }
        return class_1269.field_5812;
    }

    @Override
    public void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState,
            boolean movedByPiston) {
        // The prizes drop when the shelf itself goes, before super removes the block entity.
        if (!state.method_27852(newState.method_26204())
                && world.method_8321(pos) instanceof PrizeShelfBlockEntity shelf) {
            shelf.preRemoveSideEffects(pos, state);
        }
        super.method_9536(state, world, pos, newState, movedByPiston);
    }
}
