package com.example.block.entity;

import com.example.ModBlockEntities;
import com.example.compat.CompatBlockEntity;

import net.minecraft.class_2338;
import net.minecraft.class_2680;

/**
 * The START block of a skee-ball lane. The game's live state is kept by
 * {@code arcade.SkeeBallManager}, keyed by this block's position, and reaches clients through
 * {@code network.SkeeNetworking}'s payloads, so this block entity stores nothing.
 */
public class SkeeLaneBlockEntity extends CompatBlockEntity {
    public SkeeLaneBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.SKEE_LANE, pos, state);
    }
}
