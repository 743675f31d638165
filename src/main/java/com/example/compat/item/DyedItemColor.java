package com.example.compat.item;

import net.minecraft.class_1799;
import net.minecraft.class_2487;

public record DyedItemColor(int rgb, boolean showInTooltip) {

    /** Opaque rgb of a stack's bare {@code display.color}, or {@code fallback} (as {@code 0xAARRGGBB}). */
    public static int getOrDefault(class_1799 stack, int fallback) {
        class_2487 display = stack.method_7941("display");
        // OR-ing 0xFF000000 sets full alpha, so a stored 0x3366CC returns 0xFF3366CC. The fallback
        // is returned unchanged.
        return display != null && display.method_10573("color", 99) ? 0xFF000000 | display.method_10550("color") : fallback;
    }
}
