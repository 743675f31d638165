/*
 * Sends a coloured bubble event for an entity to clients. register() adds the one server-to-client
 * BubblePayload type. blowBubble() delivers a payload holding the entity's method_5628 value and
 * the colour to every player tracking that entity, plus an optional extra player.
 */
package com.example.network;

import com.example.compat.net.ByteBufCodecs;
import com.example.compat.net.CustomPacketPayload;
import com.example.compat.net.PayloadTypeRegistry;
import com.example.compat.net.RegistryFriendlyByteBuf;
import com.example.compat.net.ServerPlayNetworking;
import com.example.compat.net.StreamCodec;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.minecraft.class_1309;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

/**
 * One event: a bubble of a given colour at an entity, sent to the players
 * tracking that entity.
 */
public final class GumballNetworking {
    public record BubblePayload(int entityId, int rgb) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<BubblePayload> TYPE =
                new CustomPacketPayload.Type<>(new class_2960("minigamesarcade", "gum_bubble"));
        public static final StreamCodec<RegistryFriendlyByteBuf, BubblePayload> CODEC =
                StreamCodec.composite(
                        ByteBufCodecs.VAR_INT, BubblePayload::entityId,
                        ByteBufCodecs.INT, BubblePayload::rgb,
                        BubblePayload::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    private GumballNetworking() {
    }

    public static void register() {
        // Only the server-to-client direction is registered, since no receiver exists for this
        // type.
        PayloadTypeRegistry.playS2C().register(BubblePayload.TYPE, BubblePayload.CODEC);
    }

    /**
     * One payload object is built once and reused for every recipient. Passing null for self
     * limits delivery to the tracking players.
     */
    public static void blowBubble(class_1309 entity, int rgb, @Nullable class_3222 self) {
        BubblePayload payload = new BubblePayload(entity.method_5628(), rgb);
        for (class_3222 player : PlayerLookup.tracking(entity)) {
            ServerPlayNetworking.send(player, payload);
        }
        // A player doesn't track themselves, so they get their own copy.
        if (self != null) ServerPlayNetworking.send(self, payload);
    }
}
