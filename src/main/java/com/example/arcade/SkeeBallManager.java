package com.example.arcade;

import com.example.block.SkeeBallBlock;
import com.example.compat.net.CustomPacketPayload;
import com.example.compat.net.ServerPlayNetworking;
import com.example.entity.SkeeBallEntity;
import com.example.network.ArcadeNetworking;
import com.example.network.SkeeNetworking;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

/**
 * Server side of skee-ball: one round of {@link #BALLS} balls per token on a lane keyed by its
 * START position. Each throw spawns a {@link SkeeBallEntity} replaying a {@link SkeeBallSim};
 * its landing is scored by ring, and the round pays by {@link #TIERS} onto board "skee_ball".
 */
public final class SkeeBallManager {
    public static final String BOARD = "skee_ball";
    public static final int BALLS = 9;
    /** The longest hold that still adds power. */
    public static final int MAX_HOLD_MS = 1500;
    public static final List<ArcadeEconomy.Tier> TIERS = List.of(new ArcadeEconomy.Tier(100, 2),
            new ArcadeEconomy.Tier(200, 5), new ArcadeEconomy.Tier(300, 12), new ArcadeEconomy.Tier(450, 25));
    /** Ring centre on the TARGET deck, lane-local. */
    private static final double RING_A = 2.0;
    /** A ball whose entity vanished (chunk unload) is given up after this many ticks. */
    private static final int FLIGHT_TIMEOUT = 240;

    private static final SecureRandom RANDOM = new SecureRandom();

    private record Key(class_5321<class_1937> dimension, class_2338 pos) {}

    private static final class Lane {
        final Key key;
        final UUID player;
        final boolean free;
        int thrown, resolved, score, flightTicks;
        boolean inFlight;
        long ballSeed;

        Lane(Key key, UUID player, boolean free) {
            this.key = key;
            this.player = player;
            this.free = free;
        }
    }

    private static final Map<Key, Lane> LANES = new ConcurrentHashMap<>();

    private SkeeBallManager() {}

    /** Ticks the lanes: abandoned rounds end, lost balls are given up. */
    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(SkeeBallManager::tick);
    }

    private static Key key(class_3222 player, class_2338 pos) {
        return new Key(player.method_37908().method_27983(), pos.method_10062());
    }

    public static void insertToken(class_3222 player, class_2338 start, class_1799 held) {
        if (!ArcadeNetworking.inReach(player, start)) return;
        Key key = key(player, start);
        Lane lane = LANES.get(key);
        if (lane != null) {
            if (!lane.player.equals(player.method_5667())) {
                player.method_7353(class_2561.method_43471("minigamesarcade.machine.busy"), true);
            }
            sendState(player.method_51469(), lane);
            return;
        }
        boolean free = player.method_31549().field_7477;
        int cost = MachineOwners.price(player.method_51469(), start, 1);
        if (!free && held.method_7947() < cost) return;
        if (!free) held.method_7934(cost);
        MachineOwners.credit(player.method_51469(), start, free ? 0 : cost);
        played(player, free, cost);
        lane = new Lane(key, player.method_5667(), free);
        lane.ballSeed = RANDOM.nextLong();
        LANES.put(key, lane);
        player.method_37908().method_8396(null, key.pos, class_3417.field_14627, class_3419.field_15245, 0.5f, 1.4f);
        sendState(player.method_51469(), lane);
    }

    /** Counts a play the way the cabinets do, with the tokens spent and the pot's share of a paid one. */
    static void played(class_3222 player, boolean free, int tokens) {
        ArcadeProgress.played(player, free, tokens);
        if (!free) {
            ArcadeJackpotSavedData.get(player.method_37908().method_8503()).add(2);
        }
    }

    public static void clicked(class_3222 player, class_2338 start) {
        Lane lane = LANES.get(key(player, start));
        if (lane == null) {
            player.method_7353(class_2561.method_43471("minigamesarcade.machine.insert_token"), true);
            ServerPlayNetworking.send(player, new SkeeNetworking.StatePayload(start.method_10062(), false, 0, 0, 0, false, 0L));
        } else {
            ServerPlayNetworking.send(player, state(lane));
        }
    }

    public static boolean playing(class_3222 player, class_2338 lane) {
        Lane l = LANES.get(key(player, lane));
        return l != null && l.player.equals(player.method_5667());
    }

    /** holdMs and aim come straight from the client, so both are clamped here. */
    public static void throwBall(class_3222 player, class_2338 pos, int holdMs, float aim) {
        Lane lane = LANES.get(key(player, pos));
        if (lane == null || !lane.player.equals(player.method_5667()) || lane.inFlight || lane.thrown >= BALLS
                || !ArcadeNetworking.inReach(player, lane.key.pos)) return;
        class_3218 world = player.method_51469();
        class_2680 state = world.method_8320(lane.key.pos);
        if (!(state.method_26204() instanceof SkeeBallBlock)) return;
        float power = Math.max(0, Math.min(holdMs, MAX_HOLD_MS)) / (float) MAX_HOLD_MS;
        float a = Float.isNaN(aim) ? 0f : Math.max(-1f, Math.min(1f, aim));
        world.method_8649(new SkeeBallEntity(world, player, lane.key.pos, state.method_11654(SkeeBallBlock.FACING), power, a));
        lane.thrown++;
        lane.inFlight = true;
        lane.flightTicks = 0;
        SkeeNetworking.broadcastAnim(player, SkeeNetworking.ANIM_THROW);
        sendState(world, lane);
    }

    /** Ring and points of a finished ball: a corner pocket, five rings round the centre, or nothing. */
    static String ring(SkeeBallSim sim) {
        if (!sim.landed()) return "gutter";
        double da = sim.a - RING_A, dc = sim.c;
        if (da > 0.2 && Math.abs(dc) > 0.24) return "100";
        double d = Math.sqrt(da * da + dc * dc);
        return d < 0.1 ? "50" : d < 0.18 ? "40" : d < 0.26 ? "30" : d < 0.34 ? "20" : "10";
    }

    static int points(String ring) {
        return ring.equals("gutter") ? 0 : Integer.parseInt(ring);
    }

    /** Tickets of the last tier {@code score} reaches, 0 below the first. */
    static int tickets(List<ArcadeEconomy.Tier> tiers, int score) {
        int t = 0;
        for (ArcadeEconomy.Tier tier : tiers) if (score >= tier.minScore()) t = tier.tickets();
        return t;
    }

    public static void ballLanded(SkeeBallEntity ball, SkeeBallSim sim) {
        if (!(ball.method_37908() instanceof class_3218 world)) return;
        Lane lane = LANES.get(new Key(world.method_27983(), ball.lane()));
        if (lane == null || !lane.inFlight) return;
        String ring = ring(sim);
        int points = points(ring);
        lane.inFlight = false;
        lane.resolved++;
        lane.score += points;
        lane.ballSeed = RANDOM.nextLong();
        class_3222 player = world.method_8503().method_3760().method_14602(lane.player);
        int tickets = lane.resolved >= BALLS ? finish(world, lane, player) : 0;
        broadcast(world, lane.key.pos, new SkeeNetworking.FxPayload(lane.key.pos, points, ring,
                (float) ball.method_23317(), (float) ball.method_23321(), tickets));
        sendState(world, lane);
    }

    /** Ends the round: tickets by tier, the jackpot on a paid top-tier round, and the board. */
    private static int finish(class_3218 world, Lane lane, class_3222 player) {
        LANES.remove(lane.key, lane);
        if (player == null) return 0;
        int tickets = tickets(TIERS, lane.score);
        if (tickets > 0) ArcadeNetworking.giveTickets(player, tickets);
        int jackpot = 0;
        if (!lane.free && lane.score >= TIERS.get(TIERS.size() - 1).minScore()) {
            jackpot = ArcadeNetworking.claimJackpot(player, BOARD, "minigamesarcade.stats.game.skee_ball");
        }
        ArcadeProgress.won(player, tickets + jackpot);
        if (lane.score > 0) {
            ArcadeGlobalScoresSavedData.get(world.method_8503()).submit(BOARD, player.method_5477().getString(), lane.score, world);
        }
        world.method_8396(null, lane.key.pos, tickets >= 12 ? class_3417.field_14709 : class_3417.field_14627,
                class_3419.field_15245, 0.6f, 1.2f);
        return tickets + jackpot;
    }

    private static SkeeNetworking.StatePayload state(Lane lane) {
        return new SkeeNetworking.StatePayload(lane.key.pos, LANES.get(lane.key) == lane, lane.thrown, lane.resolved,
                lane.score, lane.inFlight, lane.ballSeed);
    }

    private static void sendState(class_3218 world, Lane lane) {
        broadcast(world, lane.key.pos, state(lane));
    }

    /** To every player near the lane: the player and the onlookers see the same lane. */
    static void broadcast(class_3218 world, class_2338 pos, CustomPacketPayload payload) {
        for (class_3222 p : PlayerLookup.tracking(world, pos)) {
            if (p.method_5649(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5) <= 48 * 48) {
                ServerPlayNetworking.send(p, payload);
            }
        }
    }

    private static void tick(MinecraftServer server) {
        for (Lane lane : LANES.values()) {
            class_3218 world = server.method_3847(lane.key.dimension);
            if (lane.inFlight && ++lane.flightTicks > FLIGHT_TIMEOUT) {
                // The ball never reported (unloaded or removed): it counts as a gutter ball.
                lane.inFlight = false;
                lane.resolved++;
            }
            if (server.method_3780() % 20 != 0 && lane.resolved < BALLS) continue;
            class_3222 player = server.method_3760().method_14602(lane.player);
            boolean gone = world == null || player == null || player.method_37908() != world
                    || !(world.method_8320(lane.key.pos).method_26204() instanceof SkeeBallBlock)
                    || !ArcadeNetworking.inReach(player, lane.key.pos);
            // A walked-away or finished round is paid for what it scored.
            if (gone || lane.resolved >= BALLS) {
                if (world != null) {
                    finish(world, lane, player != null && player.method_37908() == world ? player : null);
                    sendState(world, lane);
                } else {
                    LANES.remove(lane.key, lane);
                }
            }
        }
    }
}
