package com.example.compat;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3965;

/**
 * Adapters between {@link class_1269} and {@link ItemInteractionResult}.
 */
public final class Interact {
    /** Result meaning "fall through to the default block interaction". */
    public static final class_1269 TRY_WITH_EMPTY_HAND = class_1269.field_33562;

    private Interact() {
    }

    /**
     * {@code class_1269 -> ItemInteractionResult}; {@link #TRY_WITH_EMPTY_HAND} passes to the
     * default block interaction.
     */
    public static ItemInteractionResult item(class_1269 r) {
        // There is no default branch, so this switch must list every class_1269 constant.
        return switch (r) {
            case field_5812 -> ItemInteractionResult.SUCCESS;
            case field_21466 -> ItemInteractionResult.CONSUME;
            case field_33562 -> ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
            case field_5811 -> ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION;
            case field_5814 -> ItemInteractionResult.FAIL;
        };
    }

    /** Turns {@link #TRY_WITH_EMPTY_HAND} into a pass; other results are kept. */
    public static class_1269 plain(class_1269 r) {
        // This is identity comparison against the shared constant field_33562.
        return r == TRY_WITH_EMPTY_HAND ? class_1269.field_5811 : r;
    }

    /** Wraps {@code stack} in a result holder with {@link #plain} applied to {@code r}. */
    public static class_1271<class_1799> holder(class_1269 r, class_1799 stack) {
        return new class_1271<>(plain(r), stack);
    }

    /**
     * Runs the block's item interaction; if that passes to the default block interaction with the
     * main hand, tries {@code useWithoutItem}. Otherwise returns fail for a failed item
     * interaction and pass for anything else.
     */
    public static class_1269 use(class_2248 block, class_2680 state, class_1937 level, class_2338 pos,
                                 class_1657 player, class_1268 hand, class_3965 hit) {
        ItemInteractionResult item = block.useItemOn(player.method_5998(hand), state, level, pos, player, hand, hit);
        // A consuming item result ends the interaction with that result.
        if (item.consumesAction()) {
            return item.result();
        }
        // Only a main-hand pass reaches useWithoutItem; an off-hand pass never does.
        if (item == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == class_1268.field_5808) {
            class_1269 plain = block.useWithoutItem(state, level, pos, player, hit);
            // If useWithoutItem does not accept, its result is discarded and the item result
            // decides.
            if (plain.method_23665()) {
                return plain;
            }
        }
        // Every non-consuming result except FAIL, including a skip of the default interaction,
        // becomes field_5811.
        return item == ItemInteractionResult.FAIL ? class_1269.field_5814 : class_1269.field_5811;
    }
}
