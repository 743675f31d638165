package com.example.block.decor;

import com.example.compat.BlockCodecs;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2754;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

/**
 * Queue barrier: brass posts ({@code post} true) with velvet rope blocks ({@code post} false)
 * strung between them. A rope runs along a horizontal axis; posts look the same either way.
 */
public class VelvetRopeBlock extends class_2248 {
    public static final MapCodec<VelvetRopeBlock> CODEC = BlockCodecs.simpleCodec(p -> new VelvetRopeBlock(p, false));

    /** The direction the rope runs in. Both kinds carry it, as the state is built before post is set. */
    public static final class_2754<class_2350.class_2351> AXIS = class_2741.field_12529;

    private static final class_265 POST = class_259.method_17786(
            class_2248.method_9541(4, 0, 4, 12, 1, 12),
            class_2248.method_9541(7, 1, 7, 9, 13, 9),
            class_2248.method_9541(6, 13, 6, 10, 15, 10));
    private static final class_265 ROPE_X = class_2248.method_9541(0, 9, 7, 16, 11, 9);
    private static final class_265 ROPE_Z = class_2248.method_9541(7, 9, 0, 9, 11, 16);

    private final boolean post;

    public VelvetRopeBlock(class_4970.class_2251 properties, boolean post) {
        super(properties);
        this.post = post;
        method_9590(field_10647.method_11664().method_11657(AXIS, class_2350.class_2351.field_11048));
    }

    @Override
    public MapCodec<VelvetRopeBlock> codec() {
        return CODEC;
    }

    public class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        if (post) return POST;
        return state.method_11654(AXIS) == class_2350.class_2351.field_11048 ? ROPE_X : ROPE_Z;
    }

    @Override
    public @Nullable class_2680 method_9605(class_1750 context) {
        // Clicking the side of a post or rope continues the line away from it; placed on a floor,
        // the rope runs across the player's view.
        class_2350 side = context.method_8038();
        class_2350.class_2351 axis = side.method_10166().method_10179()
                ? side.method_10166() : context.method_8042().method_10170().method_10166();
        return method_9564().method_11657(AXIS, axis);
    }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(AXIS);
    }
}
