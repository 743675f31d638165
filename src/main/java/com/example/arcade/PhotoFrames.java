package com.example.arcade;

import java.util.List;
import java.util.Random;

import net.minecraft.class_3620;

/**
 * The photo booth's picture work on 128×128 map colour bytes (row-major, as in a map's colours):
 * cleaning client uploads, drawing the frame styles with the date stamp, and laying out the
 * four-shot strip. Stateless.
 */
public final class PhotoFrames {
    private static final int SIZE = 128;
    /** Map colour ids 0..61 exist, four shades each, so bytes 0..247 are valid. */
    private static final int VALID = 62 * 4;
    private static final String[] KEYS = {"classic", "neon", "gold", "film", "confetti"};

    private static final byte WHITE = shade(class_3620.field_16022), BLACK = shade(class_3620.field_16009),
            ORANGE = shade(class_3620.field_15987), GOLD = shade(class_3620.field_15994),
            MAGENTA = shade(class_3620.field_15998), CYAN = shade(class_3620.field_16026);
    private static final byte[] CONFETTI = {shade(class_3620.field_16020), ORANGE, GOLD,
            shade(class_3620.field_15997), CYAN, shade(class_3620.field_15984), MAGENTA, shade(class_3620.field_16030)};

    /** 3×5 digits and the dot for the date stamp, one row of three bits per digit of the int. */
    private static final int[] GLYPHS = {
            0x7B6F, 0x2C97, 0x73E7, 0x73CF, 0x5BC9, 0x79CF, 0x79EF, 0x7249, 0x7BEF, 0x7BCF};
    private static final int DOT = 0x0002;

    private PhotoFrames() {}

    /** The brightest shade of a map colour, as a map byte. */
    private static byte shade(class_3620 color) {
        return (byte) (color.field_16021 * 4 + 2);
    }

    /** How many frame styles there are; styles run from 0 to this minus one. */
    public static int styles() {
        return KEYS.length;
    }

    /** The style's name in {@code minigamesarcade.photo.style.<key>}. */
    public static String styleKey(int style) {
        return KEYS[style];
    }

    /** Replaces every byte that is no map colour with transparent, so no client reads past the table. */
    public static void sanitize(byte[] pixels) {
        for (int i = 0; i < pixels.length; i++) {
            if ((pixels[i] & 0xFF) >= VALID) pixels[i] = 0;
        }
    }

    /** Draws the style's frame and the date stamp over a 128×128 picture, in place. */
    public static void apply(byte[] pixels, int style, String date, long seed) {
        Random random = new Random(seed);
        switch (style) {
            case 1 -> {
                // Neon: magenta and cyan bands with a few white sparkles on them.
                border(pixels, 0, 3, MAGENTA);
                border(pixels, 3, 2, CYAN);
                for (int i = 0; i < 24; i++) borderDot(pixels, random, 5, WHITE);
            }
            case 2 -> {
                border(pixels, 0, 5, GOLD);
                border(pixels, 5, 1, BLACK);
            }
            case 3 -> {
                // Film: black bands top and bottom with sprocket holes, thin black sides.
                border(pixels, 0, 2, BLACK);
                fill(pixels, 0, 0, SIZE, 10, BLACK);
                fill(pixels, 0, SIZE - 10, SIZE, 10, BLACK);
                for (int x = 4; x < SIZE; x += 12) {
                    fill(pixels, x, 3, 5, 4, WHITE);
                    fill(pixels, x, SIZE - 7, 5, 4, WHITE);
                }
            }
            case 4 -> {
                border(pixels, 0, 6, WHITE);
                for (int i = 0; i < 60; i++) borderDot(pixels, random, 6, CONFETTI[random.nextInt(CONFETTI.length)]);
            }
            default -> border(pixels, 0, 4, WHITE);
        }
        // Orange, like an old camera's date print, in the lower right corner inside the frame.
        stamp(pixels, date, SIZE - 12 - width(date), SIZE - 17, ORANGE);
    }

    /**
     * The strip print: the four unframed shots in a 2×2 grid on white, scaled to 56×56 each, with
     * the date under them. Fewer shots leave their cells white.
     */
    public static byte[] collage(List<byte[]> rawFrames, String date) {
        byte[] out = new byte[SIZE * SIZE];
        fill(out, 0, 0, SIZE, SIZE, WHITE);
        for (int f = 0; f < Math.min(4, rawFrames.size()); f++) {
            byte[] src = rawFrames.get(f);
            int ox = 4 + (f % 2) * 64, oy = 4 + (f / 2) * 60;
            for (int y = 0; y < 56; y++) {
                for (int x = 0; x < 56; x++) {
                    int s = (y * SIZE / 56) * SIZE + x * SIZE / 56;
                    if (s < src.length) out[(oy + y) * SIZE + ox + x] = src[s];
                }
            }
        }
        stamp(out, date, (SIZE - width(date)) / 2, 121, BLACK);
        return out;
    }

    /** A band {@code width} pixels wide, {@code inset} pixels in from the edge. */
    private static void border(byte[] px, int inset, int width, byte color) {
        int inner = SIZE - 2 * inset;
        fill(px, inset, inset, inner, width, color);
        fill(px, inset, SIZE - inset - width, inner, width, color);
        fill(px, inset, inset, width, inner, color);
        fill(px, SIZE - inset - width, inset, width, inner, color);
    }

    /** One 2×2 dot somewhere on the outer band of the given width. */
    private static void borderDot(byte[] px, Random random, int band, byte color) {
        int along = random.nextInt(SIZE - 1), across = random.nextInt(Math.max(1, band - 1));
        switch (random.nextInt(4)) {
            case 0 -> fill(px, along, across, 2, 2, color);
            case 1 -> fill(px, along, SIZE - 2 - across, 2, 2, color);
            case 2 -> fill(px, across, along, 2, 2, color);
            default -> fill(px, SIZE - 2 - across, along, 2, 2, color);
        }
    }

    private static void fill(byte[] px, int x0, int y0, int w, int h, byte color) {
        for (int y = Math.max(0, y0); y < Math.min(SIZE, y0 + h); y++) {
            for (int x = Math.max(0, x0); x < Math.min(SIZE, x0 + w); x++) px[y * SIZE + x] = color;
        }
    }

    private static int width(String text) {
        return text.length() * 4 - 1;
    }

    /** Draws digits and dots 3×5 with one pixel between characters; other characters stay blank. */
    private static void stamp(byte[] px, String text, int x0, int y0, byte color) {
        for (int c = 0; c < text.length(); c++) {
            char ch = text.charAt(c);
            int glyph = ch == '.' ? DOT : ch >= '0' && ch <= '9' ? GLYPHS[ch - '0'] : 0;
            for (int row = 0; row < 5; row++) {
                for (int col = 0; col < 3; col++) {
                    if ((glyph >> ((4 - row) * 3 + (2 - col)) & 1) != 0) {
                        fill(px, x0 + c * 4 + col, y0 + row, 1, 1, color);
                    }
                }
            }
        }
    }
}
