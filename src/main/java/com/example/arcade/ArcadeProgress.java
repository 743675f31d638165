package com.example.arcade;

import net.minecraft.class_161;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3446;
import net.minecraft.class_3468;
import net.minecraft.class_7923;

/**
 * The arcade's lifetime statistics (custom stats, shown by the Stats Book) and the hooks the
 * machines call when something worth counting happens.
 *
 * <p>The stat ids are registered when this class loads, as vanilla registers its custom stats;
 * the entrypoint loads it through {@link #register()} while the registries are still open.
 * Callers that count their own stat (photos, village arcades) do so directly; the hooks count
 * what nothing else does.</p>
 */
public final class ArcadeProgress {
    public static final class_2960 ARCADES_FOUND = stat("arcades_found");
    public static final class_2960 TOKENS_SPENT = stat("tokens_spent");
    public static final class_2960 TICKETS_WON = stat("tickets_won");
    public static final class_2960 GAMES_PLAYED = stat("games_played");
    public static final class_2960 JACKPOTS_WON = stat("jackpots_won");
    public static final class_2960 PRIZES_BOUGHT = stat("prizes_bought");
    public static final class_2960 CLAW_PRIZES = stat("claw_prizes");
    public static final class_2960 DUELS_WON = stat("duels_won");
    public static final class_2960 PHOTOS_TAKEN = stat("photos_taken");
    public static final class_2960 GAMBA_CASES = stat("gamba_cases");

    private ArcadeProgress() {}

    /** Registers {@code minigamesarcade:<path>} as a custom stat with the default formatter. */
    private static class_2960 stat(String path) {
        class_2960 id = new class_2960("minigamesarcade", path);
        class_2378.method_10230(class_7923.field_41183, id, id);
        class_3468.field_15419.method_14955(id, class_3446.field_16975);
        return id;
    }

    /** Loads the class, so the stats above register themselves. */
    public static void register() {}

    /** The player's current value of one of the stats above. */
    public static int stat(class_3222 player, class_2960 id) {
        return player.method_14248().method_15025(class_3468.field_15419.method_14956(id));
    }

    /**
     * Grants {@code criterion} of the advancement {@code minigamesarcade:<advancement>}; does
     * nothing when that advancement is not loaded.
     */
    public static void award(class_3222 player, String advancement, String criterion) {
        class_161 adv = player.method_37908().method_8503().method_3851()
                .method_12896(new class_2960("minigamesarcade", advancement));
        if (adv != null) {
            player.method_14236().method_12878(adv, criterion);
        }
    }

    /** Counts a paid or free play: always a game, tokens only when paid. */
    public static void played(class_3222 player, boolean free, int tokens) {
        player.method_7281(GAMES_PLAYED);
        if (!free && tokens > 0) player.method_7339(TOKENS_SPENT, tokens);
    }

    /** Counts tickets won, jackpots included. */
    public static void won(class_3222 player, int tickets) {
        if (tickets > 0) player.method_7339(TICKETS_WON, tickets);
    }

    /** A cabinet repainted. No counter of its own. */
    public static void onRepaint(class_3222 player) {
    }

    /** Tokens bought at the change machine. No counter of its own (tokens count when spent). */
    public static void onTokensBought(class_3222 player, int tokens) {
    }

    /** A ticket voucher printed. No counter of its own (tickets count when won). */
    public static void onVoucherPrinted(class_3222 player, int value) {
    }

    /** A photo printed; the booth counts PHOTOS_TAKEN itself. */
    public static void onPhotoTaken(class_3222 player) {
    }

    public static void onPrizeBought(class_3222 player, ArcadeEconomy.Prize prize) {
        player.method_7281(PRIZES_BOUGHT);
    }

    public static void onClawPlayed(class_3222 player, boolean free, int cost) {
        played(player, free, cost);
    }

    public static void onClawWon(class_3222 player, ArcadeEconomy.ClawPrize prize) {
        player.method_7281(CLAW_PRIZES);
    }

    public static void onPinballStarted(class_3222 player, boolean free, int cost) {
        played(player, free, cost);
    }

    /** {@code tickets} already includes any jackpot paid for the run. */
    public static void onPinballFinished(class_3222 player, int score, int jackpots, int flags, int tickets) {
        won(player, tickets);
    }

    /** One drop is one play, at the {@code cost} paid. A jackpot slot counts as a jackpot. */
    public static void onPlinkoDropped(class_3222 player, int cost, boolean free, int tickets, boolean jackpot) {
        played(player, free, cost);
        won(player, tickets);
        if (jackpot) player.method_7281(JACKPOTS_WON);
    }

    /** The run itself is counted by ArcadeNetworking (recordPaidRun / finishExternalRun). */
    public static void onStackerFinished(class_3222 player, int rows, boolean major, boolean perfectRun) {
    }
}
