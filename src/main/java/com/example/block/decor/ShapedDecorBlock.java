package com.example.block.decor;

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
 * A decorative block with one fixed shape and no facing, for pieces that look the same from
 * every side (the bar table). {@link FacingDecorBlock} is the rotating counterpart.
 */
public class ShapedDecorBlock extends class_2248 {
    private final class_265 shape;
    private final MapCodec<ShapedDecorBlock> codec;

    public ShapedDecorBlock(class_4970.class_2251 properties, class_265 shape) {
        super(properties);
        this.shape = shape;
        // Like FacingDecorBlock, the codec rebuilds a block carrying the same shape.
        this.codec = BlockCodecs.simpleCodec(p -> new ShapedDecorBlock(p, shape));
    }

    public MapCodec<? extends class_2248> codec() {
        return codec;
    }

    public class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        return shape;
    }
}
