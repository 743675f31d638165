/*
 * Runs a pinball game whose outcome the server decides. open records a Session for the player at a
 * machine and sends the boards. A start request then charges the play item and issues a random
 * nonzero token. A submit must echo that token before PinballRules.plausible checks its score
 * against the time since start. Sessions live in one concurrent map keyed by player UUID and are
 * removed on disconnect, so calls must come as open, start, submit. An accepted score pays
 * tickets, updates the machine and global boards, may claim the jackpot and fires progress and
 * Gamba hooks before a ResultPayload is sent back.
 */
package com.example.network;

import com.example.MiniGamesArcade;
import com.example.arcade.ArcadeEconomy;
import com.example.arcade.ArcadeGlobalScoresSavedData;
import com.example.arcade.ArcadeJackpotSavedData;
import com.example.arcade.ArcadeProgress;
import com.example.arcade.ArcadeScoresSavedData;
import com.example.arcade.GambaCompat;
import com.example.arcade.MachineOwners;
import com.example.arcade.PinballRules;
import com.example.arcade.ScoreEntry;
import com.example.block.PinballMachineBlock;
import com.example.compat.StreamCodecCompat;
import com.example.compat.net.ByteBufCodecs;
import com.example.compat.net.CustomPacketPayload;
import com.example.compat.net.PayloadTypeRegistry;
import com.example.compat.net.RegistryFriendlyByteBuf;
import com.example.compat.net.ServerPlayNetworking;
import com.example.compat.net.StreamCodec;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5321;

import org.jetbrains.annotations.Nullable;

/**
 * Server-authoritative Pinball. The server opens a run, takes a ticket,
 * hands out a token, and later grades the submitted score against the plausible
 * maximum for the elapsed simulation time — see {@link PinballRules}.
 */
public final class PinballNetworking {

    /**
     * Puts every payload id under the minigamesarcade namespace, so id("pinball_start") gives
     * minigamesarcade:pinball_start.
     */
    private static class_2960 id(String p) {
        return new class_2960("minigamesarcade", p);
    }

    /**
     * Status codes carried in StartedPayload.status. START_OK and START_FREE come with a real
     * token; START_NO_FUNDS and START_INVALID come with token 0.
     */
    public static final int START_OK = 0;
    public static final int START_FREE = 1;
    public static final int START_NO_FUNDS = 2;
    public static final int START_INVALID = 3;

    /**
     * Used to draw run tokens, so a new token cannot be worked out from earlier ones.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Codec for a board snapshot of up to five entries. */
    private static final StreamCodec<RegistryFriendlyByteBuf, List<ScoreEntry>> BOARD_CODEC =
            ScoreEntry.STREAM_CODEC.apply(ByteBufCodecs.list(ArcadeScoresSavedData.MAX_ENTRIES)).cast();

    /**
     * Sent when a machine opens: the player's best from the global board, this machine's top list
     * and the current jackpot pot.
     */
    public record OpenPayload(class_2338 pos, int best, List<ScoreEntry> top, int pot) implements CustomPacketPayload {
        public static final Type<OpenPayload> TYPE = new Type<>(id("pinball_open"));
        public static final StreamCodec<RegistryFriendlyByteBuf, OpenPayload> CODEC =
                StreamCodec.composite(
                        ByteBufCodecs.BLOCK_POS, OpenPayload::pos,
                        ByteBufCodecs.VAR_INT, OpenPayload::best,
                        BOARD_CODEC, OpenPayload::top,
                        ByteBufCodecs.VAR_INT, OpenPayload::pot,
                        OpenPayload::new);
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Client request to begin a run at pos, answered by a StartedPayload.
     */
    public record StartPayload(class_2338 pos) implements CustomPacketPayload {
        public static final Type<StartPayload> TYPE = new Type<>(id("pinball_start"));
        public static final StreamCodec<RegistryFriendlyByteBuf, StartPayload> CODEC =
                StreamCodec.composite(ByteBufCodecs.BLOCK_POS, StartPayload::pos, StartPayload::new);
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * token is 0 on every failure status, so the client holds nothing it could submit with.
     */
    public record StartedPayload(class_2338 pos, int status, long token) implements CustomPacketPayload {
        public static final Type<StartedPayload> TYPE = new Type<>(id("pinball_started"));
        public static final StreamCodec<RegistryFriendlyByteBuf, StartedPayload> CODEC =
                StreamCodec.composite(
                        ByteBufCodecs.BLOCK_POS, StartedPayload::pos,
                        ByteBufCodecs.VAR_INT, StartedPayload::status,
                        ByteBufCodecs.VAR_LONG, StartedPayload::token,
                        StartedPayload::new);
        /**
         * True for both paid and free starts, since both issue a token.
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
     * The client's end-of-run report. None of score, jackpots or flags counts until the token
     * matches and PinballRules accepts them.
     */
    public record SubmitPayload(class_2338 pos, long token, int score, int jackpots, int flags)
            implements CustomPacketPayload {
        public static final Type<SubmitPayload> TYPE = new Type<>(id("pinball_submit"));
        public static final StreamCodec<RegistryFriendlyByteBuf, SubmitPayload> CODEC =
                StreamCodec.composite(
                        ByteBufCodecs.BLOCK_POS, SubmitPayload::pos,
                        ByteBufCodecs.VAR_LONG, SubmitPayload::token,
                        ByteBufCodecs.VAR_INT, SubmitPayload::score,
                        ByteBufCodecs.VAR_INT, SubmitPayload::jackpots,
                        ByteBufCodecs.VAR_INT, SubmitPayload::flags,
                        SubmitPayload::new);
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * rank is -1 when nothing was ranked, either a rejected run or a zero score; jackpot is the
     * amount claimed, or 0.
     */
    public record ResultPayload(class_2338 pos, boolean accepted, int tickets, int best,
                                List<ScoreEntry> top, int rank, int jackpot) implements CustomPacketPayload {
        public static final Type<ResultPayload> TYPE = new Type<>(id("pinball_result"));
        public static final StreamCodec<RegistryFriendlyByteBuf, ResultPayload> CODEC =
                StreamCodecCompat.composite(
                        ByteBufCodecs.BLOCK_POS, ResultPayload::pos,
                        ByteBufCodecs.BOOL, ResultPayload::accepted,
                        ByteBufCodecs.VAR_INT, ResultPayload::tickets,
                        ByteBufCodecs.VAR_INT, ResultPayload::best,
                        BOARD_CODEC, ResultPayload::top,
                        ByteBufCodecs.VAR_INT, ResultPayload::rank,
                        ByteBufCodecs.VAR_INT, ResultPayload::jackpot,
                        ResultPayload::new);
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** The open run a player owes the server a score for. */
    private static final class Session {
        final class_5321<class_1937> dimension;
        final class_2338 pos;
        /**
         * 0 means no run is open; handleStart sets it and handleSubmit zeroes it on first use.
         */
        long token;
        /**
         * Time the current token was issued, the base for the elapsed time graded on submit.
         */
        long startMs;
        boolean free;
        /**
         * open copies this into each new Session, so reopening a machine does not reset the 750 ms
         * start throttle.
         */
        long lastStartMs;

        Session(class_5321<class_1937> dimension, class_2338 pos) {
            this.dimension = dimension;
            this.pos = pos;
        }
    }

    /**
     * One session per player UUID. open replaces it and disconnect removes it.
     */
    private static final Map<UUID, Session> SESSIONS = new ConcurrentHashMap<>();

    private PinballNetworking() {
    }

    /**
     * Registers the payload codecs, three server-to-client and two client-to-server. The receivers
     * hand each request to the server thread with execute, so sessions, inventories and saved data
     * are changed there.
     */
    public static void register() {
        PayloadTypeRegistry.playS2C().register(OpenPayload.TYPE, OpenPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(StartedPayload.TYPE, StartedPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ResultPayload.TYPE, ResultPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(StartPayload.TYPE, StartPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SubmitPayload.TYPE, SubmitPayload.CODEC);

        ServerPlayNetworking.registerGlobalReceiver(StartPayload.TYPE, (payload, context) -> {
            class_3222 player = context.player();
            context.server().execute(() -> handleStart(player, payload));
        });
        ServerPlayNetworking.registerGlobalReceiver(SubmitPayload.TYPE, (payload, context) -> {
            class_3222 player = context.player();
            context.server().execute(() -> handleSubmit(player, payload));
        });
        // Removing the session discards any unspent token, so a run cannot be submitted after
        // reconnecting.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                SESSIONS.remove(handler.field_14140.method_5667()));
    }

    /**
     * Matches the player by display name against the global pinball top list only. A player not on
     * that list gets 0 even if they have scored before.
     */
    private static int personalBest(class_3222 player) {
        for (ScoreEntry e : ArcadeGlobalScoresSavedData.get(player.method_37908().method_8503()).top("pinball")) {
            if (e.name().equals(player.method_5477().getString())) return e.score();
        }
        return 0;
    }

    public static void open(class_3222 player, class_2338 pos) {
        // A player who ends up watching instead gets no session and no payload from this method.
        if (SpectateNetworking.tryWatch(player, pos)) return;
        // A fresh Session starts with token 0, so opening any machine cancels a run still open
        // elsewhere. Only lastStartMs carries over.
        Session previous = SESSIONS.get(player.method_5667());
        Session session = new Session(player.method_37908().method_27983(), pos.method_10062());
        session.lastStartMs = previous != null ? previous.lastStartMs : 0;
        SESSIONS.put(player.method_5667(), session);
        player.method_37908().method_8396(null, pos, class_3417.field_18311.comp_349(),
                class_3419.field_15245, 0.5f, 1.6f);
        ServerPlayNetworking.send(player, new OpenPayload(pos.method_10062(), personalBest(player),
                top(player, pos), ArcadeJackpotSavedData.get(player.method_37908().method_8503()).pot()));
    }

    /**
     * Copies the machine's list so the payload holds a snapshot that later submits cannot change.
     */
    private static List<ScoreEntry> top(class_3222 player, class_2338 pos) {
        return List.copyOf(ArcadeScoresSavedData.get(player.method_51469()).top(pos, "pinball"));
    }

    /**
     * Reply for a failed run: not accepted, no tickets, rank -1, but it still carries the current
     * best and board so the client can refresh.
     */
    private static ResultPayload rejected(class_3222 player, class_2338 pos) {
        return new ResultPayload(pos, false, 0, personalBest(player), top(player, pos), -1, 0);
    }

    /**
     * Shared gate for start and submit. The session must exist for this pos and dimension, the
     * block there must still be a PinballMachineBlock, and the player must be in reach. A broken
     * machine or a player who walked away fails here.
     */
    private static boolean valid(class_3222 player, @Nullable Session session, class_2338 pos) {
        class_3218 level = (class_3218) player.method_37908();
        return session != null
                && session.pos.equals(pos)
                && session.dimension.equals(level.method_27983())
                && level.method_8477(pos)
                && level.method_8320(pos).method_26204() instanceof PinballMachineBlock
                && ArcadeNetworking.inReach(player, pos);
    }

    private static void handleStart(class_3222 player, StartPayload payload) {
        Session session = SESSIONS.get(player.method_5667());
        if (!valid(player, session, payload.pos())) {
            ServerPlayNetworking.send(player, new StartedPayload(payload.pos(), START_INVALID, 0L));
            return;
        }
        long now = System.currentTimeMillis();
        // With lastStartMs at 10000 and now at 10500, the gap is 500 < 750, so the start is
        // refused and no token is drawn.
        if (now - session.lastStartMs < 750L) {
            ServerPlayNetworking.send(player, new StartedPayload(payload.pos(), START_INVALID, 0L));
            return;
        }
        // Players with this ability flag skip payment. The price is for a single play, and the
        // owner is credited 0 on a free run.
        boolean free = player.method_31549().field_7477;
        int cost = MachineOwners.price(player.method_51469(), payload.pos(), 1);
        if (!free && !ArcadeNetworking.takeItems(player, ArcadeEconomy.playItem(), cost)) {
            ServerPlayNetworking.send(player, new StartedPayload(payload.pos(), START_NO_FUNDS, 0L));
            return;
        }
        // Crediting comes after a successful take, so a failed payment never credits the owner.
        MachineOwners.credit(player.method_51469(), payload.pos(), free ? 0 : cost);
        long token;
        // 0 is redrawn because it marks "no open run" and handleSubmit would refuse it.
        do {
            token = RANDOM.nextLong();
        } while (token == 0L);
        // Session state changes only after payment succeeds, so a refused start leaves any earlier
        // token in place.
        session.token = token;
        session.startMs = now;
        session.free = free;
        session.lastStartMs = now;

        // A paid game feeds the jackpot pot at start, whether or not the player ever scores.
        if (!free) {
            ArcadeJackpotSavedData.get(player.method_37908().method_8503()).add(2);
        }
        ArcadeProgress.onPinballStarted(player, free, cost);

        player.method_37908().method_8396(null, payload.pos(), class_3417.field_14627,
                class_3419.field_15245, 0.5f, 1.4f);
        ServerPlayNetworking.send(player, new StartedPayload(payload.pos(), free ? START_FREE : START_OK, token));
    }

    private static void handleSubmit(class_3222 player, SubmitPayload payload) {
        Session session = SESSIONS.get(player.method_5667());
        // A missing session or wrong token gets no reply at all, while a failed validity or
        // plausibility check below answers with rejected().
        class_2338 pos = payload.pos();
        // The token is spent on use: resubmitting a real score has nothing to pair with.
        if (session == null || session.token == 0L || payload.token() != session.token) return;
        // The token is zeroed before the checks, so a rejected run cannot be retried with the same
        // token.
        session.token = 0L;

        if (!valid(player, session, pos)) {
            ServerPlayNetworking.send(player, rejected(player, pos));
            return;
        }
        // Wall-clock time since the start was granted; PinballRules.plausible limits the score by
        // this duration.
        long elapsed = System.currentTimeMillis() - session.startMs;
        int score = payload.score();
        int flags = payload.flags();
        if (!PinballRules.plausible(score, payload.jackpots(), flags, elapsed)) {
            MiniGamesArcade.LOGGER.warn(
                    "Rejected implausible pinball score {} ({} jackpots, flags {}) from {} after {} ms",
                    score, payload.jackpots(), flags, player.method_5477().getString(), elapsed);
            ServerPlayNetworking.send(player, rejected(player, pos));
            return;
        }

        if (session.free) {
        }

        // A payout of 25 or more tickets plays a different sound from smaller payouts.
        int tickets = ArcadeEconomy.pinballTickets(score);
        if (tickets > 0) {
            ArcadeNetworking.giveTickets(player, tickets);
            player.method_37908().method_8396(null, pos,
                    tickets >= 25 ? class_3417.field_14709 : class_3417.field_14627,
                    class_3419.field_15245, 0.6f, 1.2f);
        }

        String name = player.method_5477().getString();
        // Only a positive score reaches the machine board and the global board; a zero score keeps
        // rank -1.
        int rank = score > 0 ? ArcadeScoresSavedData.get(player.method_51469()).submit(pos, "pinball", name, score) : -1;
        // The score also goes to the global board.
        if (score > 0) {
            ArcadeGlobalScoresSavedData.get(player.method_37908().method_8503()).submit("pinball", name, score, player.method_37908());
        }

        // Only paid top-tier runs can claim the jackpot.
        boolean topTier = score >= ArcadeEconomy.PINBALL_TIERS.get(ArcadeEconomy.PINBALL_TIERS.size() - 1).minScore();
        int jackpot = 0;
        // A free run can reach the top tier and still get the Gamba bonus, with session.free
        // passed along, but it never claims the jackpot.
        if (topTier && !session.free) {
            jackpot = ArcadeNetworking.claimJackpot(player, "pinball", "minigamesarcade.gamba.source.pinball");
        }
        // Gamba celebrates only the top tier, never every drain.
        if (topTier) {
            GambaCompat.bonus(player,
                    jackpot > 0 ? GambaCompat.Occasion.JACKPOT : GambaCompat.Occasion.TOP_TIER,
                    session.free, class_2561.method_43471("minigamesarcade.gamba.source.pinball"));
        }

        // Progress is told the total reward: tickets plus any claimed jackpot.
        ArcadeProgress.onPinballFinished(player, score, payload.jackpots(), flags, tickets + jackpot);

        // personalBest reads only the global top list by name, so the best is taken as the maximum
        // with this score.
        ServerPlayNetworking.send(player, new ResultPayload(pos, true, tickets,
                Math.max(score, personalBest(player)), top(player, pos), rank, jackpot));
    }
}
