package com.example.client.compat;

import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;

/**
 * Item color provider for the hamster item: tint index 0 takes the stack's
 * {@link com.example.compat.item.DyedItemColor}, every other index is
 * untinted.
 */
@net.fabricmc.api.Environment(net.fabricmc.api.EnvType.CLIENT)
public final class ItemTints {

    private ItemTints() {}

    public static void register() {
        // Tint 0 falls back to 0xFFE0A050 when the stack has no dye color. Other indices return
        // opaque white, which leaves their color unchanged.
        ColorProviderRegistry.ITEM.register(
            (stack, tintIndex) -> tintIndex == 0
                ? com.example.compat.item.DyedItemColor.getOrDefault(
                    stack, 0xFFE0A050)
                : 0xFFFFFFFF,
            com.example.hamster.ModHamsters.HAMSTER_ITEM);
    }
}
