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

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_4284;

/**
 * Per-machine leaderboards of one dimension: each machine's main (lower) position keeps its own
 * top five per game. Keys are {@code "<packed pos>|<game>"}, so one machine's boards can be wiped
 * together when it is broken.
 */
public final class ArcadeScoresSavedData extends CompatSavedData {
    /** Board size; the open/result payloads carry at most five entries. */
    public static final int MAX_ENTRIES = 5;

    public static final Codec<ArcadeScoresSavedData> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.unboundedMap(Codec.STRING, ScoreEntry.CODEC.listOf())
                    .optionalFieldOf("boards", Map.of()).forGetter(d -> d.boards)
    ).apply(inst, ArcadeScoresSavedData::new));

    public static final SavedDataType<ArcadeScoresSavedData> TYPE = new SavedDataType<>(
            new class_2960("minigamesarcade", "arcade_scores"),
            ArcadeScoresSavedData::new, CODEC, class_4284.field_19219);

    private final Map<String, List<ScoreEntry>> boards = new HashMap<>();

    public ArcadeScoresSavedData() { this(Map.of()); }

    public ArcadeScoresSavedData(Map<String, List<ScoreEntry>> boards) {
        boards.forEach((k, v) -> this.boards.put(k, new ArrayList<>(v)));
    }

    /** The boards of the machines in this level. */
    public static ArcadeScoresSavedData get(class_3218 level) {
        return CompatSavedData.get(level.method_17983(), TYPE);
    }

    private static String prefix(class_2338 pos) {
        return pos.method_10063() + "|";
    }

    /** The machine's board for a game, best first (at most five entries). */
    public List<ScoreEntry> top(class_2338 pos, String game) {
        List<ScoreEntry> list = boards.get(prefix(pos) + game);
        return list == null ? List.of() : List.copyOf(list);
    }

    /**
     * Records a score on the machine's board. Each name holds one entry, replaced only by a higher
     * score. Returns the 0-based rank afterwards, or -1 when the score did not make the board.
     */
    public int submit(class_2338 pos, String game, String name, int score) {
        if (score <= 0) return -1;
        String key = prefix(pos) + game;
        List<ScoreEntry> list = new ArrayList<>(boards.getOrDefault(key, List.of()));
        for (ScoreEntry e : list) {
            if (e.name().equals(name) && e.score() >= score) return -1;
        }
        list.removeIf(e -> e.name().equals(name));
        ScoreEntry entry = new ScoreEntry(name, score);
        list.add(entry);
        // Stable sort: a tie ranks below the entries already there.
        list.sort(Comparator.comparingInt(ScoreEntry::score).reversed());
        while (list.size() > MAX_ENTRIES) list.remove(list.size() - 1);
        int rank = list.indexOf(entry);
        if (rank >= 0) {
            boards.put(key, list);
            method_80();
        }
        return rank;
    }

    /** Drops every board of the machine at pos (all games). */
    public void clear(class_2338 pos) {
        String prefix = prefix(pos);
        if (boards.keySet().removeIf(k -> k.startsWith(prefix))) method_80();
    }
}
