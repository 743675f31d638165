package com.example.block.entity;

import com.example.ModBlockEntities;
import com.example.compat.CompatBlockEntity;

import net.minecraft.class_2338;
import net.minecraft.class_2680;

/**
 * The master (A_LEFT) block of an air-hockey table. The game's live state is kept by
 * {@code arcade.AirHockeyManager}, keyed by this block's position, and reaches clients through
 * {@code network.AirHockeyNetworking}'s payloads, so this block entity stores nothing.
 */
public class AirHockeyBlockEntity extends CompatBlockEntity {
    public AirHockeyBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.AIR_HOCKEY, pos, state);
    }
}
