/*
 * Runs the server side of Block Stacker: it registers the stacker payloads, handles the client's
 * start, ready, stop, decision and forfeit packets, and pays out when each run ends. Each player
 * has at most one Game in GAMES, keyed by UUID. A run moves from WAIT_READY to PLAYING on
 * ReadyPayload, is judged row by row on each StopPayload, may pause in DECISION after ten rows,
 * and leaves GAMES only through end. Client timing claims are clamped against the server clock
 * before StackerRules recomputes the block position. The tick sweep and the disconnect hook end
 * stalled or abandoned runs, and end frees the cabinet or machine and sends the EndPayload.
 */
package com.example.network;

import com.example.MiniGamesArcade;
import com.example.ModBlocks;
import com.example.arcade.ArcadeEconomy;
import com.example.arcade.ArcadeGame;
import com.example.arcade.ArcadeProgress;
import com.example.arcade.GambaCompat;
import com.example.arcade.MachineOwners;
import com.example.arcade.StackerRules;
import com.example.block.GoldenCabinetBlock;
import com.example.block.StackerMachineBlock;
import com.example.block.TallMachineBlock;
import com.example.block.entity.StackerMachineBlockEntity;
import com.example.compat.net.ByteBufCodecs;
import com.example.compat.net.CustomPacketPayload;
import com.example.compat.net.PayloadTypeRegistry;
import com.example.compat.net.RegistryFriendlyByteBuf;
import com.example.compat.net.ServerPlayNetworking;
import com.example.compat.net.StreamCodec;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2756;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

/**
 * Server side of Block Stacker. The client animates locally and sends stop times; the
 * server validates them against a server-side shadow game and pays out.
 */
public final class StackerNetworking {
    // BeginPayload.status
    public static final int OK = 0;
    /**
     * Sent instead of OK when the run costs nothing; the reply still carries a real token and
     * seed.
     */
    public static final int FREE = 1;
    public static final int NO_FUNDS = 2;
    /**
     * Another player's run already occupies the same position in the same dimension.
     */
    public static final int BUSY = 3;
    public static final int INVALID = 4;
    /**
     * This player's last paid start was less than 750 ms ago.
     */
    public static final int COOLDOWN = 5;

    // ResultPayload.status — right after a locked row
    public static final int R_CONTINUE = 0;
    /**
     * Sent when the tenth row is placed, unless that row already completes the tower; the run then
     * waits for a DecisionPayload.
     */
    public static final int R_DECISION = 1;
    public static final int R_MAJOR = 2;
    public static final int R_LOST = 3;
    /**
     * Answers a stop that has the right token but arrives in the wrong state or for the wrong row;
     * server state is left unchanged.
     */
    public static final int R_REJECT = 4;

    // DecisionPayload.choice
    public static final int TAKE_TICKETS = 0;
    /**
     * handleDecision treats any choice other than TAKE_PLUSH and GO_MAJOR, including out-of-range
     * values, as TAKE_TICKETS.
     */
    public static final int TAKE_PLUSH = 1;
    public static final int GO_MAJOR = 2;

    // EndPayload.outcome
    public static final int END_LOST = 0;
    public static final int END_MINOR_TICKETS = 1;
    public static final int END_MINOR_PLUSH = 2;
    public static final int END_MAJOR = 3;
    /**
     * Forfeited and lost runs still pay their bonus perfects, because end adds them for every
     * outcome.
     */
    public static final int END_FORFEIT = 4;

    /**
     * Server-side run states: WAIT_READY until the client reports ready, PLAYING while rows move,
     * DECISION after the tenth row.
     */
    private static final int WAIT_READY = 0;
    private static final int PLAYING = 1;
    private static final int DECISION = 2;

    /**
     * Supplies tokens, seeds, plush picks, the major prize coin flip and the jackpot roll.
     */
    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * Holds at most one run per player UUID. Every exit goes through end, which removes the entry
     * only if it still maps to that same Game.
     */
    private static final Map<UUID, Game> GAMES = new ConcurrentHashMap<>();
    /**
     * Time of each player's last paid start, used for the 750 ms cooldown; the entry is cleared on
     * disconnect.
     */
    private static final Map<UUID, Long> LAST_START = new ConcurrentHashMap<>();

    /**
     * Shadow of one run. row is the index of the row now moving and also the count of rows placed
     * so far. lefts and widths keep the kept span of each placed row, so the next stop can be
     * overlapped against it.
     */
    private static final class Game {
        final long token;
        final class_5321<class_1937> dimension;
        final class_2338 pos;
        final boolean cabinet, golden, free;
        final long seed;
        final long createdMs;
        final int[] lefts = new int[StackerRules.ROWS];
        final int[] widths = new int[StackerRules.ROWS];
        int state = WAIT_READY;
        int row;
        /**
         * handleReady overwrites this with StackerRules.width(0, 3) before any stop is judged.
         */
        int width = 3;
        /**
         * Can lie in the future: it is set 900 ms or 450 ms after the triggering packet arrives.
         */
        long rowStartMs;
        /**
         * Start of row 0, used by end to pass the run's elapsed time to the score.
         */
        long startMs;
        long decisionSinceMs;
        /**
         * Counts every perfect stop. bonusPerfects counts only those from the fifth row on, and
         * end adds them to the tickets.
         */
        int perfects;
        int bonusPerfects;
        /**
         * Cleared by any stop that loses width. Row 0 never clears it, since it has nothing to
         * overlap.
         */
        boolean allPerfect = true;

        Game(long token, class_5321<class_1937> dimension, class_2338 pos, boolean cabinet,
                boolean golden, boolean free, long seed, long now) {
            this.token = token;
            this.dimension = dimension;
            this.pos = pos;
            this.cabinet = cabinet;
            this.golden = golden;
            this.free = free;
            this.seed = seed;
            this.createdMs = now;
        }
    }

    /**
     * All payload ids share the minigamesarcade namespace.
     */
    private static class_2960 id(String path) {
        return new class_2960("minigamesarcade", path);
    }

    /**
     * Tells the client to open the stacker screen for a lower block position; openMachine sends
     * it.
     */
    public record OpenPayload(class_2338 pos) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<OpenPayload> TYPE = new CustomPacketPayload.Type<>(id("stacker_open"));
        public static final StreamCodec<RegistryFriendlyByteBuf, OpenPayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.BLOCK_POS, OpenPayload::pos, OpenPayload::new);

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Asks to start a run at pos. Every path through handleStart answers with exactly one
     * BeginPayload.
     */
    public record StartPayload(class_2338 pos) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<StartPayload> TYPE = new CustomPacketPayload.Type<>(id("stacker_start"));
        public static final StreamCodec<RegistryFriendlyByteBuf, StartPayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.BLOCK_POS, StartPayload::pos, StartPayload::new);

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** status OK/FREE -> run starts now; anything else -> {@code status} explains why. */
    public record BeginPayload(class_2338 pos, int status, long token, long seed, int pot)
            implements CustomPacketPayload {
        /**
         * Error replies carry token 0 and seed 0, and handleStart never issues 0 as a real token,
         * so the two cannot be confused.
         */
        public static final CustomPacketPayload.Type<BeginPayload> TYPE = new CustomPacketPayload.Type<>(id("stacker_begin"));
        public static final StreamCodec<RegistryFriendlyByteBuf, BeginPayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.BLOCK_POS, BeginPayload::pos,
                ByteBufCodecs.VAR_INT, BeginPayload::status,
                ByteBufCodecs.VAR_LONG, BeginPayload::token,
                ByteBufCodecs.VAR_LONG, BeginPayload::seed,
                ByteBufCodecs.VAR_INT, BeginPayload::pot,
                BeginPayload::new);

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** Client finished the intro; arms the first row timer. */
    public record ReadyPayload(long token) implements CustomPacketPayload {
        /**
         * handleReady bases row 0's timer on the time this packet arrived, which is taken before
         * the hop to the server thread.
         */
        public static final CustomPacketPayload.Type<ReadyPayload> TYPE = new CustomPacketPayload.Type<>(id("stacker_ready"));
        public static final StreamCodec<RegistryFriendlyByteBuf, ReadyPayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_LONG, ReadyPayload::token, ReadyPayload::new);

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** Client clicked: the shifted block's position at {@code t} ms after the row started. */
    public record StopPayload(long token, int row, int t, int left) implements CustomPacketPayload {
        /**
         * handleStop clamps t into a window around the server's own elapsed time and recomputes
         * left from that t, so the claimed left only shows up in the debug log.
         */
        public static final CustomPacketPayload.Type<StopPayload> TYPE = new CustomPacketPayload.Type<>(id("stacker_stop"));
        public static final StreamCodec<RegistryFriendlyByteBuf, StopPayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_LONG, StopPayload::token,
                ByteBufCodecs.VAR_INT, StopPayload::row,
                ByteBufCodecs.VAR_INT, StopPayload::t,
                ByteBufCodecs.VAR_INT, StopPayload::left,
                StopPayload::new);

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** The server's verdict on a stop: kept span, or a rejection. */
    public record ResultPayload(long token, int row, int left, int keptLeft, int keptWidth,
            int status, boolean perfect) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<ResultPayload> TYPE = new CustomPacketPayload.Type<>(id("stacker_result"));
        /**
         * Hand-written codec: the token is written as a full long and the other ints with
         * method_10804. The reader must take the fields in exactly the order the writer puts them.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, ResultPayload> CODEC = StreamCodec.of(
                (buf, p) -> {
                    buf.writeLong(p.token());
                    buf.method_10804(p.row());
                    buf.method_10804(p.left());
                    buf.method_10804(p.keptLeft());
                    buf.method_10804(p.keptWidth());
                    buf.method_10804(p.status());
                    buf.writeBoolean(p.perfect());
                },
                buf -> new ResultPayload(buf.readLong(), buf.method_10816(), buf.method_10816(),
                        buf.method_10816(), buf.method_10816(), buf.method_10816(), buf.readBoolean()));

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Answers R_DECISION; choice holds TAKE_TICKETS, TAKE_PLUSH or GO_MAJOR.
     */
    public record DecisionPayload(long token, int choice) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<DecisionPayload> TYPE = new CustomPacketPayload.Type<>(id("stacker_decision"));
        public static final StreamCodec<RegistryFriendlyByteBuf, DecisionPayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_LONG, DecisionPayload::token,
                ByteBufCodecs.VAR_INT, DecisionPayload::choice,
                DecisionPayload::new);

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** Client gave up the current run. */
    public record ForfeitPayload(long token) implements CustomPacketPayload {
        /**
         * Honoured only when its token matches the player's current run.
         */
        public static final CustomPacketPayload.Type<ForfeitPayload> TYPE = new CustomPacketPayload.Type<>(id("stacker_forfeit"));
        public static final StreamCodec<RegistryFriendlyByteBuf, ForfeitPayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_LONG, ForfeitPayload::token, ForfeitPayload::new);

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Final report of a run. rows is the number of rows that held, rank comes from
     * finishExternalRun, and prize may be empty.
     */
    public record EndPayload(long token, int outcome, int rows, int score, int rank, int tickets,
            class_1799 prize, int jackpot, int perfects) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<EndPayload> TYPE = new CustomPacketPayload.Type<>(id("stacker_end"));
        public static final StreamCodec<RegistryFriendlyByteBuf, EndPayload> CODEC = StreamCodec.of(
                (buf, p) -> {
                    buf.writeLong(p.token());
                    buf.method_10804(p.outcome());
                    buf.method_10804(p.rows());
                    buf.method_10804(p.score());
                    buf.method_10804(p.rank() + 1); // shifted so a rank of -1 stays non-negative
                    buf.method_10804(p.tickets());
                    ByteBufCodecs.ITEM.encode(buf, p.prize());
                    buf.method_10804(p.jackpot());
                    buf.method_10804(p.perfects());
                },
                buf -> new EndPayload(buf.readLong(), buf.method_10816(), buf.method_10816(),
                        buf.method_10816(), buf.method_10816() - 1, buf.method_10816(),
                        ByteBufCodecs.ITEM.decode(buf), buf.method_10816(), buf.method_10816()));

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    private StackerNetworking() {
    }

    /**
     * Must run once before play. It registers four server-to-client and five client-to-server
     * payloads, then the receivers, the disconnect cleanup and the timeout sweep.
     */
    public static void register() {
        PayloadTypeRegistry.playS2C().register(OpenPayload.TYPE, OpenPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(BeginPayload.TYPE, BeginPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ResultPayload.TYPE, ResultPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(EndPayload.TYPE, EndPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(StartPayload.TYPE, StartPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ReadyPayload.TYPE, ReadyPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(StopPayload.TYPE, StopPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(DecisionPayload.TYPE, DecisionPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ForfeitPayload.TYPE, ForfeitPayload.CODEC);

        ServerPlayNetworking.registerGlobalReceiver(StartPayload.TYPE, (p, ctx) -> {
            class_3222 player = ctx.player();
            // The work is handed to the server thread, so world state and the economy are touched
            // from there.
            ctx.server().execute(() -> handleStart(player, p));
        });
        ServerPlayNetworking.registerGlobalReceiver(ReadyPayload.TYPE, (p, ctx) -> {
            // The clock is read on arrival, before the hop to the server thread, so time spent
            // waiting in that queue does not count against the player's timing.
            long now = System.currentTimeMillis();
            class_3222 player = ctx.player();
            ctx.server().execute(() -> handleReady(player, p, now));
        });
        ServerPlayNetworking.registerGlobalReceiver(StopPayload.TYPE, (p, ctx) -> {
            long now = System.currentTimeMillis();
            class_3222 player = ctx.player();
            ctx.server().execute(() -> handleStop(player, p, now));
        });
        ServerPlayNetworking.registerGlobalReceiver(DecisionPayload.TYPE, (p, ctx) -> {
            long now = System.currentTimeMillis();
            class_3222 player = ctx.player();
            ctx.server().execute(() -> handleDecision(player, p, now));
        });
        ServerPlayNetworking.registerGlobalReceiver(ForfeitPayload.TYPE, (p, ctx) -> {
            class_3222 player = ctx.player();
            ctx.server().execute(() -> {
                // A stale token is ignored. Forfeiting during the decision still pays the minor
                // tickets.
                Game g = GAMES.get(player.method_5667());
                if (g != null && g.token == p.token()) {
                    end(player, g, g.state == DECISION ? END_MINOR_TICKETS : END_FORFEIT,
                            true);
                }
            });
        });
        // end runs here with online false: the leaving player gets no EndPayload, but payout and
        // machine cleanup still happen. Removing LAST_START drops the cooldown.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            Game g = GAMES.get(handler.field_14140.method_5667());
            LAST_START.remove(handler.field_14140.method_5667());
            if (g != null) {
                end(handler.field_14140, g, g.state == DECISION ? END_MINOR_TICKETS : END_FORFEIT,
                        false);
            }
        });
        ServerTickEvents.END_SERVER_TICK.register(StackerNetworking::tick);
    }

    /**
     * Plays a sound at the machine, pushes the daily data through ArcadeNetworking and asks the
     * client to open the screen. No run exists until the client sends StartPayload.
     */
    public static void openMachine(class_3222 player, class_2338 lowerPos) {
        player.method_37908().method_8396(null, lowerPos, class_3417.field_18311.comp_349(),
                class_3419.field_15245, 0.6F, 1.4F);
        ArcadeNetworking.sendDaily(player, false);
        ServerPlayNetworking.send(player, new OpenPayload(lowerPos.method_10062()));
    }

    /**
     * Only the half of a StackerMachineBlock whose HALF equals field_12607 counts. A start aimed
     * at the other half is INVALID unless that position is a cabinet.
     */
    private static boolean isMachine(class_3218 level, class_2338 pos) {
        class_2680 st = level.method_8320(pos);
        return st.method_26204() instanceof StackerMachineBlock
                && st.method_11654(TallMachineBlock.HALF) == class_2756.field_12607;
    }

    /**
     * Runs its checks in a fixed order, each with its own status: location and reach, cooldown,
     * another player's run at the same spot, then payment. The owner is credited, the cooldown
     * stamped and the run recorded only after payment succeeds, so a NO_FUNDS reply sets no
     * cooldown.
     */
    private static void handleStart(class_3222 player, StartPayload payload) {
        class_3218 level = player.method_51469();
        class_2338 pos = payload.pos().method_10062();
        // The pot is read up front for the error replies; the success reply reads it again after
        // the cost has been taken.
        int pot = ArcadeNetworking.currentPot(player);

        // Each check requires method_8477(pos) to be true before the block at pos is read.
        boolean cabinet = level.method_8477(pos) && ArcadeNetworking.isCabinet(level, pos);
        boolean machine = level.method_8477(pos) && isMachine(level, pos);
        if (!((cabinet || machine) && ArcadeNetworking.inReach(player, pos))) {
            ServerPlayNetworking.send(player, new BeginPayload(pos, INVALID, 0, 0, pot));
            return;
        }
        long now = System.currentTimeMillis();
        Long last = LAST_START.get(player.method_5667());
        // Example: starts at 10 000 ms and 10 600 ms are 600 ms apart, under 750, so the second
        // gets COOLDOWN. A start at 10 750 ms passes.
        if (last != null && now - last < 750) {
            ServerPlayNetworking.send(player, new BeginPayload(pos, COOLDOWN, 0, 0, pot));
            return;
        }
        // A run by this same player at this spot is not BUSY; it is ended just below instead.
        for (Map.Entry<UUID, Game> e : GAMES.entrySet()) {
            Game other = e.getValue();
            if (!e.getKey().equals(player.method_5667()) && other.pos.equals(pos)
                    && other.dimension.equals(level.method_27983())) {
                ServerPlayNetworking.send(player, new BeginPayload(pos, BUSY, 0, 0, pot));
                return;
            }
        }
        // Starting again replaces any earlier run. A run waiting on its decision pays the minor
        // tickets, and any other run is forfeited. Its EndPayload goes out before the new
        // BeginPayload.
        Game previous = GAMES.get(player.method_5667());
        if (previous != null) {
            end(player, previous, previous.state == DECISION ? END_MINOR_TICKETS : END_FORFEIT,
                    true);
        }
        boolean free = player.method_31549().field_7477;
        int cost = MachineOwners.price(level, pos, 1);
        if (!free && !ArcadeNetworking.payPlay(player, cost)) {
            ServerPlayNetworking.send(player, new BeginPayload(pos, NO_FUNDS, 0, 0, pot));
            return;
        }
        // On a free run credit is called with 0.
        MachineOwners.credit(level, pos, free ? 0 : cost);
        LAST_START.put(player.method_5667(), now);
        ArcadeNetworking.recordPaidRun(player, ArcadeGame.BLOCK_STACKER, free, cost);
        long token;
        // Redraws until the token is nonzero, because 0 is the token sent in every error reply.
        do {
            token = RANDOM.nextLong();
        } while (token == 0);
        boolean golden = level.method_8320(pos).method_26204() instanceof GoldenCabinetBlock;
        // The seed is a separate draw. The client and a standalone machine receive the same seed
        // that handleStop passes to StackerRules.leftAt.
        Game g = new Game(token, level.method_27983(), pos, cabinet, golden, free,
                RANDOM.nextLong(), now);
        GAMES.put(player.method_5667(), g);
        // A cabinet is marked busy for this game. A standalone machine instead gets the player's
        // name and the seed.
        if (cabinet) {
            ArcadeNetworking.withCabinet(level, pos,
                    entity -> entity.setBusy(true, ArcadeGame.BLOCK_STACKER));
        } else if (level.method_8321(pos) instanceof StackerMachineBlockEntity be) {
            be.begin(player.method_5477().getString(), g.seed);
        }
        level.method_8396(player, pos, class_3417.field_14627, class_3419.field_15245, 0.5F,
                1.7F);
        ServerPlayNetworking.send(player,
                new BeginPayload(pos, free ? FREE : OK, token, g.seed,
                        ArcadeNetworking.currentPot(player)));
    }

    /**
     * Ignored unless the token matches and the run is still waiting, so a repeated ready cannot
     * reset the timer. Row 0's clock starts 900 ms after the ready arrived, and the machine
     * display gets the same 900 ms delay.
     */
    private static void handleReady(class_3222 player, ReadyPayload p, long now) {
        Game g = GAMES.get(player.method_5667());
        if (g == null || g.token != p.token() || g.state != WAIT_READY) {
            return;
        }
        g.state = PLAYING;
        g.row = 0;
        g.width = StackerRules.width(0, 3);
        g.startMs = g.rowStartMs = now + 900;
        machineRow(player, g, 900);
    }

    /**
     * Only standalone machines in the player's current dimension are updated. The delay is
     * converted to ticks at 50 ms each and added to method_8510: 900 ms becomes 18 and 450 ms
     * becomes 9.
     */
    private static void machineRow(class_3222 player, Game g, int delayMs) {
        if (g.cabinet || !player.method_37908().method_27983().equals(g.dimension)) {
            return;
        }
        if (player.method_37908().method_8321(g.pos) instanceof StackerMachineBlockEntity be) {
            be.row(g.row, g.width,
                    player.method_37908().method_8510() + delayMs / 50L);
        }
    }

    /**
     * Judges one click. A stop with the right token but the wrong state or row gets R_REJECT; a
     * stop with an unknown token gets no answer at all.
     */
    private static void handleStop(class_3222 player, StopPayload p, long now) {
        Game g = GAMES.get(player.method_5667());
        if (g == null || g.token != p.token() || g.state != PLAYING || p.row() != g.row) {
            if (g != null && g.token == p.token()) {
                ServerPlayNetworking.send(player, new ResultPayload(p.token(), p.row(), 0, 0, 0,
                        R_REJECT, false));
            }
            return;
        }
        // How long the current row has run by the server's clock. It is negative if the stop
        // arrives before the 450 or 900 ms lead-in is over.
        long serverT = now - g.rowStartMs;
        long lo = serverT - 110;
        long hi = serverT + 40;
        // The claimed t is clamped into [serverT - 110, serverT + 40] and then floored at 0.
        // Example: serverT 1000 with a claim of 800 gives max(0, max(890, min(1040, 800))) = 890.
        // A claim of 1020 is kept, and 1100 becomes 1040.
        long t = Math.max(0, Math.max(lo, Math.min(hi, p.t())));
        // The block position always comes from the accepted t and the server's seed, never from
        // the payload.
        int left = StackerRules.leftAt(g.seed, g.row, g.width, t);
        if (left != p.left() || t != p.t()) {
            MiniGamesArcade.LOGGER.debug(
                    "Stacker stop corrected for {}: claimed t={} left={}, server window [{}, {}] -> t={} left={}",
                    player.method_5477().getString(), p.t(), p.left(), lo, hi, t, left);
        }

        int keptLeft = left;
        int keptWidth = g.width;
        boolean perfect = false;
        // Row 0 keeps its whole span and cannot be perfect. Later rows keep the overlap with the
        // row below: element 0 of overlap's result is the kept left edge and element 1 the kept
        // width.
        if (g.row > 0) {
            int[] o = StackerRules.overlap(left, g.width, g.lefts[g.row - 1], g.widths[g.row - 1]);
            keptLeft = o[0];
            keptWidth = o[1];
            perfect = keptWidth == g.width;
            if (perfect) {
                g.perfects++;
                // g.row is zero-based, so this counts perfects from the fifth row on.
                if (g.row + 1 >= 5) {
                    g.bonusPerfects++;
                }
            } else {
                g.allPerfect = false;
            }
        }
        class_3218 level = player.method_51469();
        // Nothing overlapped, so the run is lost. The row is not stored and g.row is not advanced,
        // so end reports only the rows that held.
        if (keptWidth <= 0) {
            ServerPlayNetworking.send(player, new ResultPayload(g.token, g.row, left,
                    keptLeft, 0, R_LOST, false));
            end(player, g, END_LOST, true);
            return;
        }
        g.lefts[g.row] = keptLeft;
        g.widths[g.row] = keptWidth;
        if (!g.cabinet && level.method_8321(g.pos) instanceof StackerMachineBlockEntity be) {
            be.place(g.row, keptLeft, keptWidth);
        }
        // The pitch rises 0.05 per row, and a different sound plays when the width was cut.
        level.method_8396(player, g.pos,
                keptWidth < g.width ? class_3417.field_15026
                        : class_3417.field_14574,
                class_3419.field_15245, 0.6F, 0.8F + g.row * 0.05F);
        // From here g.row counts the rows placed, which is why the reply reports g.row - 1.
        g.row++;
        int status;
        // Order matters: reaching StackerRules.ROWS wins outright before the row-10 check. At ten
        // rows the run pauses for a decision, with width and timer left alone until GO_MAJOR.
        if (g.row >= StackerRules.ROWS) {
            status = R_MAJOR;
        } else if (g.row == 10) {
            status = R_DECISION;
            g.state = DECISION;
            g.decisionSinceMs = now;
        } else {
            status = R_CONTINUE;
            // The next row's width comes from the new row index and the width just kept, and its
            // timer starts 450 ms ahead.
            g.width = StackerRules.width(g.row, keptWidth);
            g.rowStartMs = now + 450;
            machineRow(player, g, 450);
        }
        ServerPlayNetworking.send(player, new ResultPayload(g.token, g.row - 1, left, keptLeft,
                keptWidth, status, perfect));
        // The result goes out before end, so the client receives the last placed row ahead of the
        // EndPayload.
        if (status == R_MAJOR) {
            end(player, g, END_MAJOR, true);
        }
    }

    /**
     * Valid only in DECISION with the current token. GO_MAJOR rebuilds the width from the last
     * kept row, because the R_DECISION path left it unchanged, and restarts the timer 450 ms
     * ahead. TAKE_PLUSH ends with a plush, and any other value ends with tickets.
     */
    private static void handleDecision(class_3222 player, DecisionPayload p, long now) {
        Game g = GAMES.get(player.method_5667());
        if (g == null || g.token != p.token() || g.state != DECISION) {
            return;
        }
        switch (p.choice()) {
            case TAKE_PLUSH -> end(player, g, END_MINOR_PLUSH, true);
            case GO_MAJOR -> {
                g.state = PLAYING;
                g.width = StackerRules.width(g.row, g.widths[g.row - 1]);
                g.rowStartMs = now + 450;
                machineRow(player, g, 450);
                player.method_37908().method_8396(player, g.pos, class_3417.field_14622.comp_349(),
                        class_3419.field_15245, 0.7F, 1.6F);
            }
            default -> end(player, g, END_MINOR_TICKETS, true);
        }
    }

    private static void tick(MinecraftServer server) {
        // The sweep runs only when method_3780 is a multiple of 20 and at least one run exists.
        if (server.method_3780() % 20 != 0 || GAMES.isEmpty()) {
            return;
        }
        long now = System.currentTimeMillis();
        // Walks a copy of the entries, because end removes entries from GAMES during the loop.
        for (Iterator<Map.Entry<UUID, Game>> it = new ArrayList<>(GAMES.entrySet())
                .iterator(); it.hasNext(); ) {
            Map.Entry<UUID, Game> e = it.next();
            Game g = e.getValue();
            class_3222 player = server.method_3760().method_14602(e.getKey());
            // A run whose player cannot be found is dropped with no payout and no end handling.
            // The two-argument remove leaves a newer run under the same key untouched.
            if (player == null) {
                GAMES.remove(e.getKey(), g);
                continue;
            }
            // Limits: 60 s in DECISION takes the tickets, 60 s after the current row's timer
            // started forfeits, and 15 s without a ready forfeits.
            if (g.state == DECISION && now - g.decisionSinceMs > 60_000L) {
                end(player, g, END_MINOR_TICKETS, true); // walking away takes the tickets
            } else if (g.state == PLAYING && now - g.rowStartMs > 60_000L) {
                end(player, g, END_FORFEIT, true); // abandoned tower
            } else if (g.state == WAIT_READY && now - g.createdMs > 15_000L) {
                end(player, g, END_FORFEIT, true);
            }
        }
    }

    /**
     * The rare pool holds plushies priced 90 or more and the common pool those priced 79 or less,
     * so prices 80 to 89 fall in neither. An empty pool falls back to every plushie, and with no
     * plushies at all a stack of field_8477 is returned. count sets the stack size.
     */
    private static class_1799 plush(boolean rare, int count) {
        List<class_2248> pool = new ArrayList<>();
        for (class_2248 b : ModBlocks.PLUSHIES) {
            int price = ArcadeEconomy.plushPrice(ArcadeEconomy.plushId(b));
            if (rare ? price >= 90 : price <= 79) {
                pool.add(b);
            }
        }
        if (pool.isEmpty()) {
            pool.addAll(ModBlocks.PLUSHIES);
        }
        if (pool.isEmpty()) {
            return new class_1799(class_1802.field_8477, count);
        }
        return new class_1799(pool.get(RANDOM.nextInt(pool.size())), count);
    }

    /**
     * Single exit for every run. The two-argument remove lets only the first caller proceed: if
     * tick, disconnect, forfeit or a new start already ended this Game, a later call returns at
     * once and nothing is paid twice. online false skips only the EndPayload.
     */
    private static void end(class_3222 player, Game g, int outcome, boolean online) {
        if (!GAMES.remove(player.method_5667(), g)) {
            return;
        }
        long now = System.currentTimeMillis();
        int rows = g.row;
        boolean major = outcome == END_MAJOR;
        boolean minor = outcome == END_MINOR_TICKETS || outcome == END_MINOR_PLUSH;
        // A run still in WAIT_READY scores 0. Otherwise the score depends on rows, the major flag
        // and the time since startMs.
        int score = g.state == WAIT_READY ? 0
                : StackerRules.score(rows, major, now - g.startMs);
        boolean pays = true;
        // Golden cabinets double both the ticket total and the prize stack size.
        int mult = g.golden ? 2 : 1;
        int tickets = 0;
        class_1799 prize = class_1799.field_8037;
        int jackpot = 0;
        if (pays) {
            // Tickets are the bonus perfects, plus 40 for minor tickets or 250 for major, all
            // times mult. Example: a golden major win with 3 bonus perfects gives (3 + 250) * 2 =
            // 506.
            tickets += g.bonusPerfects;
            if (outcome == END_MINOR_TICKETS) {
                tickets += 40;
            } else if (outcome == END_MINOR_PLUSH) {
                prize = plush(false, mult);
            } else if (major) {
                tickets += 250;
                // A major prize is either a rare plush or a stack of 2 * mult field_8477, with
                // even odds.
                prize = RANDOM.nextDouble() < 0.5 ? plush(true, mult)
                        : new class_1799(class_1802.field_8477, 2 * mult);
            }
            tickets *= mult;
            if (tickets > 0) {
                ArcadeNetworking.giveTickets(player, tickets);
            }
            if (!prize.method_7960()) {
                ArcadeNetworking.giveStack(player, prize.method_7972());
            }
            // Only paid major wins roll for the jackpot, at a one-in-four chance.
            if (major && !g.free && RANDOM.nextDouble() < 0.25) {
                jackpot = ArcadeNetworking.claimJackpot(player, ArcadeGame.BLOCK_STACKER);
            }
        }
        // Both minor outcomes and the major win trigger GambaCompat; lost and forfeited runs do
        // not.
        if (major || minor) {
            GambaCompat.bonus(player,
                    major ? GambaCompat.Occasion.JACKPOT : GambaCompat.Occasion.TOP_TIER, g.free,
                    class_2561.method_43471(ArcadeGame.BLOCK_STACKER.titleKey()));
        }
        if (g.golden) {
            ArcadeProgress.award(player, "midas_touch", "played");
        }
        // finishExternalRun receives the ticket total after the multiplier, and its return value
        // is the rank sent in EndPayload.
        int rank = ArcadeNetworking.finishExternalRun(player, g.pos,
                ArcadeGame.BLOCK_STACKER, score, tickets, jackpot, g.free);
        // An all-perfect run also needs the full StackerRules.ROWS rows.
        ArcadeProgress.onStackerFinished(player, rows, major,
                g.allPerfect && rows >= StackerRules.ROWS);

        MinecraftServer server = player.method_37908().method_8503();
        // The level is looked up from the run's dimension, not the player's, so cleanup reaches
        // the machine even if the player has moved to another dimension.
        class_3218 level = server.method_3847(g.dimension);
        if (level != null) {
            if (g.cabinet) {
                ArcadeNetworking.withCabinet(level, g.pos,
                        entity -> entity.setBusy(false, null));
            } else if (level.method_8477(g.pos)
                    && level.method_8321(g.pos) instanceof StackerMachineBlockEntity be) {
                // finish receives 3 for a major win, 2 for a minor one, and 1 for a lost or
                // forfeited run.
                be.finish(major ? 3 : minor ? 2 : 1);
            }
            // Effects are centred on the block, 1.6 above its base.
            double x = g.pos.method_10263() + 0.5;
            double y = g.pos.method_10264() + 1.6;
            double z = g.pos.method_10260() + 0.5;
            if (major) {
                level.method_14199(class_2398.field_11248, x, y + 0.6, z, 60, 0.3, 0.4, 0.3, 0.15);
                level.method_14199(class_2398.field_11220, x, y, z, 50, 0.4, 0.6, 0.4,
                        0.35);
                level.method_8396(null, g.pos, class_3417.field_15188,
                        class_3419.field_15245, 1.2F, 1.0F);
                level.method_8396(null, g.pos, class_3417.field_14800,
                        class_3419.field_15245, 1.0F, 1.0F);
                // A major win also sends the major_broadcast message, with the player's name,
                // through method_3760.
                server.method_3760().method_43514(class_2561.method_43469(
                        "minigamesarcade.stacker.major_broadcast",
                        class_2561.method_43470(player.method_5477().getString()).method_27692(class_124.field_1075))
                        .method_27692(class_124.field_1065), false);
            } else if (minor) {
                level.method_14199(class_2398.field_11211, x, y, z, 16, 0.4, 0.4, 0.4,
                        0.0);
                level.method_8396(null, g.pos, class_3417.field_14709,
                        class_3419.field_15245, 0.7F, 1.3F);
            } else if (outcome == END_LOST) {
                level.method_8396(null, g.pos, class_3417.field_18310.comp_349(),
                        class_3419.field_15245, 0.6F, 0.7F);
            }
        }
        // Sent only when the run ended online and the player can receive EndPayload.
        if (online && ServerPlayNetworking.canSend(player, EndPayload.TYPE)) {
            ServerPlayNetworking.send(player, new EndPayload(g.token, outcome, rows, score, rank,
                    tickets, prize, jackpot, g.perfects));
        }
    }

}
