/*
 * Defines the plinko cabinet as a TallMachineBlock with a 12-pixel-deep lower box and a
 * 10-pixel-deep upper box, both 15 wide and flush with the z = 16 side, and opens it through
 * PlinkoNetworking.
 */
package com.example.block;

import com.example.compat.BlockCodecs;
import com.example.network.PlinkoNetworking;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_4970;

public class PlinkoMachineBlock extends TallMachineBlock {
    public static final MapCodec<PlinkoMachineBlock> CODEC =
            BlockCodecs.simpleCodec(PlinkoMachineBlock::new);

    public PlinkoMachineBlock(class_4970.class_2251 properties) {
        super(properties,
                class_2248.method_9541(0.5, 0, 4, 15.5, 16, 16),
                class_2248.method_9541(0.5, 0, 6, 15.5, 16, 16));
    }

    @Override
    public MapCodec<? extends class_2248> codec() {
        return CODEC;
    }

    /**
     * lowerPos goes unchanged to PlinkoNetworking.open.
     */
    @Override
    protected void open(class_3222 player, class_2338 lowerPos) {
        PlinkoNetworking.open(player, lowerPos);
    }
}
