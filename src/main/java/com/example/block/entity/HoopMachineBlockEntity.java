package com.example.block.entity;

import com.example.ModBlockEntities;
import com.example.compat.CompatBlockEntity;

import net.minecraft.class_2338;
import net.minecraft.class_2680;

/**
 * The START block of a hoop-shot machine. The game's live state is kept by
 * {@code arcade.HoopManager}, keyed by this block's position, and reaches clients through
 * {@code network.HoopNetworking}'s payloads, so this block entity stores nothing.
 */
public class HoopMachineBlockEntity extends CompatBlockEntity {
    public HoopMachineBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.HOOP_MACHINE, pos, state);
    }
}
