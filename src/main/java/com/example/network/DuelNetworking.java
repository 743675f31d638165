/*
 * Defines the seven duel payload records, the codec that fixes each one's wire layout, and the
 * start-up wiring that connects them to DuelManager. register() binds the three client-sent types
 * to the playC2S registry and the four server-sent ones to playS2C. It then installs receivers
 * that take the sending player from the network context and replay each decoded request on the
 * server's executor through DuelManager.challenge, input or leave. It calls DuelManager.register()
 * last, once every duel payload is registered. notice() is the one send helper in this class, and
 * it skips clients that cannot receive the notice type.
 */
package com.example.network;

import com.example.compat.StreamCodecCompat;
import com.example.compat.net.ByteBufCodecs;
import com.example.compat.net.CustomPacketPayload;
import com.example.compat.net.PayloadTypeRegistry;
import com.example.compat.net.RegistryFriendlyByteBuf;
import com.example.compat.net.ServerPlayNetworking;
import com.example.compat.net.StreamCodec;
import com.example.duel.DuelManager;

import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * The /duel payloads. Clients send challenges, inputs and leave requests; the
 * server answers with notices, match starts, state snapshots and match ends.
 */
public final class DuelNetworking {

    /**
     * Builds each payload id under the minigamesarcade namespace. GardenNetworking and
     * GumballNetworking use the same namespace, so every path given here, such as duel_challenge,
     * must differ from theirs or two payload types would collide.
     */
    private static class_2960 id(String path) {
        return new class_2960("minigamesarcade", path);
    }

    /** Challenge a player at a position for a named game. */
    public record ChallengePayload(class_2338 pos, String game, UUID target) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<ChallengePayload> TYPE =
                new CustomPacketPayload.Type<>(id("duel_challenge"));
        /**
         * Fields go on the wire in the order listed: position, then a game name of at most 32
         * characters, then the target UUID. The reader uses the same order, so reordering or
         * inserting a field breaks decoding between builds that disagree on it.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, ChallengePayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.BLOCK_POS, ChallengePayload::pos,
                ByteBufCodecs.stringUtf8(32), ChallengePayload::game,
                ByteBufCodecs.UUID, ChallengePayload::target,
                ChallengePayload::new);
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /** A small line of feedback: a translation key, one argument and whether it is bad news. */
    public record NoticePayload(String key, String arg, boolean bad) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<NoticePayload> TYPE =
                new CustomPacketPayload.Type<>(id("duel_notice"));
        /**
         * The key may be up to 96 characters but the argument only 64; the bad flag travels last
         * as a single boolean.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, NoticePayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.stringUtf8(96), NoticePayload::key,
                ByteBufCodecs.stringUtf8(64), NoticePayload::arg,
                ByteBufCodecs.BOOL, NoticePayload::bad,
                NoticePayload::new);
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /** A match begins. */
    public record StartPayload(int match, String game, int side, String name0, String name1, class_2338 pos)
            implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<StartPayload> TYPE =
                new CustomPacketPayload.Type<>(id("duel_start"));
        /**
         * Match and side are var-ints. The two player names get 64 characters each, twice the room
         * given to the game name, and the position comes last.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, StartPayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, StartPayload::match,
                ByteBufCodecs.stringUtf8(32), StartPayload::game,
                ByteBufCodecs.VAR_INT, StartPayload::side,
                ByteBufCodecs.stringUtf8(64), StartPayload::name0,
                ByteBufCodecs.stringUtf8(64), StartPayload::name1,
                ByteBufCodecs.BLOCK_POS, StartPayload::pos,
                StartPayload::new);
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /** One snapshot of the whole board. The data blob is game-defined. */
    public record StatePayload(int match, int countdown, byte[] data) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<StatePayload> TYPE =
                new CustomPacketPayload.Type<>(id("duel_state"));
        /**
         * The match id and countdown come before a byte array whose layout this class never
         * inspects, so each game has to read back exactly what it wrote.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, StatePayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, StatePayload::match,
                ByteBufCodecs.VAR_INT, StatePayload::countdown,
                ByteBufCodecs.BYTE_ARRAY, StatePayload::data,
                StatePayload::new);
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /** A client input: an action and its value. */
    public record InputPayload(int match, int action, int value) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<InputPayload> TYPE =
                new CustomPacketPayload.Type<>(id("duel_input"));
        /**
         * All three var-ints are passed to DuelManager.input unchanged, along with the sending
         * player, so this codec applies no range check to action or value.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, InputPayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, InputPayload::match,
                ByteBufCodecs.VAR_INT, InputPayload::action,
                ByteBufCodecs.VAR_INT, InputPayload::value,
                InputPayload::new);
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /** The client leaves a match. */
    public record LeavePayload(int match) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<LeavePayload> TYPE =
                new CustomPacketPayload.Type<>(id("duel_leave"));
        /**
         * Only the match id is sent; the player comes from the receiving context, not from the
         * payload.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, LeavePayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, LeavePayload::match,
                LeavePayload::new);
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /** How it ended. */
    public record EndPayload(int match, int winner, int reason, int payout, boolean tokens,
                             int score0, int score1) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<EndPayload> TYPE =
                new CustomPacketPayload.Type<>(id("duel_end"));
        /**
         * Seven fields are packed through StreamCodecCompat.composite instead of
         * StreamCodec.composite. The order below is the wire order, and tokens is the only boolean
         * among the var-ints.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, EndPayload> CODEC = StreamCodecCompat.composite(
                ByteBufCodecs.VAR_INT, EndPayload::match,
                ByteBufCodecs.VAR_INT, EndPayload::winner,
                ByteBufCodecs.VAR_INT, EndPayload::reason,
                ByteBufCodecs.VAR_INT, EndPayload::payout,
                ByteBufCodecs.BOOL, EndPayload::tokens,
                ByteBufCodecs.VAR_INT, EndPayload::score0,
                ByteBufCodecs.VAR_INT, EndPayload::score1,
                EndPayload::new);
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /**
     * Only static members are used, so construction is blocked.
     */
    private DuelNetworking() {}

    public static void register() {
        // Client-to-server types are registered first, then the server-to-client ones. Each TYPE
        // is paired with its own CODEC, and each type is registered for one direction only.
        PayloadTypeRegistry.playC2S().register(ChallengePayload.TYPE, ChallengePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(InputPayload.TYPE, InputPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(LeavePayload.TYPE, LeavePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(NoticePayload.TYPE, NoticePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(StartPayload.TYPE, StartPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(StatePayload.TYPE, StatePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(EndPayload.TYPE, EndPayload.CODEC);

        // The player is taken from the context inside the network callback, and the DuelManager
        // call is posted to the server's executor so game state is only touched from there. The
        // same shape repeats for input and leave.
        ServerPlayNetworking.registerGlobalReceiver(ChallengePayload.TYPE, (p, ctx) -> {
            class_3222 player = ctx.player();
            ctx.server().execute(() -> DuelManager.challenge(player, p.pos(), p.game(), p.target()));
        });
        ServerPlayNetworking.registerGlobalReceiver(InputPayload.TYPE, (p, ctx) -> {
            class_3222 player = ctx.player();
            ctx.server().execute(() -> DuelManager.input(player, p.match(), p.action(), p.value()));
        });
        ServerPlayNetworking.registerGlobalReceiver(LeavePayload.TYPE, (p, ctx) -> {
            class_3222 player = ctx.player();
            ctx.server().execute(() -> DuelManager.leave(player, p.match()));
        });

        // Runs last, after every duel payload type and receiver above is in place.
        DuelManager.register();
    }

    /** Sends a notice only if the client can receive it. */
    public static void notice(class_3222 p, String key, String arg, boolean bad) {
        // Clients without the notice channel get nothing and no error is raised, so callers cannot
        // rely on a notice having arrived.
        if (ServerPlayNetworking.canSend(p, NoticePayload.TYPE)) {
            ServerPlayNetworking.send(p, new NoticePayload(key, arg, bad));
        }
    }
}
