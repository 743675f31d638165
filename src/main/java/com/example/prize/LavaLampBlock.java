/*
 * Defines a block whose outline is the same slim, centred column for every state and position, and
 * supplies a codec built from its settings constructor.
 */
package com.example.prize;

import com.example.compat.BlockCodecs;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_1922;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

/**
 * A lava lamp block with a slim outline.
 */
public class LavaLampBlock extends class_2248 {

    /**
     * The codec creates new instances from block settings through the constructor reference, and
     * codec() returns it.
     */
    public static final MapCodec<LavaLampBlock> CODEC = BlockCodecs.simpleCodec(LavaLampBlock::new);

    /** A 6 by 6 pixel column, 13.4 pixels tall, centred on the block. */
    private static final class_265 SHAPE = class_2248.method_9541(5, 0, 5, 11, 13.4, 11);

    public LavaLampBlock(class_4970.class_2251 p) {
        super(p);
    }

    public MapCodec<? extends class_2248> codec() {
        return CODEC;
    }

    /**
     * State, world and position are ignored, so every lava lamp gives back the one shared,
     * precomputed shape.
     */
    public class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos,
                                 class_3726 context) {
        return SHAPE;
    }
}
