package com.example.arcade;

import com.example.compat.CompatSavedData;
import com.example.compat.SavedDataType;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_4284;
import net.minecraft.server.MinecraftServer;

/**
 * Daily challenge progress per player (level data): one challenge per day,
 * derived from the world seed + the UTC date, so every player in a world gets
 * the same one without any rollover scheduler - crossing midnight IS the
 * refresh. Streak = consecutive days completed.
 */
public final class ArcadeDailySavedData extends CompatSavedData {
    public record Status(Challenge challenge, boolean done, int streak, int bonus) {}

    public record Challenge(long day, ArcadeGame game, int target) {}

    public static final Codec<ArcadeDailySavedData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.unboundedMap(Codec.STRING, Codec.LONG.listOf()).optionalFieldOf("players", Map.of()).forGetter(d -> d.players)
    ).apply(instance, ArcadeDailySavedData::new));

    public static final SavedDataType<ArcadeDailySavedData> TYPE = new SavedDataType<>(
            new class_2960("minigamesarcade", "arcade_daily"),
            ArcadeDailySavedData::new, CODEC, class_4284.field_19219);

    /** uuid -> [lastCompletedDay, streak] */
    private final Map<String, List<Long>> players;

    public ArcadeDailySavedData() { this(Map.of()); }

    public ArcadeDailySavedData(Map<String, List<Long>> players) {
        this.players = new HashMap<>(players);
    }

    public static ArcadeDailySavedData get(MinecraftServer server) {
        return CompatSavedData.get(server.method_30002().method_17983(), TYPE);
    }

    public static long today() {
        // The day number is taken in UTC, so the challenge and streaks roll over at UTC midnight
        // whatever the server's time zone.
        return java.time.LocalDate.now(java.time.ZoneOffset.UTC).toEpochDay();
    }

    /** Today's challenge for the world, from a deterministic hash of the day
     *  and the world seed. */
    public static Challenge challenge(MinecraftServer server) {
        long day = today();
        // Mixes the day with the world seed. The same day and seed always give the same challenge,
        // while neighbouring days spread across the game pool.
        long h = day * 0x9E3779B97F4A7C15L ^ server.method_30002().method_8412();
        h ^= h >>> 33; h *= 0xFF51AFD7ED558CCDL; h ^= h >>> 33;
        ArcadeGame[] games = ArcadeGame.cabinetGames();
        // floorMod keeps the index non-negative when h is negative. An empty cabinet pool would
        // make floorMod throw ArithmeticException.
        ArcadeGame game = games[Math.floorMod(h, games.length)];
        // One day in four asks for tier 2, the others for tier 1. The value is clamped for games
        // with fewer tiers. The target is that tier's minScore.
        int tier = Math.floorMod(h >>> 20, 4) == 0 ? 2 : 1;
        tier = Math.min(tier, game.tiers().size() - 1);
        return new Challenge(day, game, game.tiers().get(tier).minScore());
    }

    private long[] state(java.util.UUID player) {
        List<Long> l = players.get(player.toString());
        // A missing or short entry becomes a day far in the past with streak 0. It never equals
        // today or yesterday.
        if (l == null || l.size() < 2) return new long[]{Long.MIN_VALUE / 2, 0};
        return new long[]{l.get(0), l.get(1)};
    }

    public int currentStreak(java.util.UUID player) {
        long[] st = state(player);
        // The streak is live only if the last completion was today or yesterday. Example:
        // completed on day 100 with streak 3, it reads 3 on day 101 and 0 on day 102.
        return st[0] >= today() - 1 ? (int) st[1] : 0;
    }

    /** Status only - nothing persists until complete(). The streak continues
     *  when the last completion was yesterday. */
    public Status status(MinecraftServer server, java.util.UUID player) {
        Challenge c = challenge(server);
        long[] st = state(player);
        boolean done = st[0] == c.day();
        // Example: last completion day 100 with streak 3. On day 101 this is 4. On day 102 it
        // restarts at 1.
        int streak = done ? (int) st[1]
                : st[0] == c.day() - 1 ? (int) st[1] + 1 : 1;
        return new Status(c, done, streak, ArcadeEconomy.dailyBonus(streak));
    }

    /** Redeems once: null when already done today. */
    public Status complete(MinecraftServer server, java.util.UUID player) {
        Status s = status(server, player);
        if (s.done()) return null;
        // Stored as [day, streak] under the uuid string, matching the layout state() reads back.
        players.put(player.toString(), List.of(s.challenge().day(), (long) s.streak()));
        method_80();
        return new Status(s.challenge(), true, s.streak(), s.bonus());
    }
}
