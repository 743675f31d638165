/*
 * Registers the laser tag content as a side effect of class initialization: nine sound events, two
 * blocks each paired with a block item, a gun item, a vest item built on a zero-valued armor
 * material, and two block entity types bound to those blocks. Static fields initialize top to
 * bottom, so each field can only use those declared above it: the vest reads the material, and
 * each block entity type reads its block. Every entry goes through id, so all of them share the
 * minigamesarcade namespace.
 */
package com.example;

import com.example.lasertag.LaserGunItem;
import com.example.lasertag.LaserTagBaseBlock;
import com.example.lasertag.LaserTagBaseBlockEntity;
import com.example.lasertag.LaserTagConsoleBlock;
import com.example.lasertag.LaserTagConsoleBlockEntity;

import java.util.function.BiFunction;
import java.util.function.Function;

import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.class_1738;
import net.minecraft.class_1741;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1814;
import net.minecraft.class_1856;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3619;
import net.minecraft.class_3620;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * Registry for the Laser Tag minigame: console block, base block, weapon, vest,
 * their block entities, and all the game's sound events.
 */
public final class ModLaserTag {

    /**
     * Private constructor, since the class only holds static registrations.
     */
    private ModLaserTag() {}

    /**
     * Every identifier here uses the minigamesarcade namespace, so the path "laser_tag.shot"
     * becomes minigamesarcade:laser_tag.shot.
     */
    private static class_2960 id(String path) {
        return new class_2960("minigamesarcade", path);
    }

    // ---- sounds -------------------------------------------------------------------------------

    private static class_3414 sound(String name) {
        // One identifier serves as both the registry entry name and the id handed to the sound
        // event, so the two can never diverge.
        class_2960 id = id(name);
        return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
    }

    /**
     * Each field registers one sound when the class initializes, under a dotted path in the shared
     * namespace, for example minigamesarcade:laser_tag.go for GO.
     */
    public static final class_3414 SHOT = sound("laser_tag.shot");
    public static final class_3414 HIT = sound("laser_tag.hit");
    public static final class_3414 TAGGED = sound("laser_tag.tagged");
    public static final class_3414 POWER_DOWN = sound("laser_tag.power_down");
    public static final class_3414 RECHARGE = sound("laser_tag.recharge");
    public static final class_3414 OVERHEAT = sound("laser_tag.overheat");
    public static final class_3414 COUNTDOWN = sound("laser_tag.countdown");
    public static final class_3414 GO = sound("laser_tag.go");
    public static final class_3414 EMPTY = sound("laser_tag.empty");

    // ---- blocks & items -----------------------------------------------------------------------

    private static class_1792 item(String name, Function<class_1792.class_1793, class_1792> factory,
                             class_1792.class_1793 settings) {
        // Builds the item key in the shared namespace, then applies the factory to the caller's
        // settings and registers the result under that key.
        class_5321<class_1792> key = class_5321.method_29179(class_7924.field_41197, id(name));
        return class_2378.method_39197(class_7923.field_41178, key, factory.apply(settings));
    }

    private static class_2248 block(String name, Function<class_5321<class_2248>, class_2248> factory,
                               BiFunction<class_2248, class_1792.class_1793, class_1792> blockItemFactory) {
        // The block is created from its own key and registered first. A block item with the same
        // name and fresh default settings is then registered, so the block and its item share one
        // identifier. Only the block is returned; the item is reachable only through the registry.
        class_5321<class_2248> key = class_5321.method_29179(class_7924.field_41254, id(name));
        class_2248 block = class_2378.method_39197(class_7923.field_41175, key, factory.apply(key));
        class_5321<class_1792> itemKey = class_5321.method_29179(class_7924.field_41197, id(name));
        class_2378.method_39197(class_7923.field_41178, itemKey, blockItemFactory.apply(block, new class_1792.class_1793()));
        return block;
    }

    /**
     * Console and base are built the same way. The console uses 2.5 rather than 1.5 as its first
     * strength value, adds a method_22488 call, and its per-state function returns a constant 8
     * rather than 7. Both factories ignore the key they receive.
     */
    public static final class_2248 CONSOLE = block("laser_tag_console",
            key -> new LaserTagConsoleBlock(class_4970.class_2251.method_9637()
                    .method_31710(class_3620.field_16009).method_9629(2.5f, 6.0f).method_9626(class_2498.field_11533)
                    .method_22488().method_50012(class_3619.field_15972)
                    .method_9631(state -> 8)),
            class_1747::new);

    public static final class_2248 BASE = block("laser_tag_base",
            key -> new LaserTagBaseBlock(class_4970.class_2251.method_9637()
                    .method_31710(class_3620.field_16020).method_9629(1.5f, 6.0f).method_9626(class_2498.field_11533)
                    .method_50012(class_3619.field_15972)
                    .method_9631(state -> 7)),
            class_1747::new);

    /** Armor material for the laser vest: no protection, durability, enchantability or repair ingredient. */
    public static final class_1741 LASER_VEST_MATERIAL = new class_1741() {
        @Override public int method_48402(class_1738.class_8051 type) { return 0; }
        @Override public int method_48403(class_1738.class_8051 type) { return 0; }
        @Override public int method_7699() { return 0; }
        @Override public class_3414 method_7698() { return class_3417.field_14581; }
        @Override public class_1856 method_7695() { return class_1856.field_9017; }
        @Override public String method_7694() { return "laser_vest"; }
        @Override public float method_7700() { return 0; }
        @Override public float method_24355() { return 0; }
    };

    /**
     * Gun and vest use identical settings; LaserGunItem::new receives those settings directly
     * through the item helper.
     */
    public static final class_1792 LASER_GUN = item("laser_gun", LaserGunItem::new,
            new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8907));

    /**
     * Must stay below LASER_VEST_MATERIAL, because a static field read before its initializer has
     * run is still null.
     */
    public static final class_1792 LASER_VEST = item("laser_vest",
            settings -> new class_1738(LASER_VEST_MATERIAL, class_1738.class_8051.field_41935, settings),
            new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8907));

    // ---- block entities ------------------------------------------------------------------------

    public static final class_2591<LaserTagConsoleBlockEntity> CONSOLE_BE =
            class_2378.method_10230(class_7923.field_41181, id("laser_tag_console"),
                    FabricBlockEntityTypeBuilder.create(LaserTagConsoleBlockEntity::new, CONSOLE).build());

    /**
     * Each block entity type is bound to its block through the Fabric builder and registered under
     * the same identifier as that block. CONSOLE and BASE are already set because they are
     * declared above.
     */
    public static final class_2591<LaserTagBaseBlockEntity> BASE_BE =
            class_2378.method_10230(class_7923.field_41181, id("laser_tag_base"),
                    FabricBlockEntityTypeBuilder.create(LaserTagBaseBlockEntity::new, BASE).build());

    /**
     * Calling this empty method forces the class to initialize, which runs every static
     * registration above once. Until something calls it or reads a field, nothing is registered.
     */
    public static void register() {
        // touches the static initializers above
    }
}
