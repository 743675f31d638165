/*
 * Defines a full-cube ArcadeMachineBlock whose open action sends the player and position to
 * ShopNetworking.openPrizeCounter.
 */
package com.example.block;

import com.example.compat.BlockCodecs;
import com.example.network.ShopNetworking;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_4970;

public class PrizeCounterBlock extends ArcadeMachineBlock {

    public static final MapCodec<PrizeCounterBlock> CODEC =
            BlockCodecs.simpleCodec(PrizeCounterBlock::new);

    public PrizeCounterBlock(class_4970.class_2251 properties) {
        super(properties, class_2248.method_9541(0, 0, 0, 16, 16, 16));
    }

    @Override
    public MapCodec<PrizeCounterBlock> codec() {
        return CODEC;
    }

    /**
     * Receives pos from ArcadeMachineBlock's use handling and passes it on unchanged.
     */
    @Override
    protected void open(class_3222 player, class_2338 pos) {
        ShopNetworking.openPrizeCounter(player, pos);
    }
}
