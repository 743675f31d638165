package com.example.network;

import com.example.arcade.ArcadeSessions;
import com.example.compat.net.ByteBufCodecs;
import com.example.compat.net.CustomPacketPayload;
import com.example.compat.net.PayloadTypeRegistry;
import com.example.compat.net.RegistryFriendlyByteBuf;
import com.example.compat.net.ServerPlayNetworking;
import com.example.compat.net.StreamCodec;

import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * Session-lock payloads. Owns the pieces that don't fit any one minigame: the C2S quit a
 * sneaking player fires (or the client fires when a menu closes) to leave the seat deliberately.
 */
public final class SessionNetworking {
    /** {@link QuitPayload} reasons. */
    public static final int REASON_SNEAK = 0;
    /**
     * Wire values of QuitPayload.reason. The receiver passes whatever int arrives to
     * ArcadeSessions.quit unchanged.
     */
    public static final int REASON_MENU = 1;
    /** Reason for the server's own failsafe quit. */
    public static final int REASON_FAILSAFE = 2;

    private static class_2960 id(String path) {
        return new class_2960("minigamesarcade", path);
    }

    /** C2S: leave the current session. Carries only the reason. */
    public record QuitPayload(int reason) implements CustomPacketPayload {
        public static final Type<QuitPayload> TYPE = new Type<>(id("session_quit"));
        public static final StreamCodec<RegistryFriendlyByteBuf, QuitPayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, QuitPayload::reason, QuitPayload::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    private SessionNetworking() {
    }

    /** Registers the payload type and its single receiver. */
    public static void register() {
        PayloadTypeRegistry.playC2S().register(QuitPayload.TYPE, QuitPayload.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(QuitPayload.TYPE, (payload, context) -> {
            class_3222 player = context.player();
            // The quit runs on the server thread via execute, with the player captured on receipt.
            context.server().execute(() -> ArcadeSessions.quit(player, payload.reason()));
        });
    }
}
