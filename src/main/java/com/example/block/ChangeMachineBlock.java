/*
 * Defines the token change machine as an ArcadeMachineBlock with a fixed footprint of 12 × 16 × 11
 * pixels, from x 2–14, y 0–16 and z 3–14. Using it sends the player and the position on to
 * ShopNetworking.openChangeMachine.
 */
package com.example.block;

import com.example.compat.BlockCodecs;
import com.example.network.ShopNetworking;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_4970;

/** The token change machine. */
public class ChangeMachineBlock extends ArcadeMachineBlock {
    public static final MapCodec<ChangeMachineBlock> CODEC =
            BlockCodecs.simpleCodec(ChangeMachineBlock::new);

    public ChangeMachineBlock(class_4970.class_2251 properties) {
        // Footprint in model pixels: x 2–14, y 0–16, z 3–14.
        super(properties, class_2248.method_9541(2, 0, 3, 14, 16, 14));
    }

    /**
     * Returns the single shared CODEC, which is built from the constructor that takes only the
     * settings, since the shape is fixed inside that constructor.
     */
    public MapCodec<ChangeMachineBlock> codec() {
        return CODEC;
    }

    @Override
    protected void open(class_3222 player, class_2338 pos) {
        // The player and position are passed unchanged; all change machine logic lives in
        // ShopNetworking.
        ShopNetworking.openChangeMachine(player, pos);
    }
}
