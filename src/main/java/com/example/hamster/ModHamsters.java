/*
 * Builds and registers the hamster entity type, its items, one item per hat and outfit variant,
 * and two blocks, each with a block item and a block entity type, all in the minigamesarcade
 * namespace. The work is done by static initialisers, which run in textual order the first time
 * the class is touched. TAB collects items for a creative tab: the race track item is added inside
 * its own block, and a later block appends the rest. register() only adds the entity's default
 * attributes; calling it also forces the static registrations to run first.
 */
package com.example.hamster;

import com.example.compat.item.DataComponentType;
import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1814;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_3619;
import net.minecraft.class_3620;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/** Registers the hamster system: the entity, its items, and the race track and cage blocks. */
public final class ModHamsters {
    private ModHamsters() {}

    /** Persistent component identities for the hamster look and win record. */
    public static final DataComponentType<Integer> LOOK = DataComponentType.persistent(
            new class_2960("minigamesarcade", "hamster_look"), Codec.INT);

    public static final DataComponentType<Integer> WINS = DataComponentType.persistent(
            new class_2960("minigamesarcade", "hamster_wins"), Codec.INT);

    /**
     * One key serves as the registry entry and, as its identifier string, as the name given to the
     * builder below, so the two cannot drift apart.
     */
    public static final class_5321<class_1299<?>> HAMSTER_KEY = class_5321.method_29179(class_7924.field_41266, new class_2960("minigamesarcade", "hamster"));

    /**
     * The hitbox is 0.42 wide by 0.36 tall, and the type is tracked within 8 chunks.
     */
    public static final class_1299<HamsterEntity> HAMSTER = class_2378.method_39197(
            class_7923.field_41177, HAMSTER_KEY,
            class_1299.class_1300.method_5903(HamsterEntity::new, class_1311.field_6294)
                    .method_17687(0.42f, 0.36f)
                    .method_27299(8)
                    .method_5905(HAMSTER_KEY.method_29177().toString()));

    /**
     * Stack size 1 with a non-default rarity; the helper applies the factory to these settings and
     * registers whatever item it returns.
     */
    public static final class_1792 HAMSTER_ITEM = item("hamster", HamsterItem::new,
            new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8907));

    public static final class_1792 BRUSH = item("hamster_brush", HamsterBrushItem::new,
            new class_1792.class_1793().method_7889(1));

    /**
     * Sized from the look tables so each hat or outfit index matches an item; slot 0 stays null,
     * so readers must skip it, as the loops below and the TAB block do.
     */
    public static final class_1792[] HATS = new class_1792[HamsterLook.HATS.length];
    public static final class_1792[] OUTFITS = new class_1792[HamsterLook.OUTFITS.length];

    /** Registers every wearable hat / outfit item; index 0 has no item. */
    static {
        // Starts at 1 because look index 0 has no wearable item.
        for (int i = 1; i < HATS.length; i++) {
            // Copy of the counter, since a lambda may capture only an effectively final variable;
            // HATS[2], for example, is built with index 2, and the boolean tells hats (true) from
            // outfits (false).
            int index = i;
            HATS[i] = item("hamster_hat_" + HamsterLook.HATS[i], p -> new HamsterAccessoryItem(p, true, index),
                    new class_1792.class_1793().method_7889(16));
        }
        for (int i = 1; i < OUTFITS.length; i++) {
            int index = i;
            OUTFITS[i] = item("hamster_outfit_" + HamsterLook.OUTFITS[i], p -> new HamsterAccessoryItem(p, false, index),
                    new class_1792.class_1793().method_7889(16));
        }
    }

    /**
     * Declared above the race track block, which adds to it; a static block placed earlier would
     * find it still null.
     */
    public static final List<class_1792> TAB = new ArrayList<>();

    public static final class_2248 RACE_TRACK;
    public static final class_2591<HamsterRaceBlockEntity> RACE_TRACK_ENTITY;
    static {
        class_2960 id = new class_2960("minigamesarcade", "hamster_race_track");
        class_5321<class_2248> blockKey = class_5321.method_29179(class_7924.field_41254, id);
        // Hardness 2.5, resistance 6.0, a light level of 7 in every state, and non-opaque.
        RACE_TRACK = class_2378.method_39197(class_7923.field_41175, blockKey, new HamsterRaceBlock(
                class_4970.class_2251.method_9637().method_9629(2.5f, 6.0f).method_9626(class_2498.field_11547)
                        .method_31710(class_3620.field_16014).method_9631(state -> 7).method_22488().method_50012(class_3619.field_15972)));
        class_5321<class_1792> itemKey = class_5321.method_29179(class_7924.field_41197, id);
        // This block item is not kept in a field, so TAB is the only place it can be reached from
        // here.
        class_1792 trackItem = class_2378.method_39197(class_7923.field_41178, itemKey,
                new class_1747(RACE_TRACK, new class_1792.class_1793().method_7894(class_1814.field_8903)));

        // The block entity type is valid only for this block and reuses the block's id.
        RACE_TRACK_ENTITY = class_2378.method_10230(class_7923.field_41181, id,
                FabricBlockEntityTypeBuilder.create(HamsterRaceBlockEntity::new, RACE_TRACK).build());
        // This makes the race track the first entry of TAB, ahead of everything the last static
        // block appends.
        TAB.add(trackItem);
    }

    public static final class_2248 CAGE;
    public static final class_1792 CAGE_ITEM;
    public static final class_2591<HamsterCageBlockEntity> CAGE_ENTITY;
    static {
        class_2960 id = new class_2960("minigamesarcade", "hamster_cage");
        class_5321<class_2248> blockKey = class_5321.method_29179(class_7924.field_41254, id);
        // Lower hardness and resistance than the race track (1.5 and 3.0), with its own sound
        // group, map colour and piston behaviour.
        CAGE = class_2378.method_39197(class_7923.field_41175, blockKey,
                new HamsterCageBlock(class_4970.class_2251.method_9637().method_9629(1.5f, 3.0f)
                        .method_9626(class_2498.field_11533).method_31710(class_3620.field_16026)
                        .method_22488().method_50012(class_3619.field_15971)));
        class_5321<class_1792> itemKey = class_5321.method_29179(class_7924.field_41197, id);
        CAGE_ITEM = class_2378.method_39197(class_7923.field_41178, itemKey,
                new class_1747(CAGE, new class_1792.class_1793()));
        CAGE_ENTITY = class_2378.method_10230(class_7923.field_41181, id,
                FabricBlockEntityTypeBuilder.create(HamsterCageBlockEntity::new, CAGE).build());
    }

    /** Creative tab order, after the race track item. */
    static {
        // Tab order: cage, hamster, brush, then every hat and every outfit in look-index order.
        TAB.add(CAGE_ITEM);
        TAB.add(HAMSTER_ITEM);
        TAB.add(BRUSH);
        // Both loops skip the null slot 0.
        for (int i = 1; i < HATS.length; i++) TAB.add(HATS[i]);
        for (int i = 1; i < OUTFITS.length; i++) TAB.add(OUTFITS[i]);
    }

    /** Registers the item built by the factory under the given path. */
    private static class_1792 item(String path, Function<class_1792.class_1793, class_1792> factory, class_1792.class_1793 settings) {
        // Every item goes under the minigamesarcade namespace, so paths must be unique among the
        // mod's items.
        class_5321<class_1792> key = class_5321.method_29179(class_7924.field_41197,
                new class_2960("minigamesarcade", path));
        // The registered item is returned, so callers can store it in a field.
        return class_2378.method_39197(class_7923.field_41178, key, factory.apply(settings));
    }

    /** Registers the hamster entity's default attributes. */
    public static void register() {
        // Reading HAMSTER here triggers the class's static initialisers, so every registration
        // above has run before the attributes are added.
        FabricDefaultAttributeRegistry.register(HAMSTER, HamsterEntity.createAttributes());
    }
}
