package com.example.arcade;

import com.example.block.RaceCabinetBlock;
import com.example.block.entity.RaceCabinetBlockEntity;
import com.example.compat.net.ServerPlayNetworking;
import com.example.entity.SeatEntity;
import com.example.network.ArcadeNetworking;
import com.example.network.RaceNetworking;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;

/**
 * The server side of Pig Rush. A click seats the player on the cabinet's seat and opens the
 * track menu; a started race gets a token and a seed, and the client submits its input tape,
 * which the server replays with {@link RaceSim} for the times and the place. Best laps go on the
 * global boards (one per track), the cabinet keeps its lap records and ghosts.
 *
 * <p>The global boards rank higher scores first, so a lap is stored there as
 * {@link #LAP_BASE_CS} minus its centiseconds; the menu turns them back into times.</p>
 */
public final class RaceManager {
    /** Tokens a race costs. */
    public static final int COST = 1;
    /** Tickets by place (index 1 to 4). */
    public static final int[] PLACE_TICKETS = {0, 10, 5, 3, 1};
    /** Board score of a lap: this minus its centiseconds (a tape lasts at most 24,000 cs). */
    public static final int LAP_BASE_CS = 100_000;

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<UUID, Run> RUNS = new ConcurrentHashMap<>();

    private record Run(long token, class_5321<class_1937> dimension, class_2338 pos, int track, long seed,
                       boolean free, long startMs) {}

    private RaceManager() {}

    private static boolean valid(class_3222 player, class_2338 pos) {
        class_3218 level = player.method_51469();
        class_2680 state = level.method_8320(pos);
        return level.method_8477(pos) && state.method_26204() instanceof RaceCabinetBlock
                && state.method_11654(RaceCabinetBlock.PART) == RaceCabinetBlock.Part.LOWER
                && level.method_8321(pos) instanceof RaceCabinetBlockEntity
                && ArcadeNetworking.inReach(player, pos);
    }

    private static class_2338 seatPos(class_3218 level, class_2338 master) {
        class_2350 facing = level.method_8320(master).method_11654(RaceCabinetBlock.FACING);
        return RaceCabinetBlock.partPos(master, facing, RaceCabinetBlock.Part.SEAT);
    }

    /** Whether the player sits on this cabinet's seat. */
    private static boolean seated(class_3222 player, class_2338 master) {
        return player.method_5854() instanceof SeatEntity seat
                && seat.method_24515().equals(seatPos(player.method_51469(), master));
    }

    public static void use(class_3222 player, class_2338 master) {
        class_2338 pos = master.method_10062();
        class_3218 level = player.method_51469();
        if (!valid(player, pos)) return;
        if (!seated(player, pos)) {
            class_2338 seatPos = seatPos(level, pos);
            // Someone else on the seat keeps it; their seat entity stands in that cell.
            for (class_3222 other : level.method_18456()) {
                if (other != player && seated(other, pos)) return;
            }
            SeatEntity seat = SeatEntity.create(level, seatPos.method_10263() + 0.5,
                    seatPos.method_10264() + RaceCabinetBlock.SEAT_Y, seatPos.method_10260() + 0.5);
            level.method_8649(seat);
            if (!player.method_5804(seat)) {
                seat.method_31472();
                return;
            }
        }
        RaceCabinetBlockEntity be = (RaceCabinetBlockEntity) level.method_8321(pos);
        ArcadeGlobalScoresSavedData global = ArcadeGlobalScoresSavedData.get(level.method_8503());
        List<List<ScoreEntry>> laps = new ArrayList<>();
        List<String> names = new ArrayList<>();
        int[] cs = new int[RaceSim.TRACKS.length];
        for (int t = 0; t < RaceSim.TRACKS.length; t++) {
            List<ScoreEntry> top = new ArrayList<>();
            for (ScoreEntry e : global.top(RaceSim.TRACKS[t].board())) {
                if (top.size() == 10) break;
                top.add(new ScoreEntry(e.name(), LAP_BASE_CS - e.score()));
            }
            laps.add(top);
            names.add(be.recordName(t));
            cs[t] = be.recordCs(t);
        }
        ServerPlayNetworking.send(player, new RaceNetworking.OpenPayload(pos, COST, laps, names, cs));
    }

    public static void start(class_3222 player, RaceNetworking.StartPayload p) {
        class_2338 pos = p.pos().method_10062();
        int status;
        if (!valid(player, pos) || p.track() < 0 || p.track() >= RaceSim.TRACKS.length) {
            status = RaceNetworking.START_INVALID;
        } else if (!seated(player, pos)) {
            status = RaceNetworking.START_NOT_SEATED;
        } else {
            boolean free = player.method_31549().field_7477;
            int cost = MachineOwners.price(player.method_51469(), pos, COST);
            if (!free && !ArcadeNetworking.payPlay(player, cost)) {
                status = RaceNetworking.START_NO_FUNDS;
            } else {
                MachineOwners.credit(player.method_51469(), pos, free ? 0 : cost);
                SkeeBallManager.played(player, free, cost);
                long token;
                do {
                    token = RANDOM.nextLong();
                } while (token == 0);
                Run run = new Run(token, player.method_37908().method_27983(), pos, p.track(), RANDOM.nextLong(),
                        free, System.currentTimeMillis());
                RUNS.put(player.method_5667(), run);
                // Closing the menu, walking off or leaving gives the race up.
                ArcadeSessions.lock(player, pos, reason -> RUNS.remove(player.method_5667(), run));
                RaceCabinetBlockEntity be = (RaceCabinetBlockEntity) player.method_51469().method_8321(pos);
                ServerPlayNetworking.send(player, new RaceNetworking.StartedPayload(pos,
                        free ? RaceNetworking.START_FREE : RaceNetworking.START_OK, token, run.track, run.seed,
                        be.ghost(run.track), be.ghostName(run.track)));
                return;
            }
        }
        ServerPlayNetworking.send(player, new RaceNetworking.StartedPayload(pos, status, 0, p.track(), 0,
                new byte[0], ""));
    }

    public static void submit(class_3222 player, RaceNetworking.SubmitPayload p) {
        Run run = RUNS.get(player.method_5667());
        // A foreign or spent token gets no reply.
        if (run == null || run.token != p.token() || !RUNS.remove(player.method_5667(), run)) return;
        ArcadeSessions.release(player);
        RaceSim.Result result = RaceSim.run(run.track, p.inputs());
        long elapsed = System.currentTimeMillis() - run.startMs;
        boolean there = player.method_37908().method_27983().equals(run.dimension) && valid(player, run.pos);
        // A race runs at 20 ticks a second, so its tape cannot finish sooner than that takes.
        if (!there || !result.finished() || elapsed + 2000 < result.ticks() * 45L) {
            ServerPlayNetworking.send(player, new RaceNetworking.ResultPayload(run.pos, 0, 0, 0, 0, 0, -1, false, false));
            return;
        }
        RaceSim.Track track = RaceSim.TRACKS[run.track];
        int timeCs = RaceSim.cs(result.ticks());
        int lapCs = RaceSim.cs(result.bestLapTicks());
        int place = RaceSim.place(run.track, run.seed, timeCs);
        boolean underPar = timeCs <= track.parCs();
        String name = player.method_5477().getString();
        RaceCabinetBlockEntity be = (RaceCabinetBlockEntity) player.method_51469().method_8321(run.pos);
        boolean hadRecord = be.recordCs(run.track) > 0;
        boolean newRecord = be.offerLap(run.track, name, lapCs);
        be.offerGhost(run.track, name, timeCs, Arrays.copyOf(p.inputs(), result.ticks()));
        int lapRank = ArcadeGlobalScoresSavedData.get(player.method_37908().method_8503())
                .submit(track.board(), name, LAP_BASE_CS - lapCs, player.method_37908());
        int tickets = PLACE_TICKETS[place];
        if (tickets > 0) ArcadeNetworking.giveTickets(player, tickets);
        int jackpot = 0;
        // Breaking the cabinet's standing lap record while winning under par takes the pot.
        if (!run.free && hadRecord && newRecord && underPar && place == 1) {
            jackpot = ArcadeNetworking.claimJackpot(player, track.board(), "minigamesarcade.stats.game." + track.board());
        }
        ArcadeProgress.won(player, tickets + jackpot);
        ServerPlayNetworking.send(player, new RaceNetworking.ResultPayload(run.pos, place, timeCs, lapCs, tickets,
                jackpot, lapRank, newRecord, underPar));
    }

    public static void abort(class_3222 player, RaceNetworking.AbortPayload p) {
        Run run = RUNS.get(player.method_5667());
        if (run != null && run.token == p.token() && RUNS.remove(player.method_5667(), run)) {
            ArcadeSessions.release(player);
        }
    }
}
