/*
 * Defines a two-block garden defense cabinet on top of TallMachineBlock, supplying lower and upper
 * collision shapes and a use action. Using it passes the player and the position given by the
 * parent straight to GardenManager.open.
 */
package com.example.block;

import com.example.arcade.GardenManager;
import com.example.compat.BlockCodecs;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_259;
import net.minecraft.class_3222;
import net.minecraft.class_4970;

/**
 * Garden defense cabinet, 2 blocks tall (see {@link TallMachineBlock}).
 */
public class GardenDefenseBlock extends TallMachineBlock {
    public static final MapCodec<GardenDefenseBlock> CODEC = BlockCodecs.simpleCodec(GardenDefenseBlock::new);

    /**
     * Lower cell: a front section at z 2–16 up to 9 px, with the body set back to z 5 above it.
     * Upper cell: the body at z 5–16 up to 12 px, then a full-width top reaching forward to z 3.
     */
    public GardenDefenseBlock(class_4970.class_2251 p) {
        // Collision built from the model's cuboids, in model px.
        super(p,
                class_259.method_1084(
                        class_2248.method_9541(1, 0, 2, 15, 9, 16),
                        class_2248.method_9541(1, 9, 5, 15, 16, 16)),
                class_259.method_1084(
                        class_2248.method_9541(1, 0, 5, 15, 12, 16),
                        class_2248.method_9541(0, 12, 3, 16, 16, 16)));
    }

    public MapCodec<? extends class_2248> codec() {
        return CODEC;
    }

    @Override
    protected void open(class_3222 player, class_2338 lowerPos) {
        // GardenManager receives the position as given and does no further checks here.
        GardenManager.open(player, lowerPos);
    }

}
