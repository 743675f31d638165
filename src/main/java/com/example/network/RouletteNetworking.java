package com.example.network;

import com.example.block.entity.RouletteBlockEntity;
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
 * Roulette payloads and receivers. The table's state lives in {@link RouletteBlockEntity}; the
 * receivers here only check that the sender may still touch the table before handing over.
 */
public final class RouletteNetworking {
    /** {@code MinePayload.status}: the chips were staked. */
    public static final int OK = 0;
    /** {@code MinePayload.status}: short on balance. */
    public static final int NO_FUNDS = 1;
    /** {@code MinePayload.status}: the table isn't taking bets right now. */
    public static final int CLOSED = 2;
    /** {@code MinePayload.status}: over the bet limit. */
    public static final int LIMIT = 3;

    /** {@code result} sentinel: no spin result to show. */
    public static final int NO_RESULT = -1;

    private static class_2960 id(String path) {
        return new class_2960("minigamesarcade", path);
    }

    /** S2C: open the wheel screen for the table at {@code pos}; a {@link MinePayload} follows. */
    public record OpenPayload(class_2338 pos) implements CustomPacketPayload {
        public static final Type<OpenPayload> TYPE = new Type<>(id("roulette_open"));
        public static final StreamCodec<RegistryFriendlyByteBuf, OpenPayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.BLOCK_POS, OpenPayload::pos, OpenPayload::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** S2C: the player's bets and the table's latest status, result and payout. */
    public record MinePayload(class_2338 pos, List<Integer> bets, int status, int result, int paid)
            implements CustomPacketPayload {
        public static final Type<MinePayload> TYPE = new Type<>(id("roulette_mine"));
        /**
         * Bets are bounded at 64 entries. Status takes the constants above, and result is
         * NO_RESULT when there is no spin to show.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, MinePayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.BLOCK_POS, MinePayload::pos,
                ByteBufCodecs.VAR_INT.apply(ByteBufCodecs.list(64)), MinePayload::bets,
                ByteBufCodecs.VAR_INT, MinePayload::status,
                ByteBufCodecs.VAR_INT, MinePayload::result,
                ByteBufCodecs.VAR_INT, MinePayload::paid,
                MinePayload::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** C2S: stake the drafted chips as bets. */
    public record CommitPayload(class_2338 pos, List<Integer> chips) implements CustomPacketPayload {
        public static final Type<CommitPayload> TYPE = new Type<>(id("roulette_commit"));
        /**
         * Decoding accepts at most 64 chips per commit.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, CommitPayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.BLOCK_POS, CommitPayload::pos,
                ByteBufCodecs.VAR_INT.apply(ByteBufCodecs.list(64)), CommitPayload::chips,
                CommitPayload::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** C2S: cut the betting clock short. */
    public record SpinPayload(class_2338 pos) implements CustomPacketPayload {
        public static final Type<SpinPayload> TYPE = new Type<>(id("roulette_spin"));
        public static final StreamCodec<RegistryFriendlyByteBuf, SpinPayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.BLOCK_POS, SpinPayload::pos, SpinPayload::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    private RouletteNetworking() {
    }

    /** Payload types plus the two C2S receivers. */
    public static void register() {
        PayloadTypeRegistry.playS2C().register(OpenPayload.TYPE, OpenPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(MinePayload.TYPE, MinePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(CommitPayload.TYPE, CommitPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SpinPayload.TYPE, SpinPayload.CODEC);

        // Both receivers resolve the table on the server thread. Anything but a
        // RouletteBlockEntity, including null from table, is dropped with no reply.
        ServerPlayNetworking.registerGlobalReceiver(CommitPayload.TYPE, (p, ctx) ->
                ctx.server().execute(() -> {
                    Object target = table(ctx.player(), p.pos());
                    if (target instanceof RouletteBlockEntity be) be.commit(ctx.player(), p.chips());
                }));
        ServerPlayNetworking.registerGlobalReceiver(SpinPayload.TYPE, (p, ctx) ->
                ctx.server().execute(() -> {
                    Object target = table(ctx.player(), p.pos());
                    if (target instanceof RouletteBlockEntity be) be.hurry(ctx.player());
                }));
    }

    /** The block entity at {@code pos} if the sender may still touch it — loaded and
     *  {@link ArcadeNetworking#inReach within reach}; otherwise {@code null}. */
    private static Object table(class_3222 player, class_2338 pos) {
        // The loaded check runs first and && short-circuits, so the block entity is fetched only
        // for a loaded position within reach.
        return (player.method_37908().method_8477(pos) && ArcadeNetworking.inReach(player, pos))
                ? player.method_37908().method_8321(pos) : null;
    }

    /**
     * Sends the player the open payload followed by the table's current state.
     */
    public static void open(class_3222 player, class_2338 pos) {
        // Without a roulette block entity at pos the call does nothing: no sound and no packets.
        if (!(player.method_37908().method_8321(pos) instanceof RouletteBlockEntity be)) return;
        player.method_37908().method_8396(null, pos, class_3417.field_18311.comp_349(),
                class_3419.field_15245, 0.5f, 1.4f);
        // OpenPayload goes out before MinePayload, keeping the order OpenPayload's doc promises.
        ServerPlayNetworking.send(player, new OpenPayload(pos.method_10062()));
        be.sendMine(player, OK, NO_RESULT, 0); // the current table state, whatever it is
    }
}
