/*
 * Defines the dance machine's eight payload records, and each pairs a type id with a codec whose
 * reader takes fields in exactly the order its writer produced them. The server sends OpenPayload,
 * StartedPayload, StepFxPayload and ResultPayload. The client sends StartPayload, StepPayload,
 * SubmitPayload and AbortPayload, each tagged with the machine position. Step, Submit and Abort
 * also carry the token that StartedPayload delivered. register() must run before any of these
 * travel: it registers every codec by direction, then installs receivers for the four client-sent
 * types, which hand work to DanceManager on the server's thread.
 */
package com.example.network;

import com.example.arcade.DanceManager;
import com.example.arcade.ScoreEntry;
import com.example.compat.net.CustomPacketPayload;
import com.example.compat.net.PayloadTypeRegistry;
import com.example.compat.net.RegistryFriendlyByteBuf;
import com.example.compat.net.ServerPlayNetworking;
import com.example.compat.net.StreamCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * All payload wire formats and server-bound packet handlers for the dance machine.
 * Every received packet is handed to {@link DanceManager} on the server thread.
 */
public final class DanceNetworking {
    /**
     * Private, so the class only holds nested types and static methods and is never instantiated.
     */
    private DanceNetworking() {}

    /**
     * One character limit for song titles, artists and score names, kept as a constant so each
     * reader uses the same limit as its writer.
     */
    private static final int MAX_STR = 64;

    /**
     * Builds every payload id under one namespace, so ids differ only by their path.
     */
    private static class_2960 id(String path) {
        return new class_2960("minigamesarcade", path);
    }

    // === S2C: catalog + top scores when a machine is opened.
    public record SongInfo(String id, String title, String artist, int bpm, int seconds,
                           int[] levels, int[] steps) {
        /**
         * The id gets a 256 limit while title and artist use MAX_STR; bpm and seconds follow, then
         * levels and steps interleaved per difficulty, and read() must consume them in this same
         * order.
         */
        void write(RegistryFriendlyByteBuf buf) {
            buf.method_10788(id, 256);
            buf.method_10788(title, MAX_STR);
            buf.method_10788(artist, MAX_STR);
            buf.method_10804(bpm);
            buf.method_10804(seconds);
            // Exactly three difficulties are written, so levels and steps each need at least three
            // entries; any entries past index 2 are ignored.
            for (int d = 0; d < 3; d++) {
                buf.method_10804(levels[d]);
                buf.method_10804(steps[d]);
            }
        }

        static SongInfo read(RegistryFriendlyByteBuf buf) {
            String id = buf.method_10800(256);
            String title = buf.method_10800(MAX_STR);
            String artist = buf.method_10800(MAX_STR);
            int bpm = buf.method_10816();
            int seconds = buf.method_10816();
            int[] levels = new int[3];
            int[] steps = new int[3];
            // Rebuilds both arrays from the interleaved pairs, so levels[d] and steps[d] always
            // come from the same difficulty slot d.
            for (int d = 0; d < 3; d++) {
                levels[d] = buf.method_10816();
                steps[d] = buf.method_10816();
            }
            return new SongInfo(id, title, artist, bpm, seconds, levels, steps);
        }
    }

    public record OpenPayload(class_2338 pos, List<SongInfo> songs,
                              Map<String, List<ScoreEntry>> tops) implements CustomPacketPayload {
        public static final Type<OpenPayload> TYPE = new Type<>(id("dance_open"));
        public static final StreamCodec<RegistryFriendlyByteBuf, OpenPayload> CODEC =
                StreamCodec.of((buf, p) -> {
                    // Layout is the position, then a song count and the songs, then a count of
                    // leaderboard keys, each followed by its entry count and its name and score
                    // pairs.
                    buf.method_10807(p.pos);
                    buf.method_10804(p.songs.size());
                    for (SongInfo s : p.songs) s.write(buf);
                    buf.method_10804(p.tops.size());
                    for (Map.Entry<String, List<ScoreEntry>> e : p.tops.entrySet()) {
                        // Keys are limited to 300 characters, and the reader below uses the same
                        // 300.
                        buf.method_10788(e.getKey(), 64 + 236);
                        buf.method_10804(e.getValue().size());
                        for (ScoreEntry s : e.getValue()) {
                            buf.method_10788(s.name(), MAX_STR);
                            buf.method_10804(s.score());
                        }
                    }
                }, buf -> {
                    class_2338 pos = buf.method_10811();
                    // Counts are clamped before looping, so at most 512 songs are read; a negative
                    // count yields an empty list because the loop never runs.
                    int n = Math.min(buf.method_10816(), 512);
                    List<SongInfo> songs = new ArrayList<>();
                    for (int i = 0; i < n; i++) songs.add(SongInfo.read(buf));
                    // At most 2048 leaderboard keys are read, and each key's list is cut to 10
                    // entries further down.
                    int t = Math.min(buf.method_10816(), 2048);
                    Map<String, List<ScoreEntry>> tops = new HashMap<>();
                    for (int i = 0; i < t; i++) {
                        String key = buf.method_10800(64 + 236);
                        int k = Math.min(buf.method_10816(), 10);
                        List<ScoreEntry> list = new ArrayList<>();
                        for (int j = 0; j < k; j++) list.add(new ScoreEntry(buf.method_10800(MAX_STR), buf.method_10816()));
                        // A repeated key replaces its earlier list, because HashMap.put keeps the
                        // last value.
                        tops.put(key, list);
                    }
                    return new OpenPayload(pos, songs, tops);
                });
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    // === C2S: start a session.
    public record StartPayload(class_2338 pos, String song, int difficulty)
            implements CustomPacketPayload {
        public static final Type<StartPayload> TYPE = new Type<>(id("dance_start"));
        public static final StreamCodec<RegistryFriendlyByteBuf, StartPayload> CODEC =
                StreamCodec.of((buf, p) -> {
                    buf.method_10807(p.pos);
                    // The song id uses the same 256 limit as SongInfo ids.
                    buf.method_10788(p.song, 256);
                    buf.method_10804(p.difficulty);
                }, buf -> new StartPayload(buf.method_10811(), buf.method_10800(256), buf.method_10816()));
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    // === S2C: start status (one of the START_* codes) plus the session chart JSON.
    public static final int START_OK = 0;
    /**
     * Status codes go out as plain integers in StartedPayload.status; ok() treats this code and
     * START_OK as success.
     */
    public static final int START_FREE = 1;
    public static final int START_NO_FUNDS = 2;
    /**
     * ok() returns false for this code, for the codes after it and for any value not listed here.
     */
    public static final int START_INVALID = 3;
    public static final int START_BUSY = 4;
    public static final int START_NO_SONG = 5;

    public record StartedPayload(class_2338 pos, int status, long token,
                                 String song, int difficulty, String json)
            implements CustomPacketPayload {
        public static final Type<StartedPayload> TYPE = new Type<>(id("dance_started"));
        // Maximum length of the chart JSON on the wire.
        private static final int MAX_JSON = 1_000_000;
        public static final StreamCodec<RegistryFriendlyByteBuf, StartedPayload> CODEC =
                StreamCodec.of((buf, p) -> {
                    buf.method_10807(p.pos);
                    buf.method_10804(p.status);
                    // The token is written as a fixed eight-byte long, the same field the
                    // client-sent Step, Submit and Abort payloads carry.
                    buf.writeLong(p.token);
                    buf.method_10788(p.song, 256);
                    buf.method_10804(p.difficulty);
                    buf.method_10788(p.json, MAX_JSON);
                }, buf -> new StartedPayload(buf.method_10811(), buf.method_10816(),
                        buf.readLong(), buf.method_10800(256), buf.method_10816(),
                        buf.method_10800(MAX_JSON)));

        /**
         * True only for START_OK and START_FREE, so both count as a successful start.
         */
        public boolean ok() {
            return status == START_OK || status == START_FREE;
        }

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    // === C2S: one live judged step during the session.
    public record StepPayload(class_2338 pos, long token, int lane, int judge,
                              int combo, int score, int life) implements CustomPacketPayload {
        public static final Type<StepPayload> TYPE = new Type<>(id("dance_step"));
        public static final StreamCodec<RegistryFriendlyByteBuf, StepPayload> CODEC =
                StreamCodec.of((buf, p) -> {
                    buf.method_10807(p.pos);
                    buf.writeLong(p.token);
                    // Lane and judge travel as one byte each, and the reader's readByte is signed.
                    // Only values from -128 to 127 come back unchanged: 200, for example, returns
                    // as -56.
                    buf.writeByte(p.lane);
                    buf.writeByte(p.judge);
                    // Combo, score and life follow in the order the reader's constructor call
                    // expects them.
                    buf.method_10804(p.combo);
                    buf.method_10804(p.score);
                    buf.method_10804(p.life);
                }, buf -> new StepPayload(buf.method_10811(), buf.readLong(), buf.readByte(),
                        buf.readByte(), buf.method_10816(), buf.method_10816(), buf.method_10816()));
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    // === S2C: step feedback effects.
    public record StepFxPayload(class_2338 pos, int lane, int judge,
                                int combo, int score, int life) implements CustomPacketPayload {
        public static final Type<StepFxPayload> TYPE = new Type<>(id("dance_step_fx"));
        public static final StreamCodec<RegistryFriendlyByteBuf, StepFxPayload> CODEC =
                StreamCodec.of((buf, p) -> {
                    buf.method_10807(p.pos);
                    // The same one-byte rule for lane and judge as in StepPayload applies; this
                    // server-sent form carries no token.
                    buf.writeByte(p.lane);
                    buf.writeByte(p.judge);
                    buf.method_10804(p.combo);
                    buf.method_10804(p.score);
                    buf.method_10804(p.life);
                }, buf -> new StepFxPayload(buf.method_10811(), buf.readByte(), buf.readByte(),
                        buf.method_10816(), buf.method_10816(), buf.method_10816()));
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    // === C2S: finished session with the client's judged results.
    public record SubmitPayload(class_2338 pos, long token, int[] results)
            implements CustomPacketPayload {
        public static final Type<SubmitPayload> TYPE = new Type<>(id("dance_submit"));
        private static final int MAX_STEPS = 5000;
        // Results are zigzag-encoded so negative values stay short as var-ints.
        public static final StreamCodec<RegistryFriendlyByteBuf, SubmitPayload> CODEC =
                StreamCodec.of((buf, p) -> {
                    buf.method_10807(p.pos);
                    buf.writeLong(p.token);
                    buf.method_10804(p.results.length);
                    // Zigzag maps r to (r << 1) ^ (r >> 31), so -1 becomes 1, 1 becomes 2 and -3
                    // becomes 5.
                    for (int r : p.results) buf.method_10804((r << 1) ^ (r >> 31));
                }, buf -> {
                    class_2338 pos = buf.method_10811();
                    long token = buf.readLong();
                    int n = buf.method_10816();
                    // The count is checked before the array is allocated, so a length outside 0 to
                    // 5000 throws during decoding and no payload is built.
                    if (n < 0 || n > MAX_STEPS)
                        throw new IllegalArgumentException("too many dance results: " + n);
                    int[] results = new int[n];
                    for (int i = 0; i < n; i++) {
                        int z = buf.method_10816();
                        // Reverses the zigzag step: z = 5 gives (5 >>> 1) ^ -1, which is 2 ^ -1,
                        // which is -3.
                        results[i] = (z >>> 1) ^ -(z & 1);
                    }
                    return new SubmitPayload(pos, token, results);
                });
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    // === C2S: player aborts the running session.
    public record AbortPayload(class_2338 pos, long token) implements CustomPacketPayload {
        public static final Type<AbortPayload> TYPE = new Type<>(id("dance_abort"));
        /**
         * Only the position and the token go over the wire.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, AbortPayload> CODEC =
                StreamCodec.of((buf, p) -> { buf.method_10807(p.pos); buf.writeLong(p.token); },
                        buf -> new AbortPayload(buf.method_10811(), buf.readLong()));
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    // === S2C: results reveal.
    public record ResultPayload(class_2338 pos, boolean accepted, int score,
                                int grade, int tickets, int jackpot, int rank,
                                boolean fullCombo, List<ScoreEntry> top)
            implements CustomPacketPayload {
        public static final Type<ResultPayload> TYPE = new Type<>(id("dance_result"));
        public static final StreamCodec<RegistryFriendlyByteBuf, ResultPayload> CODEC =
                StreamCodec.of((buf, p) -> {
                    buf.method_10807(p.pos);
                    buf.writeBoolean(p.accepted);
                    buf.method_10804(p.score);
                    // Grade and rank are shifted up by one, so a value of -1 is written as 0.
                    buf.method_10804(p.grade + 1);
                    buf.method_10804(p.tickets);
                    buf.method_10804(p.jackpot);
                    buf.method_10804(p.rank + 1);
                    buf.writeBoolean(p.fullCombo);
                    // The writer sends the whole list, while the reader below stops after 10
                    // entries.
                    buf.method_10804(p.top.size());
                    for (ScoreEntry s : p.top) {
                        buf.method_10788(s.name(), MAX_STR);
                        buf.method_10804(s.score());
                    }
                }, buf -> {
                    class_2338 pos = buf.method_10811();
                    boolean accepted = buf.readBoolean();
                    int score = buf.method_10816();
                    // Undoes the +1 offset from the writer, so 0 on the wire becomes -1 again.
                    int grade = buf.method_10816() - 1;
                    int tickets = buf.method_10816();
                    int jackpot = buf.method_10816();
                    int rank = buf.method_10816() - 1;
                    boolean fc = buf.readBoolean();
                    int n = Math.min(buf.method_10816(), 10);
                    List<ScoreEntry> top = new ArrayList<>();
                    for (int i = 0; i < n; i++) top.add(new ScoreEntry(buf.method_10800(MAX_STR), buf.method_10816()));
                    return new ResultPayload(pos, accepted, score, grade, tickets, jackpot, rank, fc, top);
                });
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public static void register() {
        // The four server-sent types are registered under playS2C and the four client-sent types
        // under playC2S; only the latter get receivers below.
        PayloadTypeRegistry.playS2C().register(OpenPayload.TYPE, OpenPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(StartedPayload.TYPE, StartedPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(StepFxPayload.TYPE, StepFxPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ResultPayload.TYPE, ResultPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(StartPayload.TYPE, StartPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(StepPayload.TYPE, StepPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SubmitPayload.TYPE, SubmitPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(AbortPayload.TYPE, AbortPayload.CODEC);

        // The player is taken from the context on the receiving thread, and the DanceManager call
        // is queued through server().execute so that it runs on the server's thread; the next
        // three receivers follow the same pattern.
        ServerPlayNetworking.registerGlobalReceiver(StartPayload.TYPE, (payload, context) -> {
            class_3222 player = context.player();
            context.server().execute(() -> DanceManager.start(player, payload));
        });
        ServerPlayNetworking.registerGlobalReceiver(StepPayload.TYPE, (payload, context) -> {
            class_3222 player = context.player();
            context.server().execute(() -> DanceManager.step(player, payload));
        });
        ServerPlayNetworking.registerGlobalReceiver(SubmitPayload.TYPE, (payload, context) -> {
            class_3222 player = context.player();
            context.server().execute(() -> DanceManager.submit(player, payload));
        });
        ServerPlayNetworking.registerGlobalReceiver(AbortPayload.TYPE, (payload, context) -> {
            class_3222 player = context.player();
            context.server().execute(() -> DanceManager.abort(player, payload));
        });
    }
}
