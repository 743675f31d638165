/*
 * Defines the Garden Defense payloads, their hand-written codecs and the View record that mirrors
 * a player's progress. The three client-sent requests, StartPayload, SubmitPayload and BuyPayload,
 * each carry a position and are handed with the sending player to GardenManager.start, submit or
 * buy on the server's executor. The four server-sent payloads, OpenPayload, StartedPayload,
 * ResultPayload and ProgressPayload, also carry the position. Three of them embed a View written
 * by View.write and read by View.read. Every reader pulls fields in exactly the writer's order, so
 * both lambdas of a codec must change together.
 */
package com.example.network;

import com.example.arcade.GardenManager;
import com.example.arcade.GardenSim;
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

public final class GardenNetworking {
    /**
     * Status codes checked against StartedPayload.status. ok() treats START_OK and START_FREE as a
     * started run and the other three as refusals.
     */
    public static final int START_OK = 0;
    public static final int START_FREE = 1;
    public static final int START_NO_FUNDS = 2;
    public static final int START_INVALID = 3;
    public static final int START_LOCKED = 4;
    public static final int BUY_SLOT = 100;

    public static final int MSG_NONE = 0;
    public static final int MSG_BOUGHT = 1;
    public static final int MSG_NO_COINS = 2;
    public static final int MSG_NOT_FOR_SALE = 3;

    /**
     * Length cap for each leaderboard name, applied both when OpenPayload writes a name and when
     * it reads one back.
     */
    private static final int MAX_STR = 64;

    private static class_2960 id(String path) {
        return new class_2960("minigamesarcade", path);
    }

    /**
     * cards and beaten are bit sets, one bit per card or level, tested by owns and beat. best
     * holds one value per level and is always LEVEL_COUNT long after read.
     */
    public record View(
            int unlocked,
            int cards,
            int coins,
            int slots,
            int loadout,
            int beaten,
            int[] best) {
        /**
         * Writes the six scalar fields, then a count that is always LEVEL_COUNT, then exactly that
         * many best values.
         */
        static void write(RegistryFriendlyByteBuf buf, View view) {
            buf.method_10804(view.unlocked);
            buf.method_10804(view.cards);
            buf.method_10804(view.coins);
            buf.method_10804(view.slots);
            buf.method_10804(view.loadout);
            buf.method_10804(view.beaten);
            buf.method_10804(GardenSim.LEVEL_COUNT);
            // A best array shorter than LEVEL_COUNT is padded with zeros and a longer one is cut,
            // so the count and the values that follow always agree. With LEVEL_COUNT 5 and best
            // {7, 9}, the values sent are 7, 9, 0, 0, 0.
            for (int i = 0; i < GardenSim.LEVEL_COUNT; i++) buf.method_10804(i < view.best.length ? view.best[i] : 0);
        }

        static View read(RegistryFriendlyByteBuf buf) {
            int unlocked = buf.method_10816();
            int cards = buf.method_10816();
            int coins = buf.method_10816();
            int slots = buf.method_10816();
            int loadout = buf.method_10816();
            int beaten = buf.method_10816();
            // The count comes from the wire, is capped at 64, and bounds the loop; a negative
            // count reads no entries.
            int n = Math.min(64, buf.method_10816());
            int[] best = new int[GardenSim.LEVEL_COUNT];
            // Each of the n values is read even when it is not kept. Only the first LEVEL_COUNT
            // are stored and any missing ones stay 0, so if 3 arrive and LEVEL_COUNT is 5, best
            // ends as {a, b, c, 0, 0}.
            for (int i = 0; i < n; i++) {
                int b = buf.method_10816();
                if (i < best.length) best[i] = b;
            }
            return new View(unlocked, cards, coins, slots, loadout, beaten, best);
        }

        /**
         * Tests bit number card of the cards mask. With cards = 0b1010, owns(1) and owns(3) are
         * true and owns(0) and owns(2) are false.
         */
        public boolean owns(int card) {
            return (cards & (1 << card)) != 0;
        }

        /**
         * Same test on the beaten mask, indexed by level.
         */
        public boolean beat(int level) {
            return (beaten & (1 << level)) != 0;
        }
    }

    /**
     * Sent by the server with the position, the player's View, two costs and a leaderboard of at
     * most ten entries.
     */
    public record OpenPayload(class_2338 pos, View view, int costEarly, int costLate, List<ScoreEntry> top)
            implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<OpenPayload> TYPE =
                new CustomPacketPayload.Type<>(id("garden_open"));
        public static final StreamCodec<RegistryFriendlyByteBuf, OpenPayload> CODEC = StreamCodec.of(
                (buf, v) -> {
                    buf.method_10807(v.pos);
                    View.write(buf, v.view);
                    buf.method_10804(v.costEarly);
                    buf.method_10804(v.costLate);
                    // The list is cut to ten entries before writing: a list of 25 sends the count
                    // 10 and the first ten names and scores. The reader caps its count at ten
                    // again.
                    int n = Math.min(10, v.top.size());
                    buf.method_10804(n);
                    for (int i = 0; i < n; i++) {
                        buf.method_10788(v.top.get(i).name(), MAX_STR);
                        buf.method_10804(v.top.get(i).score());
                    }
                },
                buf -> {
                    // Reads the position, the View and both costs, then the count-prefixed name
                    // and score pairs, mirroring the writer step for step.
                    class_2338 pos = buf.method_10811();
                    View view = View.read(buf);
                    int early = buf.method_10816();
                    int late = buf.method_10816();
                    int n = Math.min(10, buf.method_10816());
                    List<ScoreEntry> top = new ArrayList<>();
                    for (int i = 0; i < n; i++) top.add(new ScoreEntry(buf.method_10800(MAX_STR), buf.method_10816()));
                    return new OpenPayload(pos, view, early, late, top);
                });

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * The reader's three calls sit in one constructor call and rely on Java evaluating arguments
     * left to right, so position, level and loadout come off the buffer in the order they were
     * written.
     */
    public record StartPayload(class_2338 pos, int level, int loadout) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<StartPayload> TYPE =
                new CustomPacketPayload.Type<>(id("garden_start"));
        public static final StreamCodec<RegistryFriendlyByteBuf, StartPayload> CODEC = StreamCodec.of(
                (buf, v) -> {
                    buf.method_10807(v.pos);
                    buf.method_10804(v.level);
                    buf.method_10804(v.loadout);
                },
                buf -> new StartPayload(buf.method_10811(), buf.method_10816(), buf.method_10816()));

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Reply to a start request. status is one of the START_ codes, and token and seed go through
     * writeLong, while the int fields use method_10804.
     */
    public record StartedPayload(
            class_2338 pos,
            int status,
            long token,
            int level,
            long seed,
            int loadout) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<StartedPayload> TYPE =
                new CustomPacketPayload.Type<>(id("garden_started"));
        public static final StreamCodec<RegistryFriendlyByteBuf, StartedPayload> CODEC = StreamCodec.of(
                (buf, v) -> {
                    buf.method_10807(v.pos);
                    buf.method_10804(v.status);
                    buf.writeLong(v.token);
                    buf.method_10804(v.level);
                    buf.writeLong(v.seed);
                    buf.method_10804(v.loadout);
                },
                buf -> new StartedPayload(
                        buf.method_10811(),
                        buf.method_10816(),
                        buf.readLong(),
                        buf.method_10816(),
                        buf.readLong(),
                        buf.method_10816()));

        /**
         * True for START_OK (0) and START_FREE (1). START_NO_FUNDS, START_INVALID, START_LOCKED or
         * any unknown status gives false.
         */
        public boolean ok() {
            return status == START_OK || status == START_FREE;
        }

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * The writer sends the length and then each action. Only the reader bounds the length, so an
     * array of more than 6000 entries is rejected when it is decoded.
     */
    public record SubmitPayload(class_2338 pos, long token, int endTick, int[] actions) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<SubmitPayload> TYPE =
                new CustomPacketPayload.Type<>(id("garden_submit"));
        public static final StreamCodec<RegistryFriendlyByteBuf, SubmitPayload> CODEC = StreamCodec.of(
                (buf, v) -> {
                    buf.method_10807(v.pos);
                    buf.writeLong(v.token);
                    buf.method_10804(v.endTick);
                    buf.method_10804(v.actions.length);
                    for (int a : v.actions) buf.method_10804(a);
                },
                buf -> {
                    class_2338 pos = buf.method_10811();
                    long token = buf.readLong();
                    int end = buf.method_10816();
                    int n = buf.method_10816();
                    // The count is checked before the array is allocated, so a wire count such as
                    // 1000000 throws here instead of sizing an int array from it.
                    if (n < 0 || n > 6000) throw new IllegalArgumentException("Garden Defense action log too long: " + n);
                    int[] actions = new int[n];
                    for (int i = 0; i < n; i++) actions[i] = buf.method_10816();
                    return new SubmitPayload(pos, token, end, actions);
                });

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Outcome of a submitted run: validity, win flag, level, score, the coins, tickets and jackpot
     * figures, leaderboard rank, whether the next level opened, and the refreshed View.
     */
    public record ResultPayload(
            class_2338 pos,
            boolean valid,
            boolean won,
            int level,
            int score,
            int coins,
            int tickets,
            int jackpot,
            int rank,
            boolean unlockedNext,
            View view) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<ResultPayload> TYPE =
                new CustomPacketPayload.Type<>(id("garden_result"));
        /**
         * Rank round-trips through the +1 shift: -1 is written as 0 and read back as 0 - 1 = -1,
         * and rank 4 travels as 5. The reader's argument list follows the writer's order exactly.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, ResultPayload> CODEC = StreamCodec.of(
                (buf, v) -> {
                    buf.method_10807(v.pos);
                    buf.writeBoolean(v.valid);
                    buf.writeBoolean(v.won);
                    buf.method_10804(v.level);
                    buf.method_10804(v.score);
                    buf.method_10804(v.coins);
                    buf.method_10804(v.tickets);
                    buf.method_10804(v.jackpot);
                    // Shifted by one so that a rank of -1 still encodes as a small var-int
                    buf.method_10804(v.rank + 1);
                    buf.writeBoolean(v.unlockedNext);
                    View.write(buf, v.view);
                },
                buf -> new ResultPayload(
                        buf.method_10811(),
                        buf.readBoolean(),
                        buf.readBoolean(),
                        buf.method_10816(),
                        buf.method_10816(),
                        buf.method_10816(),
                        buf.method_10816(),
                        buf.method_10816(),
                        buf.method_10816() - 1,
                        buf.readBoolean(),
                        View.read(buf)));

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * The item value is passed to GardenManager.buy without any check in the codec.
     */
    public record BuyPayload(class_2338 pos, int item) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<BuyPayload> TYPE =
                new CustomPacketPayload.Type<>(id("garden_buy"));
        public static final StreamCodec<RegistryFriendlyByteBuf, BuyPayload> CODEC = StreamCodec.of(
                (buf, v) -> {
                    buf.method_10807(v.pos);
                    buf.method_10804(v.item);
                },
                buf -> new BuyPayload(buf.method_10811(), buf.method_10816()));

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Pairs a refreshed View with an int message code, which is written after the View and read
     * back from the same place.
     */
    public record ProgressPayload(class_2338 pos, View view, int message) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<ProgressPayload> TYPE =
                new CustomPacketPayload.Type<>(id("garden_progress"));
        public static final StreamCodec<RegistryFriendlyByteBuf, ProgressPayload> CODEC = StreamCodec.of(
                (buf, v) -> {
                    buf.method_10807(v.pos);
                    View.write(buf, v.view);
                    buf.method_10804(v.message);
                },
                buf -> new ProgressPayload(buf.method_10811(), View.read(buf), buf.method_10816()));

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Registers four server-to-client and three client-to-server types, then installs receivers
     * only for the client-sent ones.
     */
    public static void register() {
        PayloadTypeRegistry.playS2C().register(OpenPayload.TYPE, OpenPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(StartedPayload.TYPE, StartedPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ResultPayload.TYPE, ResultPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ProgressPayload.TYPE, ProgressPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(StartPayload.TYPE, StartPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SubmitPayload.TYPE, SubmitPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(BuyPayload.TYPE, BuyPayload.CODEC);

        // Each receiver reads the player inside the network callback and posts the GardenManager
        // call to the server's executor, passing the whole decoded payload along.
        ServerPlayNetworking.registerGlobalReceiver(StartPayload.TYPE, (payload, ctx) -> {
            class_3222 player = ctx.player();
            ctx.server().execute(() -> GardenManager.start(player, payload));
        });
        ServerPlayNetworking.registerGlobalReceiver(SubmitPayload.TYPE, (payload, ctx) -> {
            class_3222 player = ctx.player();
            ctx.server().execute(() -> GardenManager.submit(player, payload));
        });
        ServerPlayNetworking.registerGlobalReceiver(BuyPayload.TYPE, (payload, ctx) -> {
            class_3222 player = ctx.player();
            ctx.server().execute(() -> GardenManager.buy(player, payload));
        });
    }
}
