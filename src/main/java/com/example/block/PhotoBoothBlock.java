/*
 * Defines a two-block TallMachineBlock cabinet whose lower and upper halves share one 14 by 16 by
 * 14 pixel box, flush with the z = 16 side, and whose open action goes to PhotoNetworking.
 */
package com.example.block;

import com.example.compat.BlockCodecs;
import com.example.network.PhotoNetworking;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_4970;

/** A two-block-tall photo booth cabinet. */
public class PhotoBoothBlock extends TallMachineBlock {

    public static final MapCodec<PhotoBoothBlock> CODEC =
            BlockCodecs.simpleCodec(PhotoBoothBlock::new);

    public PhotoBoothBlock(class_4970.class_2251 properties) {
        super(properties,
                class_2248.method_9541(1, 0, 2, 15, 16, 16),
                class_2248.method_9541(1, 0, 2, 15, 16, 16));
    }

    @Override
    public MapCodec<? extends class_2248> codec() {
        return CODEC;
    }

    /**
     * Passes the player and lowerPos unchanged to openBooth.
     */
    @Override
    protected void open(class_3222 player, class_2338 lowerPos) {
        PhotoNetworking.openBooth(player, lowerPos);
    }
}
