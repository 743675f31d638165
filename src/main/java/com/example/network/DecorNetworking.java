/*
 * Carries neon sign edits between server and client. openSign sends the sign's two lines and its
 * color in an OpenSignPayload, and the client's UpdateSignPayload comes back through the receiver
 * that register() installs. That receiver queues handleUpdate on the server thread. handleUpdate
 * validates the request, applies a per-player rate limit stored in LAST_EDIT and checks the color
 * index; it then writes the sign, plays a sound and awards progress. register() must run before
 * either payload is used.
 */
package com.example.network;

import com.example.arcade.ArcadeProgress;
import com.example.block.NeonPalette;
import com.example.block.NeonSignBlock;
import com.example.block.entity.NeonSignBlockEntity;
import com.example.compat.net.ByteBufCodecs;
import com.example.compat.net.CustomPacketPayload;
import com.example.compat.net.PayloadTypeRegistry;
import com.example.compat.net.RegistryFriendlyByteBuf;
import com.example.compat.net.ServerPlayNetworking;
import com.example.compat.net.StreamCodec;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Networking for decorative blocks (neon text signs). The server opens the editor
 * with the current text (S2C), and the client sends the two lines and the color
 * back (C2S). The receiver checks spectator state, block type, reach, build
 * permission, edit rate and color range before applying.
 */
public final class DecorNetworking {
    private DecorNetworking() {}

    /** Opens the sign editor for the player with the sign's current contents. */
    public static void openSign(class_3222 player, class_2338 pos) {
        // Sends nothing unless the block entity at pos is a NeonSignBlockEntity, so calling this
        // on any other block does nothing.
        if (player.method_37908().method_8321(pos) instanceof NeonSignBlockEntity sign) {
            ServerPlayNetworking.send(player, new OpenSignPayload(
                    pos, sign.line(0), sign.line(1), sign.color()));
        }
    }

    private static class_2960 id(String path) {
        return new class_2960("minigamesarcade", path);
    }

    public record OpenSignPayload(class_2338 pos, String line1, String line2,
                                  int color) implements CustomPacketPayload {
        public static final Type<OpenSignPayload> TYPE = new Type<>(id("open_neon_sign"));
        /**
         * Field order is pos, line1, line2, color, with each line limited to 64 characters;
         * UpdateSignPayload uses the identical layout.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, OpenSignPayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.BLOCK_POS, OpenSignPayload::pos,
                ByteBufCodecs.stringUtf8(64), OpenSignPayload::line1,
                ByteBufCodecs.stringUtf8(64), OpenSignPayload::line2,
                ByteBufCodecs.VAR_INT, OpenSignPayload::color, OpenSignPayload::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record UpdateSignPayload(class_2338 pos, String line1, String line2,
                                    int color) implements CustomPacketPayload {
        public static final Type<UpdateSignPayload> TYPE = new Type<>(id("update_neon_sign"));
        public static final StreamCodec<RegistryFriendlyByteBuf, UpdateSignPayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.BLOCK_POS, UpdateSignPayload::pos,
                ByteBufCodecs.stringUtf8(64), UpdateSignPayload::line1,
                ByteBufCodecs.stringUtf8(64), UpdateSignPayload::line2,
                ByteBufCodecs.VAR_INT, UpdateSignPayload::color, UpdateSignPayload::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** Per-player time of the last applied edit, used to rate-limit updates. */
    private static final Map<UUID, Long> LAST_EDIT =
            new ConcurrentHashMap<>();

    public static void register() {
        PayloadTypeRegistry.playS2C().register(OpenSignPayload.TYPE, OpenSignPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(UpdateSignPayload.TYPE, UpdateSignPayload.CODEC);
        // The player is captured on the receiving thread, and handleUpdate is queued through
        // server().execute, so sign changes run on the server thread.
        ServerPlayNetworking.registerGlobalReceiver(UpdateSignPayload.TYPE, (payload, context) -> {
            class_3222 player = context.player();
            context.server().execute(() -> handleUpdate(player, payload));
        });
    }

    private static void handleUpdate(class_3222 player, UpdateSignPayload payload) {
        class_3218 level = player.method_51469();
        class_2338 pos = payload.pos();
        // Any failed check returns silently; the client gets no reply and the player's edit time
        // is not recorded.
        if (player.method_7325() || !level.method_8477(pos)
                || !(level.method_8320(pos).method_26204() instanceof NeonSignBlock)
                || !ArcadeNetworking.inReach(player, pos) || !player.method_7294()) return;
        // Edits that come less than 250 ms after the player's last recorded one are dropped. With
        // a last edit at 1000, one at 1200 is ignored and one at 1250 is accepted.
        long now = System.currentTimeMillis();
        Long last = LAST_EDIT.get(player.method_5667());
        if (last != null && now - last < 250) return;
        // The time is stored before the color check, so an edit rejected for its color still
        // starts a new 250 ms window.
        LAST_EDIT.put(player.method_5667(), now);
        // Valid colors run from 0 to NeonPalette.COUNT - 1.
        if (payload.color() < 0 || payload.color() >= NeonPalette.COUNT) return;
        // The block entity is looked up again, and the sign, sound and award happen only when it
        // is a NeonSignBlockEntity.
        if (level.method_8321(pos) instanceof NeonSignBlockEntity sign) {
            sign.set(payload.line1(), payload.line2(), payload.color());
            level.method_8396(null, pos, class_3417.field_26980,
                    class_3419.field_15245, 0.6f, 1.5f);
            ArcadeProgress.award(player, "bright_lights", "edited");
        }
    }
}
