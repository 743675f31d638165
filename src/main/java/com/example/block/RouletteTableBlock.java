/*
 * Turns the WideMachineBlock base into a roulette table. It passes a box 14.5 units high as the
 * shape and routes open to RouletteNetworking. Only states whose SIDE is false get a
 * RouletteBlockEntity, and ticking runs only where method_8608 is false, for the ROULETTE type.
 */
package com.example.block;

import com.example.ModBlockEntities;
import com.example.block.entity.RouletteBlockEntity;
import com.example.compat.BlockCodecs;
import com.example.network.RouletteNetworking;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

import org.jetbrains.annotations.Nullable;

/**
 * A roulette table built as a wide machine; only the main (non-side) block holds the block entity.
 */
public class RouletteTableBlock extends WideMachineBlock implements class_2343 {
    /**
     * Built from properties alone, like the other blocks in this package.
     */
    public static final MapCodec<RouletteTableBlock> CODEC = BlockCodecs.simpleCodec(RouletteTableBlock::new);

    public RouletteTableBlock(final class_4970.class_2251 properties) {
        super(properties, class_2248.method_9541(0, 0, 0, 16, 14.5, 16));
    }

    public MapCodec<RouletteTableBlock> codec() {
        return CODEC;
    }

    @Override
    protected void open(final class_3222 player, final class_2338 master) {
        // The player and master position supplied by the base class are forwarded unchanged.
        RouletteNetworking.open(player, master);
    }

    @Override
    public @Nullable class_2586 method_10123(final class_2338 pos, final class_2680 state) {
        // A state with SIDE true gets no block entity.
        return state.method_11654(SIDE) ? null : new RouletteBlockEntity(pos, state);
    }

    @Override
    public @Nullable <T extends class_2586> class_5558<T> method_31645(
            final class_1937 level, final class_2680 state, final class_2591<T> type) {
        // There is no client-side ticker. The cast below holds because only the ROULETTE type gets
        // past this check.
        if (level.method_8608() || type != ModBlockEntities.ROULETTE) return null;
        return (world, pos, blockState, blockEntity) -> RouletteBlockEntity
                .serverTick(world, pos, blockState, (RouletteBlockEntity) blockEntity);
    }
}
