/*
 * Keeps each player's highest positive value per key in a nested map.
 * ArcadeGlobalScoresSavedData.submit feeds it the game name as the key, but record accepts any
 * key. record replaces a stored value only with a strictly larger one, and best reads it back.
 */
package com.example.arcade;

import com.example.compat.CompatSavedData;
import com.example.compat.SavedDataType;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_4284;
import net.minecraft.server.MinecraftServer;

/**
 * Per-player personal bests across the arcade, keyed by player name and then
 * by board key.
 */
public final class ArcadePlayerBestsSavedData extends CompatSavedData {
    public static final Codec<ArcadePlayerBestsSavedData> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.unboundedMap(Codec.STRING, Codec.unboundedMap(Codec.STRING, Codec.INT))
                    .optionalFieldOf("players", Map.of()).forGetter(d -> d.players)
    ).apply(inst, ArcadePlayerBestsSavedData::new));

    public static final SavedDataType<ArcadePlayerBestsSavedData> TYPE = new SavedDataType<>(
            new class_2960("minigamesarcade", "arcade_player_bests"),
            ArcadePlayerBestsSavedData::new,
            CODEC,
            class_4284.field_19219
    );

    private final Map<String, Map<String, Integer>> players = new HashMap<>();

    public ArcadePlayerBestsSavedData() { this(Map.of()); }

    /**
     * Inner maps are copied into HashMaps because the default Map.of() is immutable and record
     * later puts into these inner maps.
     */
    public ArcadePlayerBestsSavedData(Map<String, Map<String, Integer>> players) {
        players.forEach((k, v) -> this.players.put(k, new HashMap<>(v)));
    }

    public static ArcadePlayerBestsSavedData get(MinecraftServer server) {
        return get(server.method_30002().method_17983(), TYPE);
    }

    /** Keeps the max per (player, key); returns true when it improved. */
    public boolean record(String name, String key, int value) {
        if (value <= 0) return false;
        Map<String, Integer> m = players.computeIfAbsent(name, k -> new HashMap<>());
        Integer old = m.get(key);
        // Ties are rejected: with 50 stored, a new 50 returns false, while a new 80 replaces it
        // and returns true.
        if (old != null && old >= value) return false;
        m.put(key, value);
        method_80();
        return true;
    }

    /**
     * Returns 0 for both an unknown player and an unknown key; since record never stores values
     * below 1, a 0 here means no best is stored.
     */
    public int best(String name, String key) {
        Map<String, Integer> m = players.get(name);
        Integer v = m == null ? null : m.get(key);
        return v == null ? 0 : v;
    }
}
