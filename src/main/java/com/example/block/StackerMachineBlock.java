/*
 * Stacker machine block built on TallMachineBlock's two-half body. A click that reaches open is
 * handed to StackerNetworking.openMachine with the lower position, and only the lower half gets a
 * StackerMachineBlockEntity.
 */
package com.example.block;

import com.example.block.entity.StackerMachineBlockEntity;
import com.example.compat.BlockCodecs;
import com.example.network.StackerNetworking;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2756;
import net.minecraft.class_3222;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

/** The stacker machine: two stacked blocks, with its block entity in the
 *  lower half. */
public class StackerMachineBlock extends TallMachineBlock implements class_2343 {

    public static final MapCodec<StackerMachineBlock> CODEC = BlockCodecs.simpleCodec(StackerMachineBlock::new);

    public StackerMachineBlock(class_4970.class_2251 properties) {
        // For the north-facing cell, the lower box spans z 1 to 16 and the upper box z 3 to 16, so
        // the upper half sits two pixels further back. The superclass rotates both boxes for each
        // facing.
        super(properties,
                class_2248.method_9541(1, 0, 1, 15, 16, 16),
                class_2248.method_9541(1, 0, 3, 15, 16, 16));
    }

    public MapCodec<? extends class_2248> codec() {
        return CODEC;
    }

    @Override
    protected void open(class_3222 player, class_2338 lowerPos) {
        StackerNetworking.openMachine(player, lowerPos);
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // The block entity lives only at the lower half, which is the position open receives.
        return state.method_11654(HALF) == class_2756.field_12607
                ? new StackerMachineBlockEntity(pos, state) : null;
    }
}
