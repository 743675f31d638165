/*
 * Registers the arcade music discs: for each Disc in DISCS, register() creates a sound event and a
 * record item and appends the item to ITEMS in the same order. That shared order lets item(index)
 * and of(stack) translate between items and Disc entries by index, so both depend on register()
 * having run first.
 */
package com.example.arcade;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1813;
import net.minecraft.class_1814;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.jetbrains.annotations.Nullable;

/** Arcade music discs: one sound event and one record item per disc. */
public final class ArcadeDiscs {
    private ArcadeDiscs() {}

    /**
     * comparator is passed to the record item as its comparator value. seconds is rounded to whole
     * seconds for the item's length, so 158.36 becomes 158.
     */
    public record Disc(String id, int bpm, int meter, int comparator, float seconds, int price) {
        public class_2960 soundId() {
            return new class_2960("minigamesarcade", "music_disc." + id);
        }

        public String itemName() {
            return "music_disc_" + id;
        }
    }

    /** Disc definitions; the registered items follow this order. */
    public static final List<Disc> DISCS = List.of(
            new Disc("insert_coin", 140, 4, 1, 135.0F, 180),
            new Disc("roll_up", 168, 3, 2, 158.36F, 180),
            new Disc("tilt", 170, 4, 3, 111.71F, 180),
            new Disc("pachinko_plinks", 116, 4, 4, 162.31F, 200),
            new Disc("lawn_and_order", 118, 4, 5, 159.61F, 220),
            new Disc("dance_dash", 124, 4, 6, 152.03F, 220),
            new Disc("hog_wild", 176, 2, 7, 101.86F, 200),
            new Disc("lane_lights", 116, 4, 8, 162.31F, 240),
            new Disc("grab_a_plush", 132, 4, 9, 143.0F, 200),
            new Disc("neon_nights", 112, 4, 10, 168.0F, 260));

    private static final List<class_1792> ITEMS = new ArrayList<>();

    public static void register() {
        // A second call returns at once, so the sound events and items are registered only once.
        if (!ITEMS.isEmpty()) return;
        for (Disc disc : DISCS) {
            class_2960 sound = disc.soundId();
            class_3414 event = class_2378.method_10230(class_7923.field_41172, sound, class_3414.method_47908(sound));
            class_5321<class_1792> key = class_5321.method_29179(class_7924.field_41197,
                    new class_2960("minigamesarcade", disc.itemName()));
            // Each disc stacks to at most one.
            class_1792 item = new class_1813(disc.comparator(), event,
                    new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8903),
                    Math.round(disc.seconds()));
            ITEMS.add(class_2378.method_39197(class_7923.field_41178, key, item));
        }
    }

    public static List<class_1792> items() {
        return ITEMS;
    }

    public static class_1792 item(int index) {
        return ITEMS.get(index);
    }

    @Nullable
    public static Disc of(class_1799 stack) {
        // An item's index in ITEMS equals its disc's index in DISCS, so the third registered item
        // gives "tilt". Items not in this list, and any stack checked before register(), give
        // null.
        int index = ITEMS.indexOf(stack.method_7909());
        return index < 0 ? null : DISCS.get(index);
    }
}
