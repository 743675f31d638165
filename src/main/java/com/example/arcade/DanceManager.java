package com.example.arcade;

import com.example.block.DanceMachineBlock;
import com.example.block.entity.DanceMachineBlockEntity;
import com.example.compat.net.ServerPlayNetworking;
import com.example.network.ArcadeNetworking;
import com.example.network.DanceNetworking;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;

/**
 * The server side of Dance Dash. The client plays a song's chart and submits, per note, how
 * many milliseconds off its step was; the server judges those against the chart, grades the
 * run, pays from {@link #TIERS} and keeps a board per song and difficulty. One dancer holds a
 * pad at a time.
 *
 * <p>The songs are arcade music discs ({@link ArcadeDiscs}), so the client plays the disc's
 * sound; their charts are built from the disc's tempo and a lane pattern.</p>
 */
public final class DanceManager {
    /** Judgements, as StepPayload's judge: windows in ms and points per note. */
    public static final int PERFECT = 0;
    public static final int GREAT = 1;
    public static final int GOOD = 2;
    public static final int MISS = 3;
    private static final int[] WINDOW_MS = {45, 90, 135};
    private static final int[] POINTS = {100, 70, 40, 0};
    /** Grade thresholds in percent of the perfect score: S, A, B, C, D; below is grade 5 (F). */
    private static final int[] GRADE_PERCENT = {95, 85, 70, 55, 40};
    /** Payout by percent of the perfect score; the last tier on Hard with a full combo is a jackpot. */
    public static final List<ArcadeEconomy.Tier> TIERS = List.of(new ArcadeEconomy.Tier(50, 2),
            new ArcadeEconomy.Tier(70, 5), new ArcadeEconomy.Tier(85, 12), new ArcadeEconomy.Tier(95, 25));
    /** Beats between notes on Easy, Normal and Hard, in half beats; and each difficulty's level. */
    private static final int[] HALF_BEATS = {4, 2, 1};
    private static final int[] LEVELS = {2, 5, 8};
    private static final int LEAD_IN_BEATS = 8;
    private static final String BOARD = "dance_dash";

    /** A catalogue song: the disc it plays, its title and its lane pattern (lanes 0-3). */
    private record Song(String id, String title, String artist, String pattern) {}

    private static final List<Song> SONGS = List.of(
            new Song("dance_dash", "Dance Dash", "Minigames Arcade", "0312120302133021"),
            new Song("insert_coin", "Insert Coin", "Minigames Arcade", "0123321002131302"));

    /** One difficulty of a song: note times in ms from the song start, and their lanes. */
    private record Chart(int bpm, int[] times, int[] lanes) {}

    private static final class Session {
        final UUID player;
        final long token;
        final String song;
        final int difficulty;
        final Chart chart;
        final boolean free;
        final long startMs;

        Session(UUID player, long token, String song, int difficulty, Chart chart, boolean free) {
            this.player = player;
            this.token = token;
            this.song = song;
            this.difficulty = difficulty;
            this.chart = chart;
            this.free = free;
            this.startMs = System.currentTimeMillis();
        }
    }

    private record Pad(class_5321<class_1937> dimension, class_2338 pos) {}

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<Pad, Session> SESSIONS = new ConcurrentHashMap<>();

    private DanceManager() {}

    private static ArcadeDiscs.Disc disc(Song song) {
        for (ArcadeDiscs.Disc d : ArcadeDiscs.DISCS) {
            if (d.id().equals(song.id)) return d;
        }
        throw new IllegalStateException("no disc " + song.id);
    }

    private static Song song(String id) {
        for (Song s : SONGS) {
            if (s.id.equals(id)) return s;
        }
        return null;
    }

    /** Notes every HALF_BEATS[d] half beats from the lead-in to two seconds before the end. */
    private static Chart chart(Song song, int difficulty) {
        ArcadeDiscs.Disc disc = disc(song);
        double halfBeatMs = 30_000.0 / disc.bpm();
        int endMs = (int) (disc.seconds() * 1000) - 2000;
        List<Integer> times = new ArrayList<>();
        for (int h = LEAD_IN_BEATS * 2; h * halfBeatMs <= endMs; h += HALF_BEATS[difficulty]) {
            times.add((int) Math.round(h * halfBeatMs));
        }
        int[] t = new int[times.size()];
        int[] lanes = new int[t.length];
        for (int i = 0; i < t.length; i++) {
            t[i] = times.get(i);
            lanes[i] = song.pattern.charAt(i % song.pattern.length()) - '0';
        }
        return new Chart(disc.bpm(), t, lanes);
    }

    /** The chart as the client reads it: {"song","sound","bpm","difficulty","notes":[[ms,lane],...]}. */
    private static String json(Song song, int difficulty, Chart chart) {
        StringBuilder sb = new StringBuilder();
        sb.append("{\"song\":\"").append(song.id).append("\",\"sound\":\"").append(disc(song).soundId())
                .append("\",\"bpm\":").append(chart.bpm).append(",\"difficulty\":").append(difficulty)
                .append(",\"notes\":[");
        for (int i = 0; i < chart.times.length; i++) {
            if (i > 0) sb.append(',');
            sb.append('[').append(chart.times[i]).append(',').append(chart.lanes[i]).append(']');
        }
        return sb.append("]}").toString();
    }

    private static String boardKey(String song, int difficulty) {
        return BOARD + "." + song + "." + difficulty;
    }

    /** A board's first ten entries, the most the client reads per key. */
    private static List<ScoreEntry> top(class_3222 player, String key) {
        List<ScoreEntry> top = ArcadeGlobalScoresSavedData.get(player.method_37908().method_8503()).top(key);
        return List.copyOf(top.subList(0, Math.min(10, top.size())));
    }

    private static boolean valid(class_3222 player, class_2338 pos) {
        class_3218 level = player.method_51469();
        class_2680 state = level.method_8320(pos);
        return level.method_8477(pos) && state.method_26204() instanceof DanceMachineBlock
                && state.method_11654(DanceMachineBlock.PART) == DanceMachineBlock.Part.PAD
                && ArcadeNetworking.inReach(player, pos);
    }

    private static void showDancer(class_3222 player, class_2338 pos, String name) {
        if (player.method_51469().method_8321(pos) instanceof DanceMachineBlockEntity be) be.setDancer(name);
    }

    public static void open(class_3222 player, class_2338 pad) {
        class_2338 pos = pad.method_10062();
        if (!valid(player, pos)) return;
        List<DanceNetworking.SongInfo> songs = new ArrayList<>();
        Map<String, List<ScoreEntry>> tops = new HashMap<>();
        for (Song song : SONGS) {
            ArcadeDiscs.Disc disc = disc(song);
            int[] steps = new int[3];
            for (int d = 0; d < 3; d++) {
                steps[d] = chart(song, d).times.length;
                List<ScoreEntry> top = top(player, boardKey(song.id, d));
                if (!top.isEmpty()) tops.put(boardKey(song.id, d), top);
            }
            songs.add(new DanceNetworking.SongInfo(song.id, song.title, song.artist, disc.bpm(),
                    (int) disc.seconds(), LEVELS.clone(), steps));
        }
        ServerPlayNetworking.send(player, new DanceNetworking.OpenPayload(pos, songs, tops));
    }

    public static void start(class_3222 player, DanceNetworking.StartPayload p) {
        class_2338 pos = p.pos().method_10062();
        Pad pad = new Pad(player.method_37908().method_27983(), pos);
        Session held = SESSIONS.get(pad);
        Song song = song(p.song());
        int status;
        if (!valid(player, pos) || p.difficulty() < 0 || p.difficulty() > 2) {
            status = DanceNetworking.START_INVALID;
        } else if (held != null && !held.player.equals(player.method_5667())) {
            status = DanceNetworking.START_BUSY;
        } else if (song == null) {
            status = DanceNetworking.START_NO_SONG;
        } else {
            boolean free = player.method_31549().field_7477;
            int cost = MachineOwners.price(player.method_51469(), pos, 1);
            if (!free && !ArcadeNetworking.payPlay(player, cost)) {
                status = DanceNetworking.START_NO_FUNDS;
            } else {
                MachineOwners.credit(player.method_51469(), pos, free ? 0 : cost);
                SkeeBallManager.played(player, free, cost);
                long token;
                do {
                    token = RANDOM.nextLong();
                } while (token == 0);
                Chart chart = chart(song, p.difficulty());
                Session session = new Session(player.method_5667(), token, song.id, p.difficulty(), chart, free);
                SESSIONS.put(pad, session);
                // Closing the screen, walking off or leaving frees the pad.
                ArcadeSessions.lock(player, pos, reason -> end(player, pad, session));
                showDancer(player, pos, player.method_5477().getString());
                ServerPlayNetworking.send(player, new DanceNetworking.StartedPayload(pos,
                        free ? DanceNetworking.START_FREE : DanceNetworking.START_OK, token, song.id, p.difficulty(),
                        json(song, p.difficulty(), chart)));
                return;
            }
        }
        ServerPlayNetworking.send(player, new DanceNetworking.StartedPayload(pos, status, 0, p.song(), p.difficulty(), ""));
    }

    /** The player's running session at that pad with that token, or null. */
    private static Session session(class_3222 player, class_2338 pos, long token) {
        Session s = SESSIONS.get(new Pad(player.method_37908().method_27983(), pos.method_10062()));
        return s != null && s.token == token && s.player.equals(player.method_5667()) ? s : null;
    }

    /** Frees the pad if this session still holds it. */
    private static boolean end(class_3222 player, Pad pad, Session session) {
        if (!SESSIONS.remove(pad, session)) return false;
        class_3218 level = player.method_37908().method_8503().method_3847(pad.dimension);
        if (level != null && level.method_8321(pad.pos) instanceof DanceMachineBlockEntity be) be.setDancer("");
        return true;
    }

    public static void step(class_3222 player, DanceNetworking.StepPayload p) {
        if (session(player, p.pos(), p.token()) == null) return;
        // Only real lanes and judgements are echoed; they also fit the payload's signed bytes.
        if (p.lane() < 0 || p.lane() > 3 || p.judge() < PERFECT || p.judge() > MISS) return;
        DanceNetworking.StepFxPayload fx = new DanceNetworking.StepFxPayload(p.pos().method_10062(), p.lane(),
                p.judge(), p.combo(), p.score(), p.life());
        for (class_3222 other : PlayerLookup.tracking(player.method_51469(), p.pos())) {
            if (other != player) ServerPlayNetworking.send(other, fx);
        }
    }

    public static void abort(class_3222 player, DanceNetworking.AbortPayload p) {
        Session s = session(player, p.pos(), p.token());
        if (s != null && end(player, new Pad(player.method_37908().method_27983(), p.pos().method_10062()), s)) {
            ArcadeSessions.release(player);
        }
    }

    /** The judgement for a step {@code offsetMs} off its note. */
    public static int judge(int offsetMs) {
        int off = Math.abs(offsetMs);
        for (int j = 0; j < WINDOW_MS.length; j++) {
            if (off <= WINDOW_MS[j]) return j;
        }
        return MISS;
    }

    /** The grade (0 = S ... 5 = F) of a score in percent of the perfect score. */
    public static int grade(int percent) {
        for (int g = 0; g < GRADE_PERCENT.length; g++) {
            if (percent >= GRADE_PERCENT[g]) return g;
        }
        return GRADE_PERCENT.length;
    }

    public static void submit(class_3222 player, DanceNetworking.SubmitPayload p) {
        class_2338 pos = p.pos().method_10062();
        Session s = session(player, pos, p.token());
        if (s == null || !end(player, new Pad(player.method_37908().method_27983(), pos), s)) return;
        ArcadeSessions.release(player);
        String key = boardKey(s.song, s.difficulty);
        int[] results = p.results();
        int[] times = s.chart.times;
        int score = 0;
        int lastHit = 0;
        boolean fullCombo = true;
        boolean ok = results.length == times.length && valid(player, pos);
        for (int i = 0; ok && i < results.length; i++) {
            int j = judge(results[i]);
            score += POINTS[j];
            if (j == MISS) fullCombo = false;
            else lastHit = times[i] + results[i];
        }
        // A step cannot come before its time in the song has been reached (one second of slack).
        if (!ok || System.currentTimeMillis() - s.startMs + 1000 < lastHit) {
            ServerPlayNetworking.send(player, new DanceNetworking.ResultPayload(pos, false, 0, -1, 0, 0, -1,
                    false, top(player, key)));
            return;
        }
        int percent = times.length == 0 ? 0 : score * 100 / (POINTS[PERFECT] * times.length);
        int grade = grade(percent);
        int tickets = SkeeBallManager.tickets(TIERS, percent);
        if (tickets > 0) ArcadeNetworking.giveTickets(player, tickets);
        int jackpot = 0;
        if (percent >= TIERS.get(TIERS.size() - 1).minScore() && s.difficulty == 2 && fullCombo && !s.free) {
            jackpot = ArcadeNetworking.claimJackpot(player, BOARD, "minigamesarcade.game.dance_dash");
        }
        ArcadeProgress.won(player, tickets + jackpot);
        String name = player.method_5477().getString();
        ArcadeGlobalScoresSavedData global = ArcadeGlobalScoresSavedData.get(player.method_37908().method_8503());
        int rank = global.submit(key, name, score);
        global.submit(BOARD, name, score, player.method_37908());
        // Lower grades are better and bests keep the highest value, so the grade is kept as 100 - grade.
        ArcadePlayerBestsSavedData.get(player.method_37908().method_8503())
                .record(name, BOARD + ".grade." + s.difficulty, 100 - grade);
        ServerPlayNetworking.send(player, new DanceNetworking.ResultPayload(pos, true, score, grade, tickets, jackpot,
                rank, fullCombo, top(player, key)));
    }
}
