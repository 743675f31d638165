package com.example.mixin;

import com.example.compat.inject.ItemStackHooks;

import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Adds {@link ItemStackHooks} to every item stack.
 */
@Mixin(class_1799.class)
public abstract class ItemStackMixin implements ItemStackHooks {
}
