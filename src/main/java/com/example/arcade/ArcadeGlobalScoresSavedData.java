package com.example.arcade;

import com.example.compat.CompatSavedData;
import com.example.compat.SavedDataType;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_4284;
import net.minecraft.server.MinecraftServer;

/**
 * Server-shared leaderboards, one per game. A single compound codec over a
 * {@code game -> top-N} map (SavedData is whole-file anyway); a bumped
 * {@code version} lets readers cache cheaply. Stored with the overworld.
 */
public final class ArcadeGlobalScoresSavedData extends CompatSavedData {
    public static final int MAX_ENTRIES = 20;

    /** Scope keys: plain = all-time server board; the world/daily scopes add a
     *  prefix so they share this file with zero new persistence. */
    public static final int SCOPE_SERVER = 0;
    public static final int SCOPE_WORLD = 1;
    public static final int SCOPE_DAILY = 2;

    public static final Codec<ArcadeGlobalScoresSavedData> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.unboundedMap(Codec.STRING, ScoreEntry.CODEC.listOf())
                    .optionalFieldOf("boards", Map.of()).forGetter(d -> d.boards)
    ).apply(inst, ArcadeGlobalScoresSavedData::new));

    public static final SavedDataType<ArcadeGlobalScoresSavedData> TYPE = new SavedDataType<>(
            new class_2960("minigamesarcade", "arcade_global_scores"),
            ArcadeGlobalScoresSavedData::new,
            CODEC,
            class_4284.field_19219
    );

    private static volatile int version = 1;

    private final Map<String, List<ScoreEntry>> boards = new HashMap<>();

    public ArcadeGlobalScoresSavedData() { this(Map.of()); }

    public ArcadeGlobalScoresSavedData(Map<String, List<ScoreEntry>> boards) {
        // Each list is copied, so the stored map never shares a list with the map it was built
        // from.
        boards.forEach((k, v) -> this.boards.put(k, new ArrayList<>(v)));
    }

    public static ArcadeGlobalScoresSavedData get(MinecraftServer server) {
        return get(server.method_30002().method_17983(), TYPE);
    }

    /** Bumped on every mutation — readers compare instead of recomputing. */
    public static int version() { return version; }

    /** Ranked (highest score first) view — an unmodifiable copy. */
    public List<ScoreEntry> top(String game) {
        List<ScoreEntry> list = boards.get(game);
        return list == null ? List.of() : List.copyOf(list);
    }

    /** Scoped board key: everything funnels into the one compound map. */
    private static String worldKey(String dimension, String game) { return "@w:" + dimension + "|" + game; }
    private static String dailyKey(long day, String game) { return "@d:" + day + "|" + game; }

    /** The board for a mode's scope (SCOPE_* constants). */
    public List<ScoreEntry> top(int scope, String game, String dimension) {
        return switch (scope) {
            case SCOPE_WORLD -> top(worldKey(dimension, game));
            // The daily key is rebuilt from today on every call, so reads move to the new day's
            // board as soon as the day changes, even before a submit expires old keys.
            case SCOPE_DAILY -> top(dailyKey(ArcadeDailySavedData.today(), game));
            // Any unknown scope falls back to the all-time server board.
            default -> top(game);
        };
    }

    /**
     * Records a finished run into every scope: the server-wide board, the
     * dimension board, and today's daily board — keeping today + yesterday
     * and dropping older day keys so the file never grows. Also records the
     * player's personal best when the level has a server.
     * Returns the server-board rank (0-based), or -1.
     */
    public int submit(String game, String name, int score, class_1937 level) {
        // The world and daily boards are written even when the server-board rank is -1; the return
        // value reports only the server board.
        int rank = submit(game, name, score);
        if (score > 0) {
            if (level.method_8503() != null) {
                // Personal bests are keyed by the plain game name, not by a scoped key.
                ArcadePlayerBestsSavedData.get(level.method_8503()).record(name, game, score);
            }
            submitKey(worldKey(level.method_27983().method_29177().toString(), game), name, score);
            long today = ArcadeDailySavedData.today();
            submitKey(dailyKey(today, game), name, score);
            // Expire day keys older than yesterday (one pass per submit).
            if (boards.keySet().removeIf(k -> k.startsWith("@d:") && dayOf(k) < today - 1)) {
                method_80();
                version++;
            }
        }
        return rank;
    }

    /** The day number out of a daily board key ("@d:<day>|game"). */
    private static long dayOf(String key) {
        int bar = key.indexOf('|');
        try {
            // "@d:19500|snake" yields 19500; without a bar, the rest of the key is parsed.
            return Long.parseLong(key.substring(3, bar < 0 ? key.length() : bar));
        } catch (NumberFormatException e) {
            // A key with an unparseable day compares below every real day, so the expiry pass
            // removes it.
            return Long.MIN_VALUE;
        }
    }

    /**
     * Inserts a score if it belongs on the board and returns the player's
     * 0-based rank on this board afterwards (-1 = not on the board).
     * The data is marked dirty on insertion.
     */
    public int submit(String game, String name, int score) {
        return submitKey(game, name, score);
    }

    private int submitKey(String key, String name, int score) {
        if (score <= 0) return -1;
        List<ScoreEntry> list = new ArrayList<>(boards.getOrDefault(key, List.of()));
        // Personal best per board: a re-submission only counts when it beats the
        // player's existing entry.
        for (ScoreEntry e : list) {
            // A tie with the player's own entry also returns -1 and leaves the board as it was.
            if (e.name().equals(name) && e.score() >= score) return -1;
        }
        list.removeIf(e -> e.name().equals(name));
        ScoreEntry entry = new ScoreEntry(name, score);
        list.add(entry);
        // The sort is stable and the new entry was added last, so it ranks below equal scores. On
        // a full board whose lowest score is 50, a new 50 lands at index 20 and is trimmed, giving
        // -1.
        list.sort(Comparator.comparingInt(ScoreEntry::score).reversed());
        while (list.size() > MAX_ENTRIES) list.remove(list.size() - 1);
        int rank = list.indexOf(entry);
        // The copy is written back only when the entry survived the trim. A rejected score leaves
        // the stored board and the version unchanged and skips method_80.
        if (rank >= 0) {
            boards.put(key, list);
            method_80();
            version++;
        }
        return rank;
    }
}
