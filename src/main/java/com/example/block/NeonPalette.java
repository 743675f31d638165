package com.example.block;

/**
 * The colours a neon sign can glow in. A sign stores an index into {@link #RGB}; the order
 * follows the neon tube colours ({@code ModDecor.TUBE_COLORS}), so index i matches tube i.
 */
public final class NeonPalette {
    private NeonPalette() {}

    /** Glow colour of each index, as 0xRRGGBB. */
    public static final int[] RGB = {
            0xF0F6FF, 0xFF2E4C, 0xFF8A1F, 0xFFE83A, 0x7CFF3A,
            0x2EF2FF, 0x3A6BFF, 0xB04CFF, 0xFF4FD8};

    /** Number of colours; valid sign colours run from 0 to COUNT - 1. */
    public static final int COUNT = RGB.length;
}
