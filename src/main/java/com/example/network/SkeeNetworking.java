/*
 * Defines the skeeball payloads and the server receivers for the two client-to-server ones.
 * Clients send a ChargePayload when they start or stop charging and a ThrowPayload to throw, while
 * the server side sends StatePayload lane snapshots, FxPayload ball results and AnimPayload arm
 * phases. Both receivers move onto the server thread. A throw goes straight to
 * SkeeBallManager.throwBall, while a charge change becomes an AnimPayload sent through
 * broadcastAnim to the other players tracking the sender.
 */
package com.example.network;

import com.example.compat.StreamCodecCompat;
import com.example.compat.net.ByteBufCodecs;
import com.example.compat.net.CustomPacketPayload;
import com.example.compat.net.PayloadTypeRegistry;
import com.example.compat.net.RegistryFriendlyByteBuf;
import com.example.compat.net.ServerPlayNetworking;
import com.example.compat.net.StreamCodec;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * Skeeball networking - players send their throws and charge state, clients
 * receive the lane's live state, ball effects and other players' arm animations.
 */
public final class SkeeNetworking {
    
    // Arm animation phases sent in AnimPayload
    public static final int ANIM_IDLE = 0;
    /**
     * The ChargePayload receiver in register chooses between ANIM_IDLE and ANIM_CHARGE.
     */
    public static final int ANIM_CHARGE = 1;
    public static final int ANIM_THROW = 2;

    /**
     * Uses the same minigamesarcade namespace as ShopNetworking, so these paths must differ from
     * the shop's.
     */
    private static class_2960 id(String path) {
        return new class_2960("minigamesarcade", path);
    }

    /** C2S: throw a ball down the lane with the given hold time and aim. */
    public record ThrowPayload(class_2338 lane, int holdMs, float aim) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<ThrowPayload> TYPE = new CustomPacketPayload.Type<>(id("skee_throw"));
        /**
         * holdMs and aim arrive as the client encoded them, as a VAR_INT and a raw FLOAT.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, ThrowPayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.BLOCK_POS, ThrowPayload::lane,
                ByteBufCodecs.VAR_INT, ThrowPayload::holdMs,
                ByteBufCodecs.FLOAT, ThrowPayload::aim,
                ThrowPayload::new);

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** S2C: lane state snapshot. */
    public record StatePayload(class_2338 lane, boolean active, int thrown, int resolved, int score,
                               boolean inFlight, long ballSeed) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<StatePayload> TYPE = new CustomPacketPayload.Type<>(id("skee_state"));
        /**
         * With seven fields this record goes through StreamCodecCompat.composite, whose order
         * (lane through ballSeed) must match the constructor. ballSeed travels as a VAR_LONG.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, StatePayload> CODEC = StreamCodecCompat.composite(
                ByteBufCodecs.BLOCK_POS, StatePayload::lane,
                ByteBufCodecs.BOOL, StatePayload::active,
                ByteBufCodecs.VAR_INT, StatePayload::thrown,
                ByteBufCodecs.VAR_INT, StatePayload::resolved,
                ByteBufCodecs.VAR_INT, StatePayload::score,
                ByteBufCodecs.BOOL, StatePayload::inFlight,
                ByteBufCodecs.VAR_LONG, StatePayload::ballSeed,
                StatePayload::new);

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * S2C: ball fx - the server tells each client WHAT happened and WHERE
     * (lane plus x/z), with the points, ring and tickets won.
     */
    public record FxPayload(class_2338 lane, int points, String ring, float x, float z, int tickets)
            implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<FxPayload> TYPE = new CustomPacketPayload.Type<>(id("skee_fx"));
        /**
         * The ring name is capped at 16 characters on the wire; x and z are floats giving where
         * the ball landed.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, FxPayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.BLOCK_POS, FxPayload::lane,
                ByteBufCodecs.VAR_INT, FxPayload::points,
                ByteBufCodecs.stringUtf8(16), FxPayload::ring,
                ByteBufCodecs.FLOAT, FxPayload::x,
                ByteBufCodecs.FLOAT, FxPayload::z,
                ByteBufCodecs.VAR_INT, FxPayload::tickets,
                FxPayload::new);

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** C2S: started / released the charge (server drives the anim broadcast from this). */
    public record ChargePayload(class_2338 lane, boolean charging) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<ChargePayload> TYPE = new CustomPacketPayload.Type<>(id("skee_charge"));
        /**
         * charging is true when the charge starts and false when it is released.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, ChargePayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.BLOCK_POS, ChargePayload::lane,
                ByteBufCodecs.BOOL, ChargePayload::charging,
                ChargePayload::new);

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** S2C: skeeball arm animation phase of the player with this entity id. */
    public record AnimPayload(int entityId, int phase) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<AnimPayload> TYPE = new CustomPacketPayload.Type<>(id("skee_anim"));
        public static final StreamCodec<RegistryFriendlyByteBuf, AnimPayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, AnimPayload::entityId,
                ByteBufCodecs.VAR_INT, AnimPayload::phase,
                AnimPayload::new);

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** Server-side: broadcast `phase` of `player`'s skeeball arm to the other players tracking them. */
    public static void broadcastAnim(class_3222 player, int phase) {
        // The entity id lets receiving clients find which player to animate.
        AnimPayload p = new AnimPayload(player.method_5628(), phase);
        // Only players tracking the sender receive the phase, and the sender is skipped even if it
        // shows up in the tracking list.
        for (class_3222 tracker : PlayerLookup.tracking(player)) {
            if (tracker != player) ServerPlayNetworking.send(tracker, p);
        }
    }

    private SkeeNetworking() {}

    public static void register() {
        PayloadTypeRegistry.playC2S().register(ThrowPayload.TYPE, ThrowPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(StatePayload.TYPE, StatePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(FxPayload.TYPE, FxPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ChargePayload.TYPE, ChargePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(AnimPayload.TYPE, AnimPayload.CODEC);

        // A release always broadcasts idle, while a start broadcasts a charge only if
        // SkeeBallManager.playing confirms the player is on that lane. A start for a lane the
        // player isn't playing sends nothing.
        ServerPlayNetworking.registerGlobalReceiver(ChargePayload.TYPE, (payload, context) -> {
            class_3222 player = context.player();
            context.server().execute(() -> {
                if (!payload.charging()) broadcastAnim(player, ANIM_IDLE);
                else if (com.example.arcade.SkeeBallManager.playing(player, payload.lane()))
                    broadcastAnim(player, ANIM_CHARGE);
            });
        });

        // This receiver does no checks of its own; lane, holdMs and aim go to throwBall exactly as
        // they were sent.
        ServerPlayNetworking.registerGlobalReceiver(ThrowPayload.TYPE, (payload, context) -> {
            class_3222 player = context.player();
            context.server().execute(() ->
                    com.example.arcade.SkeeBallManager.throwBall(player, payload.lane(), payload.holdMs(), payload.aim()));
        });
    }
}
