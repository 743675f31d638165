package com.example.hamster;

import net.minecraft.class_5819;

/**
 * What a hamster looks like: its fur, and the hat and outfit it wears (index 0 = none), each an
 * index into {@link #FURS}, {@link #HATS} and {@link #OUTFITS}. Packed into one int for item data,
 * the entity tracker and the cage.
 */
public record HamsterLook(int fur, int hat, int outfit) {
    /** Fur names: lang key {@code minigamesarcade.hamster.fur.<name>}; the brush cycles through them. */
    public static final String[] FURS = {"golden", "cream", "chocolate", "silver"};
    /** ARGB body colour per fur; golden matches the item tint's fallback for a mystery hamster. */
    public static final int[] FUR_BODY = {0xFFE0A050, 0xFFF2E4C8, 0xFF8A5A2B, 0xFFA8A8B0};
    /** Hat names (item {@code hamster_hat_<name>}); slot 0 means no hat and has no item. */
    public static final String[] HATS = {"none", "party", "top", "crown"};
    /** Outfit names (item {@code hamster_outfit_<name>}); slot 0 means no outfit and has no item. */
    public static final String[] OUTFITS = {"none", "scarf", "cape", "jersey"};

    /** The default look, equal to {@code unpack(0)}. */
    public static final HamsterLook PLAIN = new HamsterLook(0, 0, 0);

    /** One byte per field: fur, then hat, then outfit. */
    public int pack() {
        return fur | hat << 8 | outfit << 16;
    }

    /**
     * Accepts any int: each field is clamped into its table, so callers can index the tables with
     * the result (saved data may come from a version with more entries).
     */
    public static HamsterLook unpack(int packed) {
        return new HamsterLook(clamp(packed & 0xFF, FURS.length), clamp(packed >> 8 & 0xFF, HATS.length),
                clamp(packed >> 16 & 0xFF, OUTFITS.length));
    }

    private static int clamp(int value, int length) {
        return Math.min(value, length - 1);
    }

    /** A random fur with nothing worn. */
    public static HamsterLook randomFur(class_5819 random) {
        return new HamsterLook(random.method_43048(FURS.length), 0, 0);
    }

    public HamsterLook withHat(int hat) {
        return new HamsterLook(fur, hat, outfit);
    }

    public HamsterLook withOutfit(int outfit) {
        return new HamsterLook(fur, hat, outfit);
    }
}
