/*
 * Defines the pinball cabinet as a TallMachineBlock whose lower half joins two stacked boxes and
 * whose upper half is one box at the back, with its open action going to PinballNetworking.
 */
package com.example.block;

import com.example.compat.BlockCodecs;
import com.example.network.PinballNetworking;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_259;
import net.minecraft.class_3222;
import net.minecraft.class_4970;

public class PinballMachineBlock extends TallMachineBlock {
    public static final MapCodec<PinballMachineBlock> CODEC =
            BlockCodecs.simpleCodec(PinballMachineBlock::new);

    /**
     * Lower shape joins via method_1084 a box from y 0 to 8 and one from 8 to 14, both full depth
     * and 14 wide. The upper box runs z 11 to 16, 5 pixels deep.
     */
    public PinballMachineBlock(class_4970.class_2251 properties) {
        // Lower block: cabinet base and playfield; upper block: backbox at the rear.
        super(properties,
                class_259.method_1084(
                        class_2248.method_9541(1, 0, 0, 15, 8, 16),
                        class_2248.method_9541(1, 8, 0, 15, 14, 16)),
                class_2248.method_9541(1, 0, 11, 15, 16, 16));
    }

    @Override
    public MapCodec<? extends class_2248> codec() {
        return CODEC;
    }

    @Override
    protected void open(class_3222 player, class_2338 lowerPos) {
        // Passes the player and lowerPos unchanged to PinballNetworking.open.
        PinballNetworking.open(player, lowerPos);
    }
}
