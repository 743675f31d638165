package com.example.network;

import com.example.block.entity.BlackjackBlockEntity;
import com.example.compat.StreamCodecCompat;
import com.example.compat.net.ByteBufCodecs;
import com.example.compat.net.CustomPacketPayload;
import com.example.compat.net.PayloadTypeRegistry;
import com.example.compat.net.RegistryFriendlyByteBuf;
import com.example.compat.net.ServerPlayNetworking;
import com.example.compat.net.StreamCodec;

import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Blackjack payloads and receivers. Each player plays their own hand against the house dealer;
 * the hands live in {@link BlackjackBlockEntity}, and the receivers here only check that the
 * sender may still touch the table before handing over.
 */
public final class BlackjackNetworking {
    /** {@code StatePayload.status}: the request went through. */
    public static final int OK = 0;
    /** {@code StatePayload.status}: short on balance. */
    public static final int NO_FUNDS = 1;
    /** {@code StatePayload.status}: a bet while a hand is in play, or an action without one. */
    public static final int BUSY = 2;
    /** {@code StatePayload.status}: the stake is outside the table's limits. */
    public static final int LIMIT = 3;

    /** {@code ActionPayload.action} values. */
    public static final int HIT = 0;
    public static final int STAND = 1;
    public static final int DOUBLE = 2;

    /** {@code StatePayload.outcome}: the hand is still in play, or there is none. */
    public static final int IN_PLAY = -1;
    public static final int LOSE = 0;
    public static final int PUSH = 1;
    public static final int WIN = 2;
    public static final int BLACKJACK = 3;

    private static final StreamCodec<RegistryFriendlyByteBuf, List<Integer>> CARDS =
            ByteBufCodecs.VAR_INT.apply(ByteBufCodecs.list(32)).cast();

    private static class_2960 id(String path) {
        return new class_2960("minigamesarcade", path);
    }

    /** S2C: open the table screen at {@code pos}; a {@link StatePayload} follows. */
    public record OpenPayload(class_2338 pos) implements CustomPacketPayload {
        public static final Type<OpenPayload> TYPE = new Type<>(id("blackjack_open"));
        public static final StreamCodec<RegistryFriendlyByteBuf, OpenPayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.BLOCK_POS, OpenPayload::pos, OpenPayload::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * S2C: the player's hand. Cards are 0-51 (rank = card % 13, ace first); the dealer's hole card
     * is -1 while the hand is in play. {@code paid} is what the settled hand returned, stake included.
     */
    public record StatePayload(class_2338 pos, int status, List<Integer> dealer, List<Integer> hand, int stake,
                               int outcome, int paid) implements CustomPacketPayload {
        public static final Type<StatePayload> TYPE = new Type<>(id("blackjack_state"));
        public static final StreamCodec<RegistryFriendlyByteBuf, StatePayload> CODEC = StreamCodecCompat.composite(
                ByteBufCodecs.BLOCK_POS, StatePayload::pos,
                ByteBufCodecs.VAR_INT, StatePayload::status,
                CARDS, StatePayload::dealer,
                CARDS, StatePayload::hand,
                ByteBufCodecs.VAR_INT, StatePayload::stake,
                ByteBufCodecs.VAR_INT, StatePayload::outcome,
                ByteBufCodecs.VAR_INT, StatePayload::paid,
                StatePayload::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** C2S: stake tickets and deal a hand. */
    public record BetPayload(class_2338 pos, int stake) implements CustomPacketPayload {
        public static final Type<BetPayload> TYPE = new Type<>(id("blackjack_bet"));
        public static final StreamCodec<RegistryFriendlyByteBuf, BetPayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.BLOCK_POS, BetPayload::pos, ByteBufCodecs.VAR_INT, BetPayload::stake, BetPayload::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** C2S: hit, stand or double on the hand in play. */
    public record ActionPayload(class_2338 pos, int action) implements CustomPacketPayload {
        public static final Type<ActionPayload> TYPE = new Type<>(id("blackjack_action"));
        public static final StreamCodec<RegistryFriendlyByteBuf, ActionPayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.BLOCK_POS, ActionPayload::pos, ByteBufCodecs.VAR_INT, ActionPayload::action,
                ActionPayload::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    private BlackjackNetworking() {
    }

    public static void register() {
        PayloadTypeRegistry.playS2C().register(OpenPayload.TYPE, OpenPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(StatePayload.TYPE, StatePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(BetPayload.TYPE, BetPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ActionPayload.TYPE, ActionPayload.CODEC);

        ServerPlayNetworking.registerGlobalReceiver(BetPayload.TYPE, (p, ctx) ->
                ctx.server().execute(() -> {
                    if (table(ctx.player(), p.pos()) instanceof BlackjackBlockEntity be) be.bet(ctx.player(), p.stake());
                }));
        ServerPlayNetworking.registerGlobalReceiver(ActionPayload.TYPE, (p, ctx) ->
                ctx.server().execute(() -> {
                    if (table(ctx.player(), p.pos()) instanceof BlackjackBlockEntity be) be.act(ctx.player(), p.action());
                }));
    }

    /** The block entity at {@code pos} if the sender may still touch it (loaded and within reach). */
    private static Object table(class_3222 player, class_2338 pos) {
        return player.method_37908().method_8477(pos) && ArcadeNetworking.inReach(player, pos)
                ? player.method_37908().method_8321(pos) : null;
    }

    /** Sends the open payload followed by the player's hand at this table. */
    public static void open(class_3222 player, class_2338 pos) {
        if (!(player.method_37908().method_8321(pos) instanceof BlackjackBlockEntity be)) return;
        player.method_37908().method_8396(null, pos, class_3417.field_18311.comp_349(),
                class_3419.field_15245, 0.5f, 1.4f);
        ServerPlayNetworking.send(player, new OpenPayload(pos.method_10062()));
        be.sendState(player, OK);
    }
}
