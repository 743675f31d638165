/*
 * Defines a thin wall panel that carries a NeonSignBlockEntity and, when used with no item, asks
 * DecorNetworking to open the sign editor for that position. Wall attachment comes from
 * WallPanelBlock; this class adds only the shape, the block entity and the use action.
 */
package com.example.block;

import com.example.block.entity.NeonSignBlockEntity;
import com.example.compat.BlockCodecs;
import com.example.network.DecorNetworking;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

/** Wall-mounted neon sign, edited through a sign screen. */
public class NeonSignBlock extends WallPanelBlock implements class_2343 {

    /**
     * Builds decoded blocks through the properties-only constructor, so each one gets the fixed
     * panel shape.
     */
    public static final MapCodec<NeonSignBlock> CODEC = BlockCodecs.simpleCodec(NeonSignBlock::new);

    public NeonSignBlock(class_4970.class_2251 properties) {
        // Flat wall panel, 1.5px deep and 10px tall.
        super(properties, class_2248.method_9541(0, 3, 14.5, 16, 13, 16));
    }

    @Override
    public MapCodec<NeonSignBlock> codec() {
        return CODEC;
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new NeonSignBlockEntity(pos, state);
    }

    @Override
    public class_1269 useWithoutItem(class_2680 state, class_1937 level, class_2338 pos,
            class_1657 player, class_3965 hit) {
        // The editor opens only from the server branch for class_3222 players; both sides return
        // field_5812, and no ticker is provided.
        if (!level.method_8608() && player instanceof class_3222 sp) {
            DecorNetworking.openSign(sp, pos);
        }
        return class_1269.field_5812;
    }
}
