/*
 * Defines the Grand Prix network messages: three server-to-client records (the stand greeting, the
 * start reply and the result) and three client-to-server records (start, submit and abort). Each
 * record has a hand-written codec, and its writer and reader must handle the same fields in the
 * same order or every later field is misread. The token in StartedPayload comes back in
 * SubmitPayload and AbortPayload. register() installs all six codecs and hands each incoming
 * request to RaceManager through the server's execute queue.
 */
package com.example.network;

import com.example.arcade.RaceManager;
import com.example.arcade.RaceSim;
import com.example.arcade.ScoreEntry;
import com.example.compat.net.CustomPacketPayload;
import com.example.compat.net.PayloadTypeRegistry;
import com.example.compat.net.RegistryFriendlyByteBuf;
import com.example.compat.net.ServerPlayNetworking;
import com.example.compat.net.StreamCodec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * Grand Prix payloads and receivers. The run logic itself lives in {@link RaceManager}.
 */
public final class RaceNetworking {
    /** {@link StartedPayload#status} values; {@code OK} and {@code FREE} mean the run started. */
    public static final int START_OK = 0;
    public static final int START_FREE = 1;
    /**
     * Codes 2 to 4 are refusals, and StartedPayload.ok() returns false for them. Only 0 and 1
     * count as a started run.
     */
    public static final int START_NO_FUNDS = 2;
    public static final int START_INVALID = 3;
    public static final int START_NOT_SEATED = 4;

    /** Longest name string on the wire. */
    private static final int MAX_STR = 64;

    /**
     * Builds every payload id in the "minigamesarcade" namespace. Two payloads must never share a
     * path.
     */
    private static class_2960 id(String path) {
        return new class_2960("minigamesarcade", path);
    }

    /** A per-track leaderboard: up to 10 name + score entries. */
    private static void writeTop(RegistryFriendlyByteBuf buf, List<ScoreEntry> top) {
        // The written count and the loop bound are capped at 10 in the same way, so the count
        // always matches the pairs that follow. For example, a 15-entry list goes out as count 10
        // and then 10 name/score pairs.
        buf.method_10804(Math.min(10, top.size()));
        for (int i = 0; i < Math.min(10, top.size()); i++) {
            buf.method_10788(top.get(i).name(), MAX_STR);
            buf.method_10804(top.get(i).score());
        }
    }

    private static List<ScoreEntry> readTop(RegistryFriendlyByteBuf buf) {
        // Mirrors writeTop: a count, then pairs read name first and score second. A fresh list is
        // built on each call.
        int n = Math.min(10, buf.method_10816());
        List<ScoreEntry> list = new ArrayList<>();
        for (int i = 0; i < n; i++) list.add(new ScoreEntry(buf.method_10800(MAX_STR), buf.method_10816()));
        return list;
    }

    /** The stand greeting (S2C): per-track leaderboards, lap records, and the start cost.
     *  {@code laps} lists are parallel to {@link RaceSim#TRACKS}; {@code recordNames}/
     *  {@code recordCs} are the lap records (missing entries are sent as empty/0). */
    public record OpenPayload(class_2338 pos, int cost, List<List<ScoreEntry>> laps,
                              List<String> recordNames, int[] recordCs) implements CustomPacketPayload {
        /**
         * The registered type and codec are tied to this id; changing it breaks clients that use
         * the old one.
         */
        public static final Type<OpenPayload> TYPE = new Type<>(id("race_open"));

        /**
         * Writes exactly RaceSim.TRACKS.length blocks whatever the list sizes. Missing tracks are
         * padded with an empty leaderboard, "" and 0, so the reader's fixed loop stays aligned.
         * For example, with three tracks and laps of size 2, track 2 is sent as count 0, an empty
         * name and 0.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, OpenPayload> CODEC = StreamCodec.of(
                (buf, p) -> {
                    buf.method_10807(p.pos);
                    buf.method_10804(p.cost);
                    for (int t = 0; t < RaceSim.TRACKS.length; t++) {
                        writeTop(buf, t < p.laps.size() ? p.laps.get(t) : List.of());
                        buf.method_10788(t < p.recordNames.size() ? p.recordNames.get(t) : "", MAX_STR);
                        buf.method_10804(t < p.recordCs.length ? p.recordCs[t] : 0);
                    }
                },
                buf -> {
                    class_2338 pos = buf.method_10811();
                    int cost = buf.method_10816();
                    List<List<ScoreEntry>> laps = new ArrayList<>();
                    List<String> names = new ArrayList<>();
                    // The decoded payload always holds one leaderboard, name and record per track,
                    // even if the sender's lists were shorter.
                    int[] cs = new int[RaceSim.TRACKS.length];
                    for (int t = 0; t < RaceSim.TRACKS.length; t++) {
                        laps.add(readTop(buf));
                        names.add(buf.method_10800(MAX_STR));
                        cs[t] = buf.method_10816();
                    }
                    return new OpenPayload(pos, cost, laps, names, cs);
                });

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** C2S: start a run on {@code track}. */
    public record StartPayload(class_2338 pos, int track) implements CustomPacketPayload {
        public static final Type<StartPayload> TYPE = new Type<>(id("race_start"));

        /**
         * Only the position and the track index are sent. The server decides whether the start is
         * allowed.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, StartPayload> CODEC = StreamCodec.of(
                (buf, p) -> {
                    buf.method_10807(p.pos);
                    buf.method_10804(p.track);
                },
                buf -> new StartPayload(buf.method_10811(), buf.method_10816()));

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** S2C: start granted (or refused). On success it carries the per-run token, the track id,
     *  the session seed, the ghost inputs and the ghost's name. */
    public record StartedPayload(class_2338 pos, int status, long token, int track, long seed,
                                 byte[] ghost, String ghostName)
            implements CustomPacketPayload {
        public static final Type<StartedPayload> TYPE = new Type<>(id("race_started"));

        /**
         * Field order is pos, status, token, track, seed, ghost bytes, ghost name. The reader's
         * constructor arguments follow the same order.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, StartedPayload> CODEC = StreamCodec.of(
                (buf, p) -> {
                    buf.method_10807(p.pos);
                    buf.method_10804(p.status);
                    buf.writeLong(p.token);
                    buf.method_10804(p.track);
                    buf.writeLong(p.seed);
                    buf.method_10813(p.ghost);
                    buf.method_10788(p.ghostName, MAX_STR);
                },
                buf -> new StartedPayload(buf.method_10811(), buf.method_10816(), buf.readLong(),
                        buf.method_10816(), buf.readLong(),
                        buf.method_10803(RaceSim.MAX_TICKS),
                        buf.method_10800(MAX_STR)));

        /**
         * True for both paid starts (START_OK) and free starts (START_FREE). Every other status is
         * a refusal.
         */
        public boolean ok() {
            return status == START_OK || status == START_FREE;
        }

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** C2S: the finished run's input tape. */
    public record SubmitPayload(class_2338 pos, long token, byte[] inputs)
            implements CustomPacketPayload {
        public static final Type<SubmitPayload> TYPE = new Type<>(id("race_submit"));

        /**
         * The token sent here is the one handed out in StartedPayload. The input tape is read with
         * the same RaceSim.MAX_TICKS limit as the ghost.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, SubmitPayload> CODEC = StreamCodec.of(
                (buf, p) -> {
                    buf.method_10807(p.pos);
                    buf.writeLong(p.token);
                    buf.method_10813(p.inputs);
                },
                buf -> new SubmitPayload(buf.method_10811(), buf.readLong(),
                        buf.method_10803(RaceSim.MAX_TICKS)));

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** C2S: abandon the run with {@code token}. */
    public record AbortPayload(class_2338 pos, long token) implements CustomPacketPayload {
        public static final Type<AbortPayload> TYPE = new Type<>(id("race_abort"));

        /**
         * The token identifies which run to abandon.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, AbortPayload> CODEC = StreamCodec.of(
                (buf, p) -> {
                    buf.method_10807(p.pos);
                    buf.writeLong(p.token);
                },
                buf -> new AbortPayload(buf.method_10811(), buf.readLong()));

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** S2C: the full result — placement, times, tickets paid, the jackpot, the lap's
     *  leaderboard rank (-1 off-board, sent shifted by one), and the badge flags. */
    public record ResultPayload(class_2338 pos, int place, int timeCs, int bestLapCs, int tickets,
                                int jackpot, int lapRank, boolean newRecord, boolean underPar)
            implements CustomPacketPayload {
        public static final Type<ResultPayload> TYPE = new Type<>(id("race_result"));

        /**
         * Field order is pos, place, time, best lap, tickets, jackpot, shifted rank, new-record
         * flag, under-par flag. The reader must consume them in this exact order.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, ResultPayload> CODEC = StreamCodec.of(
                (buf, p) -> {
                    buf.method_10807(p.pos);
                    buf.method_10804(p.place);
                    buf.method_10804(p.timeCs);
                    buf.method_10804(p.bestLapCs);
                    buf.method_10804(p.tickets);
                    buf.method_10804(p.jackpot);
                    // The rank is shifted up by one so the off-board value -1 goes out as 0. The
                    // reader subtracts one, so rank 0 travels as 1 and decodes back to 0.
                    buf.method_10804(p.lapRank + 1);
                    buf.writeBoolean(p.newRecord);
                    buf.writeBoolean(p.underPar);
                },
                buf -> new ResultPayload(buf.method_10811(), buf.method_10816(),
                        buf.method_10816(), buf.method_10816(), buf.method_10816(),
                        buf.method_10816(), buf.method_10816() - 1,
                        buf.readBoolean(), buf.readBoolean()));

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Registers the codecs for both directions, then the three receivers. A payload type has to be
     * registered before its receiver can be bound.
     */
    public static void register() {
        PayloadTypeRegistry.playS2C().register(OpenPayload.TYPE, OpenPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(StartedPayload.TYPE, StartedPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ResultPayload.TYPE, ResultPayload.CODEC);

        PayloadTypeRegistry.playC2S().register(StartPayload.TYPE, StartPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SubmitPayload.TYPE, SubmitPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(AbortPayload.TYPE, AbortPayload.CODEC);

        // The player is read from the context before the hop. The RaceManager call is queued
        // through the server's execute, so it runs as a server task and not inside the receiver
        // callback.
        ServerPlayNetworking.registerGlobalReceiver(StartPayload.TYPE, (payload, context) -> {
            class_3222 player = context.player();
            context.server().execute(() -> RaceManager.start(player, payload));
        });
        // Submit and abort follow the same pattern. RaceManager receives the whole payload,
        // including its token.
        ServerPlayNetworking.registerGlobalReceiver(SubmitPayload.TYPE, (payload, context) -> {
            class_3222 player = context.player();
            context.server().execute(() -> RaceManager.submit(player, payload));
        });
        ServerPlayNetworking.registerGlobalReceiver(AbortPayload.TYPE, (payload, context) -> {
            class_3222 player = context.player();
            context.server().execute(() -> RaceManager.abort(player, payload));
        });
    }
}
