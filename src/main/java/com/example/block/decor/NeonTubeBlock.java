package com.example.block.decor;

import com.example.compat.BlockCodecs;
import com.mojang.serialization.MapCodec;

import java.util.Map;

import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2754;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

/**
 * A thin glowing tube running along one axis, like an end rod. It lies along the axis of the
 * face it is placed against, so tubes can be chained in any direction.
 */
public class NeonTubeBlock extends class_2248 {
    public static final MapCodec<NeonTubeBlock> CODEC = BlockCodecs.simpleCodec(NeonTubeBlock::new);

    public static final class_2754<class_2350.class_2351> AXIS = class_2741.field_12496;

    /** A 2 by 2 pixel rod through the block centre, one per axis. */
    private static final Map<class_2350.class_2351, class_265> SHAPES = Map.of(
            class_2350.class_2351.field_11048, class_2248.method_9541(0, 7, 7, 16, 9, 9),
            class_2350.class_2351.field_11052, class_2248.method_9541(7, 0, 7, 9, 16, 9),
            class_2350.class_2351.field_11051, class_2248.method_9541(7, 7, 0, 9, 9, 16));

    public NeonTubeBlock(class_4970.class_2251 properties) {
        super(properties);
        method_9590(field_10647.method_11664().method_11657(AXIS, class_2350.class_2351.field_11052));
    }

    @Override
    public MapCodec<NeonTubeBlock> codec() {
        return CODEC;
    }

    public class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        return SHAPES.get(state.method_11654(AXIS));
    }

    @Override
    public @Nullable class_2680 method_9605(class_1750 context) {
        return method_9564().method_11657(AXIS, context.method_8038().method_10166());
    }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(AXIS);
    }
}
