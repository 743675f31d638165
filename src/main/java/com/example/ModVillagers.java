/*
 * Adds an Arcade Owner villager profession. register first creates a point-of-interest type from
 * the prize counter block, then registers the profession, whose job-site predicates match that
 * point-of-interest key, then attaches trade lists for levels 1 through 5. Each trade is a factory
 * made by trade, which resolves its items from the item registry by identifier only when a
 * villager's offers are generated. The three constants at the bottom share the identifier
 * minigamesarcade:arcade_owner and are set during class initialization, before register can run.
 */
package com.example;

import com.google.common.collect.ImmutableSet;

import net.fabricmc.fabric.api.object.builder.v1.trade.TradeOfferHelper;
import net.fabricmc.fabric.api.object.builder.v1.world.poi.PointOfInterestHelper;
import net.minecraft.class_1799;
import net.minecraft.class_1914;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3417;
import net.minecraft.class_3852;
import net.minecraft.class_3853;
import net.minecraft.class_4158;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * Custom "Arcade Owner" villager profession.
 *
 * <p>Its job site is the {@link ModBlocks#PRIZE_COUNTER} block. The trades for each villager
 * level are listed in {@link #register()}.
 */
public final class ModVillagers {

    /**
     * Private constructor, since only static members are used.
     */
    private ModVillagers() {}

    public static void register() {
        // Fabric's helper takes the identifier, a ticket count and a search distance, both 1 here.
        // It reuses ARCADE_OWNER_ID, so the type it creates is the one the ARCADE_OWNER_POI
        // predicates below test for.
        PointOfInterestHelper.register(ARCADE_OWNER_ID, 1, 1, ModBlocks.PRIZE_COUNTER);

        // The profession's name is the identifier's path, arcade_owner. Both predicates accept
        // only the point-of-interest key registered above. The two empty sets and the sound
        // constant are passed unchanged.
        class_3852 arcadeOwner = class_2378.method_39197(class_7923.field_41195,
                ARCADE_OWNER, new class_3852(ARCADE_OWNER_ID.method_12832(),
                        poiType -> poiType.method_40225(ARCADE_OWNER_POI),
                        poiType -> poiType.method_40225(ARCADE_OWNER_POI),
                        ImmutableSet.of(), ImmutableSet.of(), class_3417.field_20677));

        // Named locals for villager levels 1 through 5, each used as the level argument of one
        // registerVillagerOffers call.
        int rookie = 1, builder = 2, collector = 3, tycoon = 4, legend = 5;
        // Worked reading of the first trade: one emerald buys four arcade tokens, with at most 16
        // uses, giving 1 experience.
        TradeOfferHelper.registerVillagerOffers(arcadeOwner, rookie, list -> {
            list.add(trade("minecraft:emerald", 1, "minigamesarcade:arcade_token", 4, 16, 1));
            // The only level-1 trade that runs the other way: the villager takes 24 paper and pays
            // one emerald.
            list.add(trade("minecraft:paper", 24, "minecraft:emerald", 1, 16, 2));
            list.add(trade("minecraft:emerald", 2, "minigamesarcade:prize_ticket", 10, 12, 2));
            list.add(trade("minecraft:emerald", 1, "minigamesarcade:stats_book", 1, 4, 2));
        });
        TradeOfferHelper.registerVillagerOffers(arcadeOwner, builder, list -> {
            list.add(trade("minecraft:emerald", 8, "minigamesarcade:creeper_plush", 1, 8, 10));
            list.add(trade("minecraft:emerald", 8, "minigamesarcade:slime_plush", 1, 8, 10));
            // Likewise, at level 2 the villager buys 12 redstone for one emerald, while every
            // other level-2 offer sells a plush for 8 emeralds with 8 uses.
            list.add(trade("minecraft:redstone", 12, "minecraft:emerald", 1, 16, 10));
            list.add(trade("minecraft:emerald", 8, "minigamesarcade:pig_plush", 1, 8, 10));
            list.add(trade("minecraft:emerald", 8, "minigamesarcade:cow_plush", 1, 8, 10));
            list.add(trade("minecraft:emerald", 8, "minigamesarcade:sheep_plush", 1, 8, 10));
            list.add(trade("minecraft:emerald", 8, "minigamesarcade:chicken_plush", 1, 8, 10));
            list.add(trade("minecraft:emerald", 8, "minigamesarcade:frog_plush", 1, 8, 10));
            list.add(trade("minecraft:emerald", 8, "minigamesarcade:wolf_plush", 1, 8, 10));
            list.add(trade("minecraft:emerald", 8, "minigamesarcade:rabbit_plush", 1, 8, 10));
        });
        TradeOfferHelper.registerVillagerOffers(arcadeOwner, collector, list -> {
            list.add(trade("minecraft:emerald", 10, "minigamesarcade:capybara_plush", 1, 8, 15));
            list.add(trade("minecraft:emerald", 10, "minigamesarcade:crab_plush", 1, 8, 15));
            // The jukebox is the cheapest and scarcest collector offer, at 8 emeralds and 4 uses,
            // against 10 emeralds and 8 uses for each plush.
            list.add(trade("minecraft:emerald", 8, "minigamesarcade:mini_jukebox", 1, 4, 15));
            list.add(trade("minecraft:emerald", 10, "minigamesarcade:fox_plush", 1, 8, 15));
            list.add(trade("minecraft:emerald", 10, "minigamesarcade:cat_plush", 1, 8, 15));
            list.add(trade("minecraft:emerald", 10, "minigamesarcade:panda_plush", 1, 8, 15));
            list.add(trade("minecraft:emerald", 10, "minigamesarcade:bee_plush", 1, 8, 15));
            list.add(trade("minecraft:emerald", 10, "minigamesarcade:axolotl_plush", 1, 8, 15));
            list.add(trade("minecraft:emerald", 10, "minigamesarcade:yuzu_capybara_plush", 1, 8, 15));
            list.add(trade("minecraft:emerald", 10, "minigamesarcade:raccoon_plush", 1, 8, 15));
            list.add(trade("minecraft:emerald", 10, "minigamesarcade:polar_bear_plush", 1, 8, 15));
            list.add(trade("minecraft:emerald", 10, "minigamesarcade:armadillo_plush", 1, 8, 15));
        });
        TradeOfferHelper.registerVillagerOffers(arcadeOwner, tycoon, list -> {
            // Cabinet skins cost 12 to 16 emeralds with 4 uses. The plushes that follow cost 14
            // with 6 uses.
            list.add(trade("minecraft:emerald", 12, "minigamesarcade:cabinet_skin_neon", 1, 4, 20));
            list.add(trade("minecraft:emerald", 12, "minigamesarcade:cabinet_skin_creeper", 1, 4, 20));
            list.add(trade("minecraft:emerald", 16, "minigamesarcade:cabinet_skin_ruby", 1, 4, 20));
            list.add(trade("minecraft:emerald", 14, "minigamesarcade:allay_plush", 1, 6, 20));
            list.add(trade("minecraft:emerald", 14, "minigamesarcade:enderman_plush", 1, 6, 20));
            list.add(trade("minecraft:emerald", 14, "minigamesarcade:ghast_plush", 1, 6, 20));
            list.add(trade("minecraft:emerald", 14, "minigamesarcade:sniffer_plush", 1, 6, 20));
            list.add(trade("minecraft:emerald", 14, "minigamesarcade:trash_plush", 1, 6, 20));
            list.add(trade("minecraft:emerald", 14, "minigamesarcade:strider_plush", 1, 6, 20));
        });
        TradeOfferHelper.registerVillagerOffers(arcadeOwner, legend, list -> {
            // The top level has the fewest uses per offer. The cabinet and gold skin give 30
            // experience, while the two plushes give 25.
            list.add(trade("minecraft:emerald", 16, "minigamesarcade:arcade_cabinet", 1, 3, 30));
            list.add(trade("minecraft:emerald", 28, "minigamesarcade:cabinet_skin_gold", 1, 2, 30));
            list.add(trade("minecraft:emerald", 20, "minigamesarcade:warden_plush", 1, 6, 25));
            list.add(trade("minecraft:emerald", 20, "minigamesarcade:golden_capybara_plush", 1, 6, 25));
        });
    }

    /**
     * Returns a lambda rather than a finished offer, so the item lookups by identifier wait until
     * a villager's trades are generated, by which time all items are registered. The trader and
     * random arguments are ignored, so each generation yields the same offer with new stacks, and
     * every trade uses the fixed 0.05.
     */
    private static class_3853.class_1652 trade(String wantItem, int wantCount,
            String sellItem, int sellCount, int maxUses, int experience) {
        return (trader, random) -> new class_1914(
                new class_1799(class_7923.field_41178.method_10223(new class_2960(wantItem)), wantCount),
                new class_1799(class_7923.field_41178.method_10223(new class_2960(sellItem)), sellCount),
                maxUses, experience, 0.05f);
    }

    /**
     * Shared identifier: its path names the profession, and it names both keys below.
     */
    public static final class_2960 ARCADE_OWNER_ID = new class_2960("minigamesarcade", "arcade_owner");

    /**
     * Reuses ARCADE_OWNER_ID, so this key equals the point-of-interest type registered through
     * PointOfInterestHelper, and the profession's predicates can find it.
     */
    public static final class_5321<class_4158> ARCADE_OWNER_POI =
            class_5321.method_29179(class_7924.field_41212, ARCADE_OWNER_ID);

    /**
     * Key under which register stores the profession in the registry.
     */
    public static final class_5321<class_3852> ARCADE_OWNER =
            class_5321.method_29179(class_7924.field_41234, ARCADE_OWNER_ID);
}
