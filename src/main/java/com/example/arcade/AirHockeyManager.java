package com.example.arcade;

import com.example.block.AirHockeyBlock;
import com.example.compat.net.ServerPlayNetworking;
import com.example.network.AirHockeyNetworking;
import com.example.network.ArcadeNetworking;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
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

/**
 * Server side of air hockey, on tables keyed by their master (A_LEFT) block. A click takes the
 * clicked end's seat (side 0 is the A end, side 1 the B end); a seated player's next click pays a
 * token and starts a match to {@link #GOALS}, the empty seat played by the table. Sneak-use leaves
 * the seat. A player's mallet follows where they look on the bed. The puck and mallets run here,
 * in board-local coordinates ({@link AirHockeyBlock#toWorld}: x right, z along FACING from the
 * bed's centre), and stream to nearby players every tick. Each win adds one to the winner's count
 * on board "air_hockey".
 */
public final class AirHockeyManager {
    public static final String BOARD = "air_hockey";
    public static final int GOALS = 7;
    /** Tickets by the goals a player scored in the match. */
    public static final List<ArcadeEconomy.Tier> TIERS = List.of(new ArcadeEconomy.Tier(3, 1),
            new ArcadeEconomy.Tier(5, 2), new ArcadeEconomy.Tier(GOALS, 5));
    /** Inside the 2-px rails of the 2 x 3 table. */
    public static final double HALF_W = 1.0 - 2.0 / 16, HALF_L = 1.5 - 2.0 / 16;
    public static final double GOAL_W = 0.3, PUCK_R = 0.08, MALLET_R = 0.1;
    private static final double MAX_SPEED = 0.25, PLAYER_STEP = 0.25, CPU_STEP = 0.07;
    private static final int SERVE_PAUSE = 20;
    /** A seated player further than this from the bed's centre leaves the seat. */
    private static final double SEAT_RANGE_SQ = 4.0 * 4.0;

    private record Key(class_5321<class_1937> dimension, class_2338 pos) {}

    private static final class Table {
        final Key key;
        final class_2350 facing;
        final UUID[] seats = new UUID[2];
        final int[] goals = new int[2];
        final double[] mx = new double[2], mz = {-1.0, 1.0}, mvx = new double[2], mvz = new double[2];
        double px, pz, vx, vz;
        boolean running;
        int pause;

        Table(Key key, class_2350 facing) {
            this.key = key;
            this.facing = facing;
        }
    }

    private static final Map<Key, Table> TABLES = new ConcurrentHashMap<>();
    /** The table each seated player sits at. */
    private static final Map<UUID, Table> SEATED = new ConcurrentHashMap<>();

    private AirHockeyManager() {}

    /** The match clock: puck physics and streaming run on the server tick. */
    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(AirHockeyManager::tick);
    }

    public static void use(class_3222 player, class_2338 master, int side, boolean sneaking) {
        class_3218 world = player.method_51469();
        class_2680 state = world.method_8320(master);
        if (!(state.method_26204() instanceof AirHockeyBlock) || side < 0 || side > 1) return;
        Key key = new Key(world.method_27983(), master.method_10062());
        UUID id = player.method_5667();
        Table t = SEATED.get(id);
        if (t != null && !t.key.equals(key)) {
            leave(world.method_8503(), t, seatOf(t, id));
            t = null;
        }
        if (sneaking) {
            if (t != null) leave(world.method_8503(), t, seatOf(t, id));
            return;
        }
        if (t == null) {
            t = TABLES.computeIfAbsent(key, k -> new Table(k, state.method_11654(AirHockeyBlock.FACING)));
            if (t.seats[side] != null) {
                player.method_7353(class_2561.method_43471("minigamesarcade.machine.busy"), true);
                return;
            }
            t.seats[side] = id;
            SEATED.put(id, t);
            ServerPlayNetworking.send(player, new AirHockeyNetworking.SeatPayload(key.pos, side));
            stream(world, t);
            return;
        }
        if (t.running) return;
        boolean free = player.method_31549().field_7477;
        int cost = MachineOwners.price(world, key.pos, 1);
        if (!free && !ArcadeNetworking.payPlay(player, cost)) {
            player.method_7353(class_2561.method_43471("minigamesarcade.machine.insert_token"), true);
            return;
        }
        MachineOwners.credit(world, key.pos, free ? 0 : cost);
        SkeeBallManager.played(player, free, cost);
        t.running = true;
        t.goals[0] = t.goals[1] = 0;
        serve(t, world.method_8409().method_43056() ? 0 : 1);
        world.method_8396(null, key.pos, class_3417.field_14627, class_3419.field_15245, 0.5f, 1.4f);
    }

    private static int seatOf(Table t, UUID id) {
        return id.equals(t.seats[0]) ? 0 : id.equals(t.seats[1]) ? 1 : -1;
    }

    private static void leave(MinecraftServer server, Table t, int side) {
        if (side < 0) return;
        UUID id = t.seats[side];
        t.seats[side] = null;
        SEATED.remove(id, t);
        class_3222 p = server.method_3760().method_14602(id);
        if (p != null) ServerPlayNetworking.send(p, new AirHockeyNetworking.SeatPayload(t.key.pos, -1));
        // With nobody left the match is dropped; otherwise the table plays the empty end.
        if (t.seats[0] == null && t.seats[1] == null) {
            t.running = false;
            TABLES.remove(t.key, t);
        }
    }

    /** Puck at rest on the half of the side that receives it, after a short pause. */
    private static void serve(Table t, int toSide) {
        t.px = 0;
        t.pz = toSide == 0 ? -0.5 : 0.5;
        t.vx = t.vz = 0;
        t.pause = SERVE_PAUSE;
    }

    private static void tick(MinecraftServer server) {
        for (Table t : TABLES.values()) {
            class_3218 world = server.method_3847(t.key.dimension);
            boolean table = world != null && world.method_8320(t.key.pos).method_26204() instanceof AirHockeyBlock;
            class_243 centre = AirHockeyBlock.centre(t.key.pos, t.facing);
            for (int s = 0; s < 2; s++) {
                if (t.seats[s] == null) continue;
                class_3222 p = server.method_3760().method_14602(t.seats[s]);
                if (!table || p == null || p.method_37908() != world || p.method_5707(centre) > SEAT_RANGE_SQ) {
                    leave(server, t, s);
                }
            }
            if (!t.running || !table) continue;
            for (int s = 0; s < 2; s++) moveMallet(server, t, s, centre);
            if (t.pause > 0) {
                t.pause--;
            } else {
                int scorer = movePuck(t);
                if (scorer >= 0) goal(world, t, scorer);
            }
            if (t.running) stream(world, t);
        }
    }

    /** A player's mallet heads for where their look meets the bed; the table's own tracks the puck. */
    private static void moveMallet(MinecraftServer server, Table t, int s, class_243 centre) {
        double tx = t.mx[s], tz = t.mz[s], step = CPU_STEP;
        double sign = s == 0 ? -1 : 1;
        class_3222 p = t.seats[s] == null ? null : server.method_3760().method_14602(t.seats[s]);
        if (p != null) {
            step = PLAYER_STEP;
            class_2350 f = t.facing, r = f.method_10170();
            class_243 eye = p.method_33571().method_1020(centre), look = p.method_5720();
            double ly = look.field_1351;
            if (ly < -0.05) {
                double k = -eye.field_1351 / ly;
                tx = eye.field_1352 * r.method_10148() + eye.field_1350 * r.method_10165()
                        + k * (look.field_1352 * r.method_10148() + look.field_1350 * r.method_10165());
                tz = eye.field_1352 * f.method_10148() + eye.field_1350 * f.method_10165()
                        + k * (look.field_1352 * f.method_10148() + look.field_1350 * f.method_10165());
            }
        } else {
            // Guard the goal line, stepping out to meet a puck in its own half.
            tx = t.px;
            tz = sign * t.pz > 0 ? t.pz - sign * 0.15 : sign * (HALF_L - 0.3);
        }
        double dx = tx - t.mx[s], dz = tz - t.mz[s], d = Math.sqrt(dx * dx + dz * dz);
        if (d > step) {
            dx *= step / d;
            dz *= step / d;
        }
        double nx = clamp(t.mx[s] + dx, -HALF_W + MALLET_R, HALF_W - MALLET_R);
        double nz = s == 0 ? clamp(t.mz[s] + dz, -HALF_L + MALLET_R, -MALLET_R)
                : clamp(t.mz[s] + dz, MALLET_R, HALF_L - MALLET_R);
        t.mvx[s] = nx - t.mx[s];
        t.mvz[s] = nz - t.mz[s];
        t.mx[s] = nx;
        t.mz[s] = nz;
    }

    private static double clamp(double v, double lo, double hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    /** Moves the puck one tick; returns the side that scored, or -1. */
    static int movePuck(Table t) {
        t.px += t.vx;
        t.pz += t.vz;
        t.vx *= 0.995;
        t.vz *= 0.995;
        if (Math.abs(t.px) > HALF_W - PUCK_R) {
            t.px = Math.copySign(HALF_W - PUCK_R, t.px);
            t.vx = -t.vx * 0.9;
        }
        if (Math.abs(t.pz) > HALF_L - PUCK_R) {
            // Through the slot in the end rail is a goal for the far side.
            if (Math.abs(t.px) < GOAL_W) return t.pz < 0 ? 1 : 0;
            t.pz = Math.copySign(HALF_L - PUCK_R, t.pz);
            t.vz = -t.vz * 0.9;
        }
        for (int s = 0; s < 2; s++) {
            double dx = t.px - t.mx[s], dz = t.pz - t.mz[s], d = Math.sqrt(dx * dx + dz * dz);
            if (d >= PUCK_R + MALLET_R || d < 1e-6) continue;
            dx /= d;
            dz /= d;
            t.px = t.mx[s] + dx * (PUCK_R + MALLET_R);
            t.pz = t.mz[s] + dz * (PUCK_R + MALLET_R);
            double dot = (t.vx - t.mvx[s]) * dx + (t.vz - t.mvz[s]) * dz;
            if (dot < 0) {
                t.vx -= 1.9 * dot * dx;
                t.vz -= 1.9 * dot * dz;
            }
            double speed = Math.sqrt(t.vx * t.vx + t.vz * t.vz);
            if (speed > MAX_SPEED) {
                t.vx *= MAX_SPEED / speed;
                t.vz *= MAX_SPEED / speed;
            }
        }
        return -1;
    }

    private static void goal(class_3218 world, Table t, int scorer) {
        t.goals[scorer]++;
        world.method_8396(null, t.key.pos, class_3417.field_14725.comp_349(), class_3419.field_15245, 1.0f, 1.2f);
        MinecraftServer server = world.method_8503();
        for (int s = 0; s < 2; s++) {
            class_3222 p = t.seats[s] == null ? null : server.method_3760().method_14602(t.seats[s]);
            if (p != null) p.method_7353(class_2561.method_43469("minigamesarcade.air_hockey.score",
                    t.goals[s], t.goals[1 - s]), true);
        }
        if (t.goals[scorer] >= GOALS) {
            finish(world, t, scorer);
        } else {
            serve(t, 1 - scorer);
        }
    }

    /** Pays each player by their goals and counts the winner's win on the board. */
    private static void finish(class_3218 world, Table t, int winner) {
        t.running = false;
        stream(world, t);
        MinecraftServer server = world.method_8503();
        for (int s = 0; s < 2; s++) {
            class_3222 p = t.seats[s] == null ? null : server.method_3760().method_14602(t.seats[s]);
            if (p == null) continue;
            int tickets = SkeeBallManager.tickets(TIERS, t.goals[s]);
            if (tickets > 0) {
                ArcadeNetworking.giveTickets(p, tickets);
                ArcadeProgress.won(p, tickets);
            }
            if (s == winner) {
                String name = p.method_5477().getString();
                int wins = ArcadePlayerBestsSavedData.get(server).best(name, BOARD) + 1;
                ArcadeGlobalScoresSavedData.get(server).submit(BOARD, name, wins, world);
            }
            p.method_7353(class_2561.method_43471(s == winner ? "minigamesarcade.air_hockey.win"
                    : "minigamesarcade.air_hockey.lose"), true);
        }
        world.method_8396(null, t.key.pos, class_3417.field_14709, class_3419.field_15245, 0.6f, 1.2f);
    }

    /** Puck {x, z, vx, vz} and mallets {x0, z0, x1, z1}, board-local, to players near the table. */
    private static void stream(class_3218 world, Table t) {
        float[] puck = {(float) t.px, (float) t.pz, (float) t.vx, (float) t.vz};
        float[] mallets = {(float) t.mx[0], (float) t.mz[0], (float) t.mx[1], (float) t.mz[1]};
        SkeeBallManager.broadcast(world, t.key.pos,
                new AirHockeyNetworking.StatePayload(t.key.pos, t.running && t.pause == 0, puck, mallets));
    }
}
