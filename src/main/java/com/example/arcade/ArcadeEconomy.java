package com.example.arcade;

import com.example.ModBlocks;
import com.example.ModItems;
import com.example.prize.ModPrizes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_7923;

/**
 * The arcade's price list: payout tiers per game, the token and ticket items, machine payouts,
 * plush prices, the claw machine's prizes and the Prize Counter's built-in shelf.
 *
 * <p>ArcadeGame's constants read the tier lists while they initialise, so this class's static
 * initialiser must never touch ArcadeGame (the cycle would leave the lists null). Item-backed
 * lists are built on first use, once the registries are filled.</p>
 */
public final class ArcadeEconomy {
    /** Reaching {@code minScore} pays {@code tickets}; a game's tiers ascend by minScore. */
    public record Tier(int minScore, int tickets) {}

    /**
     * A Prize Counter offer. {@code stock > 0} marks a limited offer with {@code remaining} units
     * left; 0 or less means unlimited. {@code rewards} makes fresh stacks on every call.
     */
    public record Prize(String id, String category, int price, int stock, int remaining,
                        Supplier<List<class_1799>> rewards) {
        public boolean soldOut() {
            return stock > 0 && remaining <= 0;
        }
    }

    /** A claw machine prize: how well the claw holds it, and whether a win is announced. */
    public record ClawPrize(String id, String nameKey, float grip, boolean rare,
                            Supplier<List<class_1799>> rewards) {}

    private ArcadeEconomy() {}

    /** Builds a tier list from (minScore, tickets) pairs, lowest first. */
    private static List<Tier> tiers(int... pairs) {
        List<Tier> list = new ArrayList<>();
        for (int i = 0; i < pairs.length; i += 2) list.add(new Tier(pairs[i], pairs[i + 1]));
        return List.copyOf(list);
    }

    // Score scales follow each game's Rules class (points per apple, line, whack, ...).
    public static final List<Tier> SNAKE_TIERS = tiers(5, 2, 15, 5, 30, 12, 50, 25);
    public static final List<Tier> BLOCK_DROP_TIERS = tiers(5, 2, 15, 5, 30, 12, 50, 25);
    public static final List<Tier> REACTION_TIERS = tiers(10, 2, 20, 5, 30, 12, 45, 25);
    public static final List<Tier> WHACK_TIERS = tiers(15, 2, 30, 5, 50, 12, 75, 25);
    public static final List<Tier> DUCK_HUNT_TIERS = tiers(5, 2, 12, 5, 20, 12, 30, 25);
    public static final List<Tier> DEFUSE_TIERS = tiers(3, 2, 6, 5, 10, 12, 15, 25);
    public static final List<Tier> RUSH_TIERS = tiers(100, 2, 300, 5, 600, 12, 1000, 25);
    public static final List<Tier> PONG_TIERS = tiers(3, 2, 7, 5, 12, 12, 20, 25);
    public static final List<Tier> GARDEN_TIERS = tiers(100, 2, 500, 5, 1500, 12, 3000, 25);
    /** Stacker pays by its own rules; these mark the run's milestones for the daily challenge. */
    public static final List<Tier> STACKER_TIERS = tiers(300, 5, 1000, 40, 1500, 250);
    public static final List<Tier> FLAPPY_TIERS = tiers(5, 2, 15, 5, 30, 12, 50, 25);
    /** Block Slayer costs 2 and Bear Snip 3 per play, so their tiers pay in proportion. */
    public static final List<Tier> BLOCK_SLAYER_TIERS = tiers(50, 4, 150, 10, 300, 24, 500, 50);
    public static final List<Tier> BEAR_SNIP_TIERS = tiers(1, 6, 3, 15, 5, 36, 8, 75);
    public static final List<Tier> BEELINE_TIERS = tiers(10, 2, 25, 5, 45, 12, 70, 25);
    /** Reaching the last tier is a jackpot run. */
    public static final List<Tier> PINBALL_TIERS = tiers(5_000, 2, 25_000, 5, 75_000, 12, 150_000, 25,
            300_000, 50);

    /** Plinko ticket multiplier per landing slot; 100 or more is a jackpot slot. */
    public static final int[] PLINKO_MULTIPLIERS = {100, 10, 4, 2, 1, 2, 4, 10, 100};
    /** Ball counts one drop may buy (one token per ball). */
    public static final int[] PLINKO_DROPS = {1, 5, 10};
    /** Ticket stakes a spectator may bet. */
    public static final int[] BET_STAKES = {5, 10, 25, 50, 100};

    /**
     * Ticket price of each plush, by block id path. Up to 79 is common (Stacker minor prize),
     * 90 and up is rare (Stacker major prize).
     */
    private static final Map<String, Integer> PLUSH_PRICES = Map.ofEntries(
            Map.entry("creeper_plush", 40), Map.entry("slime_plush", 40), Map.entry("pig_plush", 40),
            Map.entry("cow_plush", 40), Map.entry("sheep_plush", 40), Map.entry("chicken_plush", 40),
            Map.entry("frog_plush", 40), Map.entry("wolf_plush", 40), Map.entry("rabbit_plush", 40),
            Map.entry("capybara_plush", 60), Map.entry("crab_plush", 60), Map.entry("fox_plush", 60),
            Map.entry("cat_plush", 60), Map.entry("panda_plush", 60), Map.entry("bee_plush", 60),
            Map.entry("axolotl_plush", 60), Map.entry("yuzu_capybara_plush", 60),
            Map.entry("raccoon_plush", 60), Map.entry("polar_bear_plush", 60),
            Map.entry("armadillo_plush", 60),
            Map.entry("allay_plush", 100), Map.entry("enderman_plush", 100),
            Map.entry("ghast_plush", 100), Map.entry("sniffer_plush", 100),
            Map.entry("trash_plush", 100), Map.entry("strider_plush", 100),
            Map.entry("warden_plush", 150), Map.entry("golden_capybara_plush", 150));

    private static List<ClawPrize> clawPrizes;
    private static List<Prize> prizes;

    /** The token a play costs. */
    public static class_1792 playItem() {
        return ModItems.ARCADE_TOKEN;
    }

    /** The loose ticket games pay out. */
    public static class_1792 prizeItem() {
        return ModItems.PRIZE_TICKET;
    }

    /** Bonus tickets for a completed daily challenge: 10, plus 5 per extra streak day up to a week. */
    public static int dailyBonus(int streak) {
        return 10 + 5 * (Math.min(Math.max(streak, 1), 7) - 1);
    }

    /** Pinball payout: the tickets of the highest tier the score reached. */
    public static int pinballTickets(int score) {
        int tickets = 0;
        for (Tier tier : PINBALL_TIERS) {
            if (score >= tier.minScore()) tickets = tier.tickets();
        }
        return tickets;
    }

    /** Tickets for one Plinko ball; a golden ball pays double, a ball off the board nothing. */
    public static int plinkoTickets(int slot, boolean gold) {
        if (slot < 0 || slot >= PLINKO_MULTIPLIERS.length) return 0;
        return PLINKO_MULTIPLIERS[slot] * (gold ? 2 : 1);
    }

    /** A plush's id: its block's registry path, e.g. {@code creeper_plush}. */
    public static String plushId(class_2248 block) {
        return class_7923.field_41175.method_10221(block).method_12832();
    }

    /** The plush's ticket price; 0 for an id that is not a plush. */
    public static int plushPrice(String plushId) {
        return PLUSH_PRICES.getOrDefault(plushId, 0);
    }

    /**
     * The claw machine's prizes: every plush, cheap ones gripping well and rare ones slipping.
     * Indices go on the wire, so the order (ModBlocks.PLUSHIES) is shared with the client.
     */
    public static List<ClawPrize> clawPrizes() {
        if (clawPrizes == null) {
            List<ClawPrize> list = new ArrayList<>();
            for (class_2248 plush : ModBlocks.PLUSHIES) {
                int price = plushPrice(plushId(plush));
                float grip = price >= 150 ? 0.3f : price >= 90 ? 0.45f : price >= 60 ? 0.7f : 0.85f;
                list.add(new ClawPrize(plushId(plush), plush.method_9539(), grip, price >= 90,
                        () -> List.of(new class_1799(plush))));
            }
            clawPrizes = List.copyOf(list);
        }
        return clawPrizes;
    }

    /** The Prize Counter's built-in shelf (unlimited stock), shown unless custom prizes replace it. */
    public static List<Prize> prizes() {
        if (prizes == null) {
            List<Prize> list = new ArrayList<>();
            for (class_2248 plush : ModBlocks.PLUSHIES) {
                offer(list, "plush", plush.method_8389(), plushPrice(plushId(plush)));
            }
            offer(list, "skin", ModItems.SKIN_CLASSIC, 100);
            offer(list, "skin", ModItems.SKIN_NEON, 240);
            offer(list, "skin", ModItems.SKIN_CREEPER, 240);
            offer(list, "skin", ModItems.SKIN_RUBY, 320);
            offer(list, "skin", ModItems.SKIN_GOLD, 560);
            offer(list, "music", ModBlocks.MINI_JUKEBOX.method_8389(), 160);
            for (class_1792 disc : ArcadeDiscs.items()) offer(list, "music", disc, 150);
            for (class_1792 novelty : ModPrizes.TAB) offer(list, "novelty", novelty, 60);
            prizes = List.copyOf(list);
        }
        return prizes;
    }

    /** Adds an unlimited offer of one item, its id being the item's registry path. */
    private static void offer(List<Prize> list, String category, class_1792 item, int price) {
        list.add(new Prize(class_7923.field_41178.method_10221(item).method_12832(), category, price, 0, 0,
                () -> List.of(new class_1799(item))));
    }
}
