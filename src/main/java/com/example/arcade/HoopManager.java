/*
 * Runs timed hoop shot rounds on the server, one Machine per machine position and one round per
 * player, both found through two maps that always point at the same object. Inserting a token
 * pays, gives the balls and starts the clock; each throw spawns a HoopBallEntity stamped with the
 * round's id. The ball later calls back with a basket or a miss, which updates the score, streak
 * and fire multiplier and gives the ball back. The server tick counts the round down, sounds the
 * buzzer, waits for balls still in the air and then pays tickets, a possible jackpot and a global
 * board rank. Every change goes out to nearby clients as a state or effect payload.
 */
package com.example.arcade;

import com.example.ModItems;
import com.example.block.HoopShotBlock;
import com.example.compat.net.ServerPlayNetworking;
import com.example.entity.HoopBallEntity;
import com.example.network.ArcadeNetworking;
import com.example.network.HoopNetworking;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

import org.joml.Vector3f;

/**
 * Server side of hoop shot: a timed round per token on the machine keyed by its START position.
 * The player gets {@link #BALLS} basketballs, throws them with the item, and each ball (a
 * {@link HoopBallEntity} replaying a {@link HoopSim}) reports a basket or a miss and comes back.
 * The hoop sways for the last {@link #MOVING_TICKS} ticks; a streak of {@link #FIRE_STREAK}
 * baskets sets the player on fire (double points) until a miss. The buzzer ends the round, which
 * pays by {@link #TIERS} onto board "hoop_shot".
 */
public final class HoopManager {
    public static final String BOARD = "hoop_shot";
    /**
     * 600 ticks, 30 seconds at 20 ticks a second.
     */
    public static final int ROUND_TICKS = 30 * 20;
    /**
     * The last 200 ticks of the round, during which baskets are worth 3 and balls are thrown with
     * the round's phase.
     */
    public static final int MOVING_TICKS = 10 * 20;
    public static final int BALLS = 3;
    public static final int FIRE_STREAK = 3;
    /** Balls still in the air after the buzzer are waited for this long. */
    private static final int GRACE_TICKS = 60;
    /**
     * The last tier's minScore, 45, also decides whether a paid round may claim the jackpot.
     */
    public static final List<ArcadeEconomy.Tier> TIERS = List.of(new ArcadeEconomy.Tier(10, 2),
            new ArcadeEconomy.Tier(20, 5), new ArcadeEconomy.Tier(30, 12), new ArcadeEconomy.Tier(45, 25));
    /** The phase of a ball thrown while the hoop stands still (HoopBallEntity's default). */
    private static final long STILL = Long.MIN_VALUE / 4;

    /**
     * Each round gets a new id, and its balls carry it, so balls from an ended round no longer
     * find a machine.
     */
    private static final AtomicLong IDS = new AtomicLong();

    private record Key(class_5321<class_1937> dimension, class_2338 pos) {}

    /**
     * ticksLeft counts the round down, grace counts ticks spent waiting for balls after the
     * buzzer, and roundTick counts up through the whole round including that wait. inFlight counts
     * balls thrown but not yet reported as a basket or a miss.
     */
    private static final class Machine {
        final Key key;
        final UUID player;
        final boolean free;
        final class_2350 facing;
        final long id = IDS.incrementAndGet();
        int ticksLeft = ROUND_TICKS, grace, roundTick;
        int score, baskets, throwsMade, streak, multiplier = 1, inFlight;

        Machine(Key key, UUID player, boolean free, class_2350 facing) {
            this.key = key;
            this.player = player;
            this.free = free;
            this.facing = facing;
        }
    }

    /**
     * Both maps hold the same Machine, so a machine serves one player and a player plays one
     * machine at a time.
     */
    private static final Map<Key, Machine> MACHINES = new ConcurrentHashMap<>();
    private static final Map<UUID, Machine> BY_PLAYER = new ConcurrentHashMap<>();

    private HoopManager() {}

    /** The round clock: nothing else ticks the machines. */
    public static void register() {
        // Must be registered once at startup, or rounds never count down or end.
        ServerTickEvents.END_SERVER_TICK.register(HoopManager::tick);
    }

    public static void insertToken(class_3222 player, class_2338 start) {
        class_3218 world = player.method_51469();
        class_2680 state = world.method_8320(start);
        if (!(state.method_26204() instanceof HoopShotBlock) || !ArcadeNetworking.inReach(player, start)) return;
        Key key = new Key(world.method_27983(), start.method_10062());
        // Also refused when this player already has a round on another machine.
        if (MACHINES.containsKey(key) || BY_PLAYER.containsKey(player.method_5667())) {
            player.method_7353(class_2561.method_43471("minigamesarcade.machine.busy"), true);
            return;
        }
        boolean free = player.method_31549().field_7477;
        int cost = MachineOwners.price(world, start, 1);
        // The round is created only after payment succeeds; a failed payment returns without a
        // message here.
        if (!free && !ArcadeNetworking.payPlay(player, cost)) return;
        MachineOwners.credit(world, start, free ? 0 : cost);
        SkeeBallManager.played(player, free, cost);
        Machine m = new Machine(key, player.method_5667(), free, state.method_11654(HoopShotBlock.FACING));
        MACHINES.put(key, m);
        BY_PLAYER.put(m.player, m);
        ArcadeNetworking.giveItems(player, ModItems.ARCADE_BASKETBALL, BALLS);
        world.method_8396(null, key.pos, class_3417.field_14627, class_3419.field_15245, 0.5f, 1.4f);
        // The start effect carries the round length in ticks as its extra value.
        fx(world, m, HoopNetworking.FX_START, 0, ROUND_TICKS);
        sendState(world, m, 0, -1);
    }

    public static void clicked(class_3222 player, class_2338 start) {
        Machine m = MACHINES.get(new Key(player.method_37908().method_27983(), start.method_10062()));
        if (m == null) {
            player.method_7353(class_2561.method_43471("minigamesarcade.machine.insert_token"), true);
            // Without a round, the player gets a prompt and an inactive state with rank -1.
            ServerPlayNetworking.send(player, new HoopNetworking.StatePayload(start.method_10062(), false, 0, 0, 0, 0, -1));
        } else {
            ServerPlayNetworking.send(player, state(m, 0, -1));
        }
    }

    /** Basketballs are only good while their holder's round runs. */
    public static boolean validBall(class_3222 player, class_1799 stack) {
        // The stack itself is not checked; a ball counts as good only before the buzzer, so balls
        // cannot be thrown after it.
        Machine m = BY_PLAYER.get(player.method_5667());
        return m != null && m.ticksLeft > 0;
    }

    /** Throws the held ball along the player's look, harder the longer it was held (full at 1 s). */
    public static void throwBall(class_3222 player, int ticksHeld) {
        Machine m = BY_PLAYER.get(player.method_5667());
        class_3218 world = player.method_51469();
        if (m == null || m.ticksLeft <= 0 || world.method_27983() != m.key.dimension
                || !ArcadeNetworking.inReach(player, m.key.pos)) return;
        // Checks one held stack first and then method_6047's stack, and spends one ball from
        // whichever is a basketball.
        class_1799 held = player.method_6030();
        if (!held.method_31574(ModItems.ARCADE_BASKETBALL)) held = player.method_6047();
        if (!held.method_31574(ModItems.ARCADE_BASKETBALL)) return;
        held.method_7934(1);
        class_2350 f = m.facing, r = f.method_10170();
        class_2338 pos = m.key.pos;
        class_243 eye = player.method_33571(), look = player.method_5720();
        // The launch point is the eye's offset from the block centre, turned into the machine's
        // forward and sideways axes. The forward part is capped at -0.2, the sideways part is
        // clamped to plus or minus 0.3, and the height is clamped to 0.9 to 2.4 above the block.
        double ex = eye.field_1352 - (pos.method_10263() + 0.5), ez = eye.field_1350 - (pos.method_10260() + 0.5);
        // Launched from in front of the machine, inside its side walls.
        float a = (float) Math.min(-0.2, ex * f.method_10148() + ez * f.method_10165());
        float c = (float) Math.max(-0.3, Math.min(0.3, ex * r.method_10148() + ez * r.method_10165()));
        float y = (float) Math.max(0.9, Math.min(2.4, eye.field_1351 - pos.method_10264() - 0.3));
        // Held for 0 ticks gives 0.2, for 10 ticks gives 0.375, and for 20 ticks or more gives the
        // full 0.55.
        double speed = 0.2 + 0.35 * Math.min(Math.max(ticksHeld, 0), 20) / 20.0;
        Vector3f v = new Vector3f((float) ((look.field_1352 * f.method_10148() + look.field_1350 * f.method_10165()) * speed),
                (float) (look.field_1351 * speed),
                (float) ((look.field_1352 * r.method_10148() + look.field_1350 * r.method_10165()) * speed));
        // During the moving phase the ball gets roundTick so its replay matches the hoop's sway;
        // otherwise STILL keeps the hoop still.
        long phase = m.ticksLeft <= MOVING_TICKS ? m.roundTick : STILL;
        HoopBallEntity ball = new HoopBallEntity(world, player, pos, f, new Vector3f(a, y, c), v, phase, m.multiplier > 1);
        ball.sessionId = m.id;
        ball.multiplier = m.multiplier;
        // Points are judged by the time left at the throw, not at landing: a ball thrown with 201
        // ticks left scores 2 even if it drops in after the hoop starts moving.
        ball.thrownTicksLeft = m.ticksLeft;
        world.method_8649(ball);
        m.throwsMade++;
        m.inFlight++;
        sendState(world, m, 0, -1);
    }

    private static Machine of(HoopBallEntity ball) {
        // A linear scan by id; null once the round has ended.
        for (Machine m : MACHINES.values()) if (m.id == ball.sessionId) return m;
        return null;
    }

    /** A basket: 2 points, 3 while the hoop moves, times the fire multiplier of the throw. */
    public static void ballScored(HoopBallEntity ball, HoopSim sim) {
        Machine m = of(ball);
        if (m == null || !(ball.method_37908() instanceof class_3218 world)) return;
        m.inFlight--;
        // For example, a basket while the hoop moves with fire active scores 3 * 2 = 6.
        int points = (ball.thrownTicksLeft <= MOVING_TICKS ? 3 : 2) * ball.multiplier;
        m.score += points;
        m.baskets++;
        m.streak++;
        fx(world, m, sim.touchedRim || sim.touchedBoard ? HoopNetworking.FX_BANK : HoopNetworking.FX_SWISH, points, m.streak);
        // Equality makes the fire effect fire once per streak; later baskets keep the multiplier
        // at 2 until a miss.
        if (m.streak == FIRE_STREAK) {
            m.multiplier = 2;
            fx(world, m, HoopNetworking.FX_ON_FIRE, 0, m.multiplier);
        }
        returnBall(world, m);
    }

    public static void ballMissed(HoopBallEntity ball) {
        Machine m = of(ball);
        if (m == null || !(ball.method_37908() instanceof class_3218 world)) return;
        m.inFlight--;
        m.streak = 0;
        m.multiplier = 1;
        fx(world, m, HoopNetworking.FX_MISS, 0, 0);
        returnBall(world, m);
    }

    /** The ball rolls back down the ramp to the player while the round lasts. */
    private static void returnBall(class_3218 world, Machine m) {
        class_3222 player = world.method_8503().method_3760().method_14602(m.player);
        // No ball comes back after the buzzer or to an offline player, but the state is still
        // broadcast.
        if (player != null && m.ticksLeft > 0) ArcadeNetworking.giveItems(player, ModItems.ARCADE_BASKETBALL, 1);
        sendState(world, m, 0, -1);
    }

    private static void tick(MinecraftServer server) {
        for (Machine m : MACHINES.values()) {
            class_3218 world = server.method_3847(m.key.dimension);
            class_3222 player = server.method_3760().method_14602(m.player);
            // The round ends with no payout when the world or player is gone, the player changed
            // dimension, or the machine block is gone.
            if (world == null || player == null || player.method_37908() != world
                    || !(world.method_8320(m.key.pos).method_26204() instanceof HoopShotBlock)) {
                end(m);
                continue;
            }
            // Counts on through the grace wait, so it keeps matching the phase the balls were
            // thrown with.
            m.roundTick++;
            if (m.ticksLeft > 0) {
                m.ticksLeft--;
                if (m.ticksLeft == MOVING_TICKS) fx(world, m, HoopNetworking.FX_MOVING, 0, 0);
                if (m.ticksLeft == 0) {
                    world.method_8396(null, m.key.pos, class_3417.field_18310.comp_349(), class_3419.field_15245, 1.0f, 0.8f);
                    fx(world, m, HoopNetworking.FX_BUZZER, m.score, 0);
                }
            } else if (m.inFlight <= 0 || ++m.grace > GRACE_TICKS) {
                finish(world, m, player);
            }
        }
    }

    private static void end(Machine m) {
        // Removing by value leaves alone any entry that already belongs to a newer round.
        MACHINES.remove(m.key, m);
        BY_PLAYER.remove(m.player, m);
    }

    private static void finish(class_3218 world, Machine m, class_3222 player) {
        // Removed first so the final state reports the machine as inactive and late balls resolve
        // to nothing.
        end(m);
        int tickets = SkeeBallManager.tickets(TIERS, m.score);
        if (tickets > 0) ArcadeNetworking.giveTickets(player, tickets);
        int jackpot = 0;
        if (!m.free && m.score >= TIERS.get(TIERS.size() - 1).minScore()) {
            jackpot = ArcadeNetworking.claimJackpot(player, BOARD, "minigamesarcade.game.hoop_shot");
        }
        ArcadeProgress.won(player, tickets + jackpot);
        // A zero score is not submitted and gets rank -1.
        int rank = m.score > 0 ? ArcadeGlobalScoresSavedData.get(world.method_8503())
                .submit(BOARD, player.method_5477().getString(), m.score, world) : -1;
        fx(world, m, HoopNetworking.FX_END, m.score, tickets + jackpot);
        sendState(world, m, tickets + jackpot, rank);
    }

    private static HoopNetworking.StatePayload state(Machine m, int tickets, int rank) {
        // The active flag is true only while this Machine is still the one registered for its key.
        return new HoopNetworking.StatePayload(m.key.pos, MACHINES.get(m.key) == m, m.score, m.baskets, m.throwsMade,
                tickets, rank);
    }

    private static void sendState(class_3218 world, Machine m, int tickets, int rank) {
        SkeeBallManager.broadcast(world, m.key.pos, state(m, tickets, rank));
    }

    private static void fx(class_3218 world, Machine m, int kind, int points, int extra) {
        SkeeBallManager.broadcast(world, m.key.pos, new HoopNetworking.FxPayload(m.key.pos, kind, points, extra));
    }
}
