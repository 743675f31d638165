/*
 * Handles the prize wheel's network traffic: it registers the payload codecs and a spin receiver,
 * opens the wheel screen, and validates each spin request on the server thread. A request passes a
 * chain of checks: a loaded centre block with its block entity, within reach, not already turning,
 * not within 750 ms of the sender's last accepted spin, and paid for unless an ability flag makes
 * it free. Each refusal answers at once with a ResultPayload whose segment is -1. Accepted spins
 * credit the machine, record progress, stamp the cooldown and hand a random segment to the block
 * entity, which turns the wheel.
 */
package com.example.network;

import com.example.arcade.ArcadeProgress;
import com.example.arcade.MachineOwners;
import com.example.block.PrizeWheelBlock;
import com.example.block.entity.PrizeWheelBlockEntity;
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
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Prize wheel payloads and receivers. The server picks the segment when the spin is paid for; the
 * wheel then turns in the world for everyone ({@link PrizeWheelBlockEntity}) and the spinner gets
 * the result when it stops.
 */
public final class WheelNetworking {
    /** {@code ResultPayload.status} values. */
    public static final int OK = 0;
    public static final int FREE = 1;
    public static final int NO_FUNDS = 2;
    public static final int BUSY = 3;
    public static final int INVALID = 4;

    /** Tokens one spin costs. */
    public static final int COST = 1;

    /**
     * One shared generator picks the segment index for every wheel.
     */
    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * Player UUID to the millisecond time of their last accepted spin; it is keyed by player only,
     * so one cooldown spans all wheels.
     */
    private static final Map<UUID, Long> LAST_SPIN = new ConcurrentHashMap<>();

    private static class_2960 id(String path) {
        return new class_2960("minigamesarcade", path);
    }

    /** S2C: open the wheel screen: the spin's cost and the tickets on each segment. */
    public record OpenPayload(class_2338 pos, int cost, List<Integer> segments) implements CustomPacketPayload {
        public static final Type<OpenPayload> TYPE = new Type<>(id("wheel_open"));
        /**
         * The segment list is decoded with list(32), so at most 32 segments can be sent.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, OpenPayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.BLOCK_POS, OpenPayload::pos,
                ByteBufCodecs.VAR_INT, OpenPayload::cost,
                ByteBufCodecs.VAR_INT.apply(ByteBufCodecs.list(32)), OpenPayload::segments,
                OpenPayload::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** C2S: pay and spin the wheel at its centre {@code pos}. */
    public record SpinPayload(class_2338 pos) implements CustomPacketPayload {
        public static final Type<SpinPayload> TYPE = new Type<>(id("wheel_spin"));
        public static final StreamCodec<RegistryFriendlyByteBuf, SpinPayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.BLOCK_POS, SpinPayload::pos, SpinPayload::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * S2C: a refused spin (segment -1, with the reason), or the segment a finished spin landed on
     * and the tickets it paid (status OK or FREE).
     */
    public record ResultPayload(class_2338 pos, int status, int segment, int tickets) implements CustomPacketPayload {
        public static final Type<ResultPayload> TYPE = new Type<>(id("wheel_result"));
        public static final StreamCodec<RegistryFriendlyByteBuf, ResultPayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.BLOCK_POS, ResultPayload::pos,
                ByteBufCodecs.VAR_INT, ResultPayload::status,
                ByteBufCodecs.VAR_INT, ResultPayload::segment,
                ByteBufCodecs.VAR_INT, ResultPayload::tickets,
                ResultPayload::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    private WheelNetworking() {
    }

    public static void register() {
        PayloadTypeRegistry.playS2C().register(OpenPayload.TYPE, OpenPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ResultPayload.TYPE, ResultPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SpinPayload.TYPE, SpinPayload.CODEC);

        // The player is read from the context here, and the work is queued with server().execute
        // so world reads and payment run on the server thread.
        ServerPlayNetworking.registerGlobalReceiver(SpinPayload.TYPE, (p, ctx) -> {
            class_3222 player = ctx.player();
            ctx.server().execute(() -> handleSpin(player, p.pos()));
        });
        // Drops the leaving player's cooldown entry so the map does not keep one entry per player
        // ever seen.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                LAST_SPIN.remove(handler.field_14140.method_5667()));
    }

    public static void open(class_3222 player, class_2338 center) {
        player.method_37908().method_8396(null, center, class_3417.field_18311.comp_349(),
                class_3419.field_15245, 0.5f, 1.4f);
        // The segments sent here come from the same PrizeWheelBlockEntity.segments() list that
        // handleSpin draws its index from, so segment numbers line up with the screen.
        ServerPlayNetworking.send(player, new OpenPayload(center.method_10062(), COST, PrizeWheelBlockEntity.segments()));
    }

    private static void handleSpin(class_3222 player, class_2338 pos) {
        class_3218 level = player.method_51469();
        // A position that method_8477 rejects gives a null state, which the next check refuses as
        // INVALID.
        class_2680 state = level.method_8477(pos) ? level.method_8320(pos) : null;
        // Only the CENTER part accepts spins; every failure here, including a missing block
        // entity, refuses before anything is charged.
        if (state == null || !(state.method_26204() instanceof PrizeWheelBlock)
                || state.method_11654(PrizeWheelBlock.PART) != PrizeWheelBlock.CENTER
                || !ArcadeNetworking.inReach(player, pos)
                || !(level.method_8321(pos) instanceof PrizeWheelBlockEntity be)) {
            sendResult(player, pos, INVALID, -1, 0);
            return;
        }
        // Checked before payment, so a request made while the wheel is still turning costs
        // nothing.
        if (be.spinning()) {
            sendResult(player, pos, BUSY, -1, 0);
            return;
        }
        long now = System.currentTimeMillis();
        Long last = LAST_SPIN.get(player.method_5667());
        // Example: last accepted at 10000 ms, request at 10600 gives 600 < 750 and is refused; at
        // 10750 it passes. Refused requests never update the stamp.
        if (last != null && now - last < 750L) {
            sendResult(player, pos, INVALID, -1, 0);
            return;
        }
        // When this flag is set, payment is skipped, yet the spin still credits the machine 0 and
        // is recorded as free.
        boolean free = player.method_31549().field_7477;
        int cost = MachineOwners.price(level, pos, COST);
        if (!free && !ArcadeNetworking.payPlay(player, cost)) {
            sendResult(player, pos, NO_FUNDS, -1, 0);
            return;
        }
        // Runs only once payment has succeeded or the spin is free, so the machine is never
        // credited for a refused spin.
        MachineOwners.credit(level, pos, free ? 0 : cost);
        ArcadeProgress.played(player, free, cost);
        // Stamped before the spin starts, so a repeat request arriving right after is refused by
        // the cooldown.
        LAST_SPIN.put(player.method_5667(), now);
        // Equal segments: the wheel is fair, the ticket values on it set the odds.
        be.spin(player, RANDOM.nextInt(PrizeWheelBlockEntity.segments().size()), free);
    }

    /**
     * Used both for the refusals above and by any caller reporting where a finished spin landed.
     */
    public static void sendResult(class_3222 player, class_2338 pos, int status, int segment, int tickets) {
        ServerPlayNetworking.send(player, new ResultPayload(pos.method_10062(), status, segment, tickets));
    }
}
