/*
 * Defines a two-block coin pusher on top of TallMachineBlock, supplying only its two shapes, its
 * block entity, its ticker and its use action. A CoinPusherBlockEntity exists only in the lower
 * half and ticks on the server. Using the machine hands the player to that entity's insert method
 * instead of opening a screen.
 */
package com.example.block;

import com.example.ModBlockEntities;
import com.example.block.entity.CoinPusherBlockEntity;
import com.example.compat.BlockCodecs;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2756;
import net.minecraft.class_3222;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

import org.jetbrains.annotations.Nullable;

/**
 * A coin pusher machine.
 *
 * 2 blocks tall, like the claw machine.
 */
public class CoinPusherBlock extends TallMachineBlock implements class_2343 {
    public static final MapCodec<CoinPusherBlock> CODEC = BlockCodecs.simpleCodec(CoinPusherBlock::new);

    public CoinPusherBlock(class_4970.class_2251 p) {
        // LOWER is the cabinet body (x/z 0.5–15.5), UPPER fills the whole cell — see TallMachineBlock.
        super(p, class_2248.method_9541(0.5, 0, 0.5, 15.5, 16, 15.5), class_2248.method_9541(0, 0, 0, 16, 16, 16));
    }

    public MapCodec<? extends class_2248> codec() {
        return CODEC;
    }

    // using the machine inserts a coin
    @Override
    protected void open(class_3222 player, class_2338 lowerPos) {
        // Reads the block entity at the given position and calls insert only when it is a
        // CoinPusherBlockEntity; a missing or different entity makes the use do nothing.
        if (player.method_37908().method_8321(lowerPos) instanceof CoinPusherBlockEntity pusher) {
            pusher.insert(player);
        }
    }

    @Nullable
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // HALF comes from the parent class; only the lower half gets the entity, so open must
        // receive the lower position to find it.
        return state.method_11654(HALF) == class_2756.field_12607 ? new CoinPusherBlockEntity(pos, state) : null;
    }

    @Nullable
    public <T extends class_2586> class_5558<T> method_31645(
            class_1937 level, class_2680 state, class_2591<T> type) {
        // Server-only ticker, and only for the COIN_PUSHER type, which keeps the cast in the
        // lambda valid.
        return level.method_8608() || type != ModBlockEntities.COIN_PUSHER ? null
                : (lvl, pos, st, be) -> CoinPusherBlockEntity.serverTick(lvl, pos, st, (CoinPusherBlockEntity) be);
    }
}
