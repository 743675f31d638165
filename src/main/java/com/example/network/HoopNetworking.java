/*
 * Declares the two server-to-client payloads of the hoop game: a per-block state snapshot and an
 * effect event. Each one pairs a type id in the minigamesarcade namespace with a codec. register()
 * adds both to the play-phase server-to-client registry.
 */
package com.example.network;

import com.example.compat.StreamCodecCompat;
import com.example.compat.net.ByteBufCodecs;
import com.example.compat.net.CustomPacketPayload;
import com.example.compat.net.PayloadTypeRegistry;
import com.example.compat.net.RegistryFriendlyByteBuf;
import com.example.compat.net.StreamCodec;

import net.minecraft.class_2338;
import net.minecraft.class_2960;

public final class HoopNetworking {
    /**
     * Effect kinds are numbered 0 through 7 in sequence. They are plain ints, and nothing in
     * FxPayload's codec checks that a received kind is one of them.
     */
    public static final int FX_SWISH = 0, FX_BANK = 1, FX_MISS = 2, FX_START = 3, FX_MOVING = 4, FX_BUZZER = 5, FX_END = 6, FX_ON_FIRE = 7;

    /**
     * Every id shares the minigamesarcade namespace, so each path used here must differ from the
     * paths the other networking classes use.
     */
    private static class_2960 id(String path) { return new class_2960("minigamesarcade", path); }

    public record StatePayload(class_2338 pos, boolean active, int score, int baskets, int throwsMade, int tickets, int rank) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<StatePayload> TYPE = new CustomPacketPayload.Type<>(id("hoop_state"));
        /**
         * Seven field pairs go through StreamCodecCompat.composite in component order, and the
         * codec writes and reads in that order, so swapping two pairs changes the wire layout.
         * rank uses INT where the other counts use VAR_INT.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, StatePayload> CODEC = StreamCodecCompat.composite(ByteBufCodecs.BLOCK_POS, StatePayload::pos, ByteBufCodecs.BOOL, StatePayload::active, ByteBufCodecs.VAR_INT, StatePayload::score, ByteBufCodecs.VAR_INT, StatePayload::baskets, ByteBufCodecs.VAR_INT, StatePayload::throwsMade, ByteBufCodecs.VAR_INT, StatePayload::tickets, ByteBufCodecs.INT, StatePayload::rank, StatePayload::new);
        @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record FxPayload(class_2338 pos, int kind, int points, int extra) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<FxPayload> TYPE = new CustomPacketPayload.Type<>(id("hoop_fx"));
        /**
         * Four field pairs in component order through StreamCodec.composite, with kind, points and
         * extra all as VAR_INT.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, FxPayload> CODEC = StreamCodec.composite(ByteBufCodecs.BLOCK_POS, FxPayload::pos, ByteBufCodecs.VAR_INT, FxPayload::kind, ByteBufCodecs.VAR_INT, FxPayload::points, ByteBufCodecs.VAR_INT, FxPayload::extra, FxPayload::new);
        @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    private HoopNetworking() {}

    public static void register() {
        PayloadTypeRegistry.playS2C().register(StatePayload.TYPE, StatePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(FxPayload.TYPE, FxPayload.CODEC);
    }
}
