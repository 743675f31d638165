package com.example.mixin;

import com.example.compat.inject.BlockHooks;

import net.minecraft.class_4970;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Adds {@link BlockHooks} to every block.
 */
@Mixin(class_4970.class)
public abstract class BlockBehaviourMixin implements BlockHooks {
}
