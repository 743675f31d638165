/*
 * Defines a cage block that faces horizontally and hands all storing and releasing to its
 * HamsterCageBlockEntity. Placement turns the cage toward the player, and a use is forwarded to
 * the block entity on the server. When the cage is replaced by a different block, the block entity
 * drops the stored hamster before the parent removes it.
 */
package com.example.hamster;

import com.example.compat.BlockCodecs;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2586;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_3222;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

/**
 * A block for storing a hamster.
 * <p>{@link HamsterCageBlockEntity} does most of the heavy lifting.
 */
public class HamsterCageBlock extends class_2383 implements class_2343 {
    public static final MapCodec<HamsterCageBlock> CODEC = BlockCodecs.simpleCodec(HamsterCageBlock::new);
    /**
     * Coordinates are sixteenths of a block: inset one unit on each horizontal side and two units
     * short of full height.
     */
    private static final class_265 SHAPE = class_2248.method_9541(1D, 0D, 1D, 15D, 14D, 15D);

    public HamsterCageBlock(class_4970.class_2251 properties) {
        super(properties);
        // North is the default facing, so a state made without placement context still has a
        // value.
        this.method_9590(this.field_10647.method_11664().method_11657(field_11177, class_2350.field_11043));
    }

    public MapCodec<HamsterCageBlock> codec() {
        return CODEC;
    }

    public class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        return SHAPE;
    }

    @Override
    public @Nullable class_2680 method_9605(class_1750 context) {
        // Reverses the player's horizontal facing, so a player looking north places a cage facing
        // south, toward them.
        return this.method_9564().method_11657(field_11177, context.method_8042().method_10153());
    }

    @Override
    public class_1269 useWithoutItem(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hitResult) {
        // Only the server changes cage contents; the success result below is returned on both
        // sides either way.
        if (!level.method_8608()) {
            if (player instanceof class_3222 serverPlayer) {
                if (level.method_8321(pos) instanceof HamsterCageBlockEntity be) be.use(serverPlayer);
            }
        }
        return class_1269.field_5812;
    }

    @Override
    public void method_9536(class_2680 state, class_1937 level, class_2338 pos, class_2680 newState, boolean movedByPiston) {
        // The stored hamster drops before the block entity goes, so breaking the cage keeps it.
        if (!state.method_27852(newState.method_26204()) && level.method_8321(pos) instanceof HamsterCageBlockEntity be) {
            // Skipped when the new state is still this block, so changing only the cage's facing
            // keeps the hamster inside.
            be.preRemoveSideEffects(pos, state);
        }
        super.method_9536(state, level, pos, newState, movedByPiston);
    }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // Registers the facing property that both the constructor default and the placement state
        // set.
        builder.method_11667(field_11177);
    }

    @Nullable
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new HamsterCageBlockEntity(pos, state);
    }
}
