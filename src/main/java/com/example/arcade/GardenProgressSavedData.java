package com.example.arcade;

import com.example.compat.CompatSavedData;
import com.example.compat.SavedDataType;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_4284;
import net.minecraft.server.MinecraftServer;

/**
 * Garden Defense campaign progress per player (by UUID): levels unlocked and beaten, owned
 * cards, coins, loadout slots, the last loadout and the best score per level. Stored with the
 * overworld, so it outlasts a restart.
 */
public final class GardenProgressSavedData extends CompatSavedData {
    /** Cards every player starts with: the dispenser and the berry bush. */
    public static final int STARTER_CARDS = 0b11;
    public static final int STARTER_SLOTS = 2;

    /**
     * One player's progress. {@code unlocked} is the highest playable level (it reaches
     * LEVEL_COUNT once the last level is beaten); {@code cards}, {@code loadout} and
     * {@code beaten} are bit masks.
     */
    public static final class Progress {
        public int unlocked;
        public int cards = STARTER_CARDS;
        public int coins;
        public int slots = STARTER_SLOTS;
        public int loadout = STARTER_CARDS;
        public int beaten;
        public int[] best = new int[GardenSim.LEVEL_COUNT];

        /** Stored as one int list: the six counters, then the bests. */
        private static final Codec<Progress> CODEC = Codec.INT.listOf().xmap(list -> {
            Progress p = new Progress();
            int[] v = new int[6];
            for (int i = 0; i < 6 && i < list.size(); i++) v[i] = list.get(i);
            p.unlocked = v[0];
            p.cards = v[1] | STARTER_CARDS;
            p.coins = v[2];
            p.slots = Math.max(STARTER_SLOTS, v[3]);
            p.loadout = v[4];
            p.beaten = v[5];
            for (int i = 6; i < list.size() && i - 6 < p.best.length; i++) p.best[i - 6] = list.get(i);
            return p;
        }, p -> {
            List<Integer> list = new ArrayList<>(List.of(p.unlocked, p.cards, p.coins, p.slots, p.loadout, p.beaten));
            for (int b : p.best) list.add(b);
            return list;
        });
    }

    public static final Codec<GardenProgressSavedData> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.unboundedMap(Codec.STRING, Progress.CODEC)
                    .optionalFieldOf("players", Map.of()).forGetter(d -> d.players)
    ).apply(inst, GardenProgressSavedData::new));

    public static final SavedDataType<GardenProgressSavedData> TYPE = new SavedDataType<>(
            new class_2960("minigamesarcade", "garden_progress"),
            GardenProgressSavedData::new,
            CODEC,
            class_4284.field_19219
    );

    /** Keyed by the UUID's string, the form the codec stores. */
    private final Map<String, Progress> players = new HashMap<>();

    public GardenProgressSavedData() { this(Map.of()); }

    public GardenProgressSavedData(Map<String, Progress> players) {
        this.players.putAll(players);
    }

    public static GardenProgressSavedData get(MinecraftServer server) {
        return get(server.method_30002().method_17983(), TYPE);
    }

    /** The player's progress, a fresh start for a newcomer; callers mark changes dirty. */
    public Progress of(UUID player) {
        return players.computeIfAbsent(player.toString(), k -> new Progress());
    }
}
