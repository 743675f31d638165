package com.example.arcade;

import com.example.block.WhackMachineBlock;
import com.example.block.entity.WhackMachineBlockEntity;
import com.example.network.ArcadeNetworking;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

/**
 * The server side of Silverfish Smash: a token starts a timed round in which silverfish pop up
 * from the machine's eight holes, and each click whacks the hole the player looks at. The round
 * is ticked here, its state reaches clients through {@link WhackMachineBlockEntity}, and the
 * score pays from {@link #TIERS} and goes on the board "silverfish_smash".
 */
public final class WhackManager {
    public static final String BOARD = "silverfish_smash";
    /** A round lasts 30 seconds. */
    public static final int ROUND_TICKS = 600;
    /** Points for a silverfish and for a golden one (one in ten). */
    public static final int POINTS = 1;
    public static final int GOLDEN_POINTS = 3;
    /** Payout by score; the last tier of a paid round is a jackpot. */
    public static final List<ArcadeEconomy.Tier> TIERS = List.of(new ArcadeEconomy.Tier(20, 2),
            new ArcadeEconomy.Tier(30, 5), new ArcadeEconomy.Tier(40, 12), new ArcadeEconomy.Tier(50, 25));
    /** How far from a hole's centre the look ray may pass and still whack it. */
    private static final double HIT_RADIUS = 0.3;

    private record Machine(class_5321<class_1937> dimension, class_2338 pos) {}

    private static final class Round {
        final UUID player;
        final String name;
        final class_2350 facing;
        final boolean free;
        final Random random = new Random();
        /** Ticks each hole's silverfish stays up; 0 is down. */
        final int[] up = new int[WhackMachineBlock.HOLES];
        int golden;
        int score;
        int ticksLeft = ROUND_TICKS;
        int nextSpawn = 20;

        Round(UUID player, String name, class_2350 facing, boolean free) {
            this.player = player;
            this.name = name;
            this.facing = facing;
            this.free = free;
        }

        int moles() {
            int mask = 0;
            for (int h = 0; h < up.length; h++) {
                if (up[h] > 0) mask |= 1 << h;
            }
            return mask;
        }
    }

    private static final Map<Machine, Round> ROUNDS = new ConcurrentHashMap<>();

    private WhackManager() {}

    /** Drives every running round once a tick. */
    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(WhackManager::tick);
    }

    public static boolean isToken(class_1799 stack) {
        return stack.method_31574(ArcadeEconomy.playItem());
    }

    private static boolean valid(class_3222 player, class_2338 pos) {
        class_3218 level = player.method_51469();
        return level.method_8477(pos) && level.method_8320(pos).method_26204() instanceof WhackMachineBlock
                && ArcadeNetworking.inReach(player, pos);
    }

    public static void insertToken(class_3222 player, class_2338 master) {
        class_2338 pos = master.method_10062();
        if (!valid(player, pos)) return;
        Machine machine = new Machine(player.method_37908().method_27983(), pos);
        Round running = ROUNDS.get(machine);
        if (running != null && running.player.equals(player.method_5667())) {
            // A token in hand does not stop the player's own whacks.
            clicked(player, pos);
            return;
        }
        if (running != null) {
            player.method_7353(class_2561.method_43471("minigamesarcade.silverfish_smash.busy"), true);
            return;
        }
        boolean free = player.method_31549().field_7477;
        int cost = MachineOwners.price(player.method_51469(), pos, 1);
        if (!free && !ArcadeNetworking.payPlay(player, cost)) return;
        MachineOwners.credit(player.method_51469(), pos, free ? 0 : cost);
        SkeeBallManager.played(player, free, cost);
        class_2350 facing = player.method_51469().method_8320(pos).method_11654(WhackMachineBlock.FACING);
        Round round = new Round(player.method_5667(), player.method_5477().getString(), facing, free);
        ROUNDS.put(machine, round);
        // Walking away or leaving ends the round with no payout.
        ArcadeSessions.lock(player, pos, reason -> {
            if (ROUNDS.remove(machine, round)) show(player.method_37908().method_8503(), machine, null);
        });
        show(player.method_37908().method_8503(), machine, round);
        player.method_51469().method_8396(null, pos, class_3417.field_14627, class_3419.field_15245, 0.5F, 1.5F);
    }

    /** A whack: the silverfish up in the hole nearest the player's look ray, if any, is hit. */
    public static void clicked(class_3222 player, class_2338 master) {
        Machine machine = new Machine(player.method_37908().method_27983(), master.method_10062());
        Round round = ROUNDS.get(machine);
        if (round == null || !round.player.equals(player.method_5667())) return;
        class_243 eye = player.method_33571();
        class_243 look = player.method_5828(1.0F);
        int best = -1;
        double bestDist = HIT_RADIUS * HIT_RADIUS;
        for (int h = 0; h < WhackMachineBlock.HOLES; h++) {
            class_243 to = WhackMachineBlock.holeWorld(machine.pos, round.facing, h, 0.15).method_1020(eye);
            double along = to.method_1026(look);
            if (along <= 0) continue;
            double off = to.method_1020(look.method_1021(along)).method_1027();
            if (off <= bestDist) {
                best = h;
                bestDist = off;
            }
        }
        if (best < 0 || round.up[best] == 0) return;
        round.score += (round.golden & 1 << best) != 0 ? GOLDEN_POINTS : POINTS;
        round.up[best] = 0;
        round.golden &= ~(1 << best);
        player.method_51469().method_8396(null, machine.pos, class_3417.field_14627, class_3419.field_15245, 0.6F, 1.8F);
        show(player.method_37908().method_8503(), machine, round);
    }

    private static void tick(MinecraftServer server) {
        for (Map.Entry<Machine, Round> e : ROUNDS.entrySet()) {
            Machine machine = e.getKey();
            Round round = e.getValue();
            class_3218 level = server.method_3847(machine.dimension);
            class_3222 player = server.method_3760().method_14602(round.player);
            if (level == null || player == null || !(level.method_8320(machine.pos).method_26204() instanceof WhackMachineBlock)) {
                // The machine or its player is gone: the round ends unpaid.
                if (ROUNDS.remove(machine, round)) show(server, machine, null);
                continue;
            }
            int elapsed = ROUND_TICKS - round.ticksLeft;
            for (int h = 0; h < round.up.length; h++) {
                if (round.up[h] > 0 && --round.up[h] == 0) round.golden &= ~(1 << h);
            }
            // The pace rises through the round: spawns every 16 ticks down to 8, staying up 30 down to 18.
            if (--round.nextSpawn <= 0) {
                round.nextSpawn = 16 - 8 * elapsed / ROUND_TICKS;
                int hole = round.random.nextInt(WhackMachineBlock.HOLES);
                if (round.up[hole] == 0) {
                    round.up[hole] = 30 - 12 * elapsed / ROUND_TICKS;
                    if (round.random.nextInt(10) == 0) round.golden |= 1 << hole;
                }
            }
            if (--round.ticksLeft <= 0) {
                if (ROUNDS.remove(machine, round)) finish(player, machine, round);
                continue;
            }
            show(server, machine, round);
        }
    }

    /** Pays the finished round, records it and frees the machine. */
    private static void finish(class_3222 player, Machine machine, Round round) {
        ArcadeSessions.release(player);
        int tickets = SkeeBallManager.tickets(TIERS, round.score);
        if (tickets > 0) ArcadeNetworking.giveTickets(player, tickets);
        int jackpot = round.score >= TIERS.get(TIERS.size() - 1).minScore() && !round.free
                ? ArcadeNetworking.claimJackpot(player, BOARD, "minigamesarcade.game." + BOARD) : 0;
        ArcadeProgress.won(player, tickets + jackpot);
        ArcadeGlobalScoresSavedData.get(player.method_37908().method_8503())
                .submit(BOARD, round.name, round.score, player.method_37908());
        show(player.method_37908().method_8503(), machine, null);
        player.method_51469().method_8396(null, machine.pos, tickets >= 25 ? class_3417.field_14709 : class_3417.field_14627,
                class_3419.field_15245, 0.6F, 1.2F);
        player.method_7353(class_2561.method_43469("minigamesarcade.silverfish_smash.result", round.score,
                tickets + jackpot), true);
    }

    /** Publishes the round (or, with null, the idle machine) through the block entity. */
    private static void show(MinecraftServer server, Machine machine, Round round) {
        class_3218 level = server.method_3847(machine.dimension);
        if (level != null && level.method_8321(machine.pos) instanceof WhackMachineBlockEntity be) {
            if (round == null) be.show(false, 0, 0, 0, 0, "");
            else be.show(true, round.moles(), round.golden, round.score, round.ticksLeft, round.name);
        }
    }
}
