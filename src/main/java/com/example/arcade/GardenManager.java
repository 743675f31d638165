/*
 * Runs the server half of Garden Defense, with each player holding at most one open level at a
 * time. A start request is checked against the machine and the player's campaign, the player pays
 * in tokens, and a Run with a random nonzero token and a random seed is stored and sent back. The
 * client later submits an action log under that token, and the log is replayed with the stored
 * seed and loadout. Only a log that replays, comes from the same machine and took long enough in
 * real time pays tickets and coins and moves the campaign on. Buying reads and writes the same
 * saved progress and always ends with a progress reply.
 */
package com.example.arcade;

import com.example.block.GardenDefenseBlock;
import com.example.block.TallMachineBlock;
import com.example.compat.net.ServerPlayNetworking;
import com.example.network.ArcadeNetworking;
import com.example.network.GardenNetworking;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2756;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;

/**
 * The server side of Garden Defense. The client plays a level live from the seed it is given
 * and submits its action log; the server replays it with {@link GardenSim}, pays from
 * {@link ArcadeGame#GARDEN_DEFENSE}'s tiers and keeps the campaign in
 * {@link GardenProgressSavedData}. Coins earned in levels buy cards and loadout slots.
 */
public final class GardenManager {
    /** Tokens a level costs: the first {@link #EARLY_LEVELS} levels cost the game's price. */
    public static final int COST_EARLY = 1;
    /**
     * The base token price for levels from EARLY_LEVELS up; start hands it to MachineOwners.price,
     * so level index 3 uses COST_EARLY and level index 4 uses COST_LATE.
     */
    public static final int COST_LATE = 2;
    public static final int EARLY_LEVELS = 4;
    /** Coin price of each card (0 for the starter cards). */
    public static final int[] CARD_PRICES = {0, 0, 20, 40};
    /** Coin price of the slot after {@code slots}, indexed by slots - STARTER_SLOTS. */
    public static final int[] SLOT_PRICES = {30, 60};

    /**
     * Makes both run tokens and level seeds, so a client cannot predict either from earlier runs.
     */
    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * One open run per player UUID, written by start and removed by submit or the session lock;
     * removals pass the Run itself, so an older run's callback cannot drop a newer run.
     */
    private static final Map<UUID, Run> RUNS = new ConcurrentHashMap<>();

    /**
     * The dimension and pos let submit check that the player is still at the machine, the seed is
     * replayed by GardenSim, and startMs feeds the real-time check.
     */
    private record Run(long token, class_5321<class_1937> dimension, class_2338 pos, int level, long seed,
                       int loadout, boolean free, long startMs) {}

    private GardenManager() {}

    /**
     * The block at pos must be a GardenDefenseBlock whose HALF is field_12607, and the player must
     * be within reach of it.
     */
    private static boolean valid(class_3222 player, class_2338 pos) {
        class_3218 level = player.method_51469();
        class_2680 state = level.method_8320(pos);
        return level.method_8477(pos) && state.method_26204() instanceof GardenDefenseBlock
                && state.method_11654(TallMachineBlock.HALF) == class_2756.field_12607
                && ArcadeNetworking.inReach(player, pos);
    }

    /**
     * The best array is cloned so the payload does not share the array held in the saved data.
     */
    private static GardenNetworking.View view(GardenProgressSavedData.Progress p) {
        return new GardenNetworking.View(p.unlocked, p.cards, p.coins, p.slots, p.loadout, p.beaten, p.best.clone());
    }

    private static GardenProgressSavedData.Progress progress(class_3222 player) {
        return GardenProgressSavedData.get(player.method_37908().method_8503()).of(player.method_5667());
    }

    private static void markDirty(class_3222 player) {
        GardenProgressSavedData.get(player.method_37908().method_8503()).method_80();
    }

    /** The machine's own board, the one {@link ArcadeNetworking#finishExternalRun} ranks on. */
    private static List<ScoreEntry> top(class_3222 player, class_2338 pos) {
        List<ScoreEntry> top = ArcadeScoresSavedData.get(player.method_51469()).top(pos, ArcadeGame.GARDEN_DEFENSE.id());
        // Caps the board at ten entries, copied so the payload keeps no view onto the saved list.
        return List.copyOf(top.subList(0, Math.min(10, top.size())));
    }

    public static void open(class_3222 player, class_2338 lower) {
        class_2338 pos = lower.method_10062();
        if (!valid(player, pos)) return;
        ServerPlayNetworking.send(player, new GardenNetworking.OpenPayload(pos, view(progress(player)),
                COST_EARLY, COST_LATE, top(player, pos)));
    }

    /**
     * Checks run in order: a malformed request or loadout, then a locked level, then payment, and
     * each failure gets its own status. For example, with cards 0b0011 a loadout of 0b0101 leaves
     * bit 0b0100 after the mask, and three cards with two slots fails the bit count.
     */
    public static void start(class_3222 player, GardenNetworking.StartPayload p) {
        class_2338 pos = p.pos().method_10062();
        GardenProgressSavedData.Progress pr = progress(player);
        int status;
        // The loadout may hold only owned cards, no more of them than the slots allow.
        if (!valid(player, pos) || p.level() < 0 || p.level() >= GardenSim.LEVEL_COUNT
                || (p.loadout() & ~pr.cards) != 0 || Integer.bitCount(p.loadout()) > pr.slots) {
            status = GardenNetworking.START_INVALID;
        } else if (p.level() > pr.unlocked) {
            status = GardenNetworking.START_LOCKED;
        } else {
            boolean free = player.method_31549().field_7477;
            int cost = MachineOwners.price(player.method_51469(), pos, p.level() < EARLY_LEVELS ? COST_EARLY : COST_LATE);
            if (!free && !ArcadeNetworking.payPlay(player, cost)) {
                status = GardenNetworking.START_NO_FUNDS;
            } else {
                MachineOwners.credit(player.method_51469(), pos, free ? 0 : cost);
                ArcadeNetworking.recordPaidRun(player, ArcadeGame.GARDEN_DEFENSE, free, cost);
                // The chosen loadout is saved so the next open shows it preselected.
                pr.loadout = p.loadout();
                markDirty(player);
                long token;
                // Zero is the token that failure replies carry, so a real run never gets it.
                do {
                    token = RANDOM.nextLong();
                } while (token == 0);
                Run run = new Run(token, player.method_37908().method_27983(), pos, p.level(), RANDOM.nextLong(),
                        p.loadout(), free, System.currentTimeMillis());
                // Replaces any earlier run of this player, whose token then no longer matches in
                // submit.
                RUNS.put(player.method_5667(), run);
                // Closing the screen, walking away or leaving gives the level up.
                ArcadeSessions.lock(player, pos, reason -> RUNS.remove(player.method_5667(), run));
                ServerPlayNetworking.send(player, new GardenNetworking.StartedPayload(pos,
                        free ? GardenNetworking.START_FREE : GardenNetworking.START_OK, token, run.level, run.seed,
                        run.loadout));
                return;
            }
        }
        // A refused start carries token 0 and seed 0 and stores no run.
        ServerPlayNetworking.send(player, new GardenNetworking.StartedPayload(pos, status, 0, p.level(), 0, p.loadout()));
    }

    public static void submit(class_3222 player, GardenNetworking.SubmitPayload p) {
        Run run = RUNS.get(player.method_5667());
        // A foreign or spent token gets no reply.
        if (run == null || run.token != p.token() || !RUNS.remove(player.method_5667(), run)) return;
        ArcadeSessions.release(player);
        GardenProgressSavedData.Progress pr = progress(player);
        GardenSim.Outcome out = GardenSim.run(run.level, run.seed, run.loadout, p.actions(), p.endTick());
        long elapsed = System.currentTimeMillis() - run.startMs;
        // The game runs at 20 ticks a second, so a log cannot end sooner than its ticks take to play.
        boolean there = player.method_37908().method_27983().equals(run.dimension) && valid(player, run.pos);
        // For example, a log ending at tick 1200 needs 1200 * 45 = 54000 ms, so it passes only if
        // at least 52000 ms really elapsed. The run is already removed here, and the tokens paid
        // in start stay spent.
        if (!there || !out.valid() || elapsed + 2000 < out.endTick() * 45L) {
            ServerPlayNetworking.send(player, new GardenNetworking.ResultPayload(run.pos, false, false, run.level,
                    0, 0, 0, 0, -1, false, view(pr)));
            return;
        }
        // Coins and the per-level best count even when the level is lost.
        pr.coins += out.coins();
        pr.best[run.level] = Math.max(pr.best[run.level], out.score());
        boolean unlockedNext = false;
        if (out.won()) {
            pr.beaten |= 1 << run.level;
            // Only beating the highest unlocked level opens the next one; replaying an earlier
            // level leaves unlocked as it is. Beating level index 7 raises unlocked to 8, which
            // equals LEVEL_COUNT, so unlockedNext stays false.
            if (run.level == pr.unlocked) {
                pr.unlocked++;
                unlockedNext = pr.unlocked < GardenSim.LEVEL_COUNT;
            }
        }
        markDirty(player);
        ArcadeGame game = ArcadeGame.GARDEN_DEFENSE;
        int tickets = game.payoutFor(out.score());
        if (tickets > 0) ArcadeNetworking.giveTickets(player, tickets);
        int tier = game.tierIndex(out.score());
        // A jackpot is claimed only on a paid run whose score lands in a jackpot tier.
        int jackpot = tier >= 0 && game.isJackpot(tier) && !run.free ? ArcadeNetworking.claimJackpot(player, game) : 0;
        int rank = ArcadeNetworking.finishExternalRun(player, run.pos, game, out.score(), tickets, jackpot, run.free);
        ServerPlayNetworking.send(player, new GardenNetworking.ResultPayload(run.pos, true, out.won(), run.level,
                out.score(), out.coins(), tickets, jackpot, rank, unlockedNext, view(pr)));
    }

    public static void buy(class_3222 player, GardenNetworking.BuyPayload p) {
        class_2338 pos = p.pos().method_10062();
        if (!valid(player, pos)) return;
        GardenProgressSavedData.Progress pr = progress(player);
        // A price of -1 means not for sale: an unknown item, a card already owned, or no slot left
        // to buy.
        int price = -1;
        if (p.item() == GardenNetworking.BUY_SLOT) {
            // With two starter slots the next slot costs SLOT_PRICES[0] = 30, with three it costs
            // 60, and with four the index 2 is out of range.
            int next = pr.slots - GardenProgressSavedData.STARTER_SLOTS;
            if (next >= 0 && next < SLOT_PRICES.length) price = SLOT_PRICES[next];
        } else if (p.item() >= 0 && p.item() < GardenSim.CARD_COUNT && (pr.cards & 1 << p.item()) == 0) {
            price = CARD_PRICES[p.item()];
        }
        int message;
        if (price < 0) {
            message = GardenNetworking.MSG_NOT_FOR_SALE;
        } else if (pr.coins < price) {
            message = GardenNetworking.MSG_NO_COINS;
        } else {
            pr.coins -= price;
            if (p.item() == GardenNetworking.BUY_SLOT) pr.slots++;
            else pr.cards |= 1 << p.item();
            markDirty(player);
            message = GardenNetworking.MSG_BOUGHT;
        }
        ServerPlayNetworking.send(player, new GardenNetworking.ProgressPayload(pos, view(pr), message));
    }
}
