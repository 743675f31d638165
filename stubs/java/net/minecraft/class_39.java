/* Stand-in for the host: Minecraft 1.20.1's loot.LootTables (intermediary class_39). Not the real game. */
package net.minecraft;

/** Ids of the vanilla loot tables the mod uses. */
public class class_39 {
    /**
     * These are plain ids; the game also records each built-in table id in a set and throws on a
     * duplicate, which this stub does not.
     */
    public static final class_2960 field_434 = new class_2960("chests/village/village_weaponsmith");
    public static final class_2960 field_17107 = new class_2960("chests/village/village_toolsmith");
    public static final class_2960 field_17009 = new class_2960("chests/village/village_armorer");
    public static final class_2960 field_17109 = new class_2960("chests/village/village_temple");
    public static final class_2960 field_16751 = new class_2960("chests/village/village_cartographer");
    public static final class_2960 field_16748 = new class_2960("chests/village/village_plains_house");
    public static final class_2960 field_16752 = new class_2960("chests/village/village_desert_house");
    public static final class_2960 field_16753 = new class_2960("chests/village/village_savanna_house");
    public static final class_2960 field_16754 = new class_2960("chests/village/village_snowy_house");
    public static final class_2960 field_16749 = new class_2960("chests/village/village_taiga_house");
    public static final class_2960 field_356 = new class_2960("chests/simple_dungeon");
    public static final class_2960 field_38438 = new class_2960("chests/ancient_city");
    public static final class_2960 field_38439 = new class_2960("chests/ancient_city_ice_box");
    public static final class_2960 field_472 = new class_2960("chests/abandoned_mineshaft");
    public static final class_2960 field_484 = new class_2960("chests/woodland_mansion");
}
