/*
 * Supplies overridable defaults for block interactions: both use methods return pass results and
 * codec() returns null, so an implementer overrides only the cases it handles. The held-item path
 * and the empty-hand path are separate methods with separate result types.
 */
package com.example.compat.inject;

import com.example.compat.ItemInteractionResult;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3965;

import org.jetbrains.annotations.Nullable;

/**
 * Block interaction hooks. Every method defaults to passing the interaction on.
 */
public interface BlockHooks {

    /**
     * This is the held-item variant. It returns the compat ItemInteractionResult rather than
     * class_1269, so its pass value differs from useWithoutItem's.
     */
    default ItemInteractionResult useItemOn(
            class_1799 itemStack,
            class_2680 state,
            class_1937 level,
            class_2338 pos,
            class_1657 player,
            class_1268 hand,
            class_3965 hitResult) {
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    default class_1269 useWithoutItem(
            class_2680 state,
            class_1937 level,
            class_2338 pos,
            class_1657 player,
            class_3965 hitResult) {
        return class_1269.field_5811; // PASS
    }

    /**
     * The block's codec, or null when none is provided.
     */
    @Nullable
    default MapCodec<? extends class_2248> codec() {
        return null;
    }
}
