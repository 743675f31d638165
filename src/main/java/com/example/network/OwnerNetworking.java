/*
 * Defines the two payloads for a machine owner's panel and sets up their server-side handling.
 * register() must run once: it registers each codec for its direction and installs a receiver that
 * runs every ActionPayload on the server thread through MachineOwners.act. If the action is
 * refused, the receiver answers with a PanelPayload whose open flag is false. sendPanel builds an
 * open PanelPayload from the machine's stored fields and a string taken from the block state, and
 * skips clients that cannot receive that type.
 */
package com.example.network;

import com.example.arcade.MachineOwners;
import com.example.compat.StreamCodecCompat;
import com.example.compat.net.ByteBufCodecs;
import com.example.compat.net.CustomPacketPayload;
import com.example.compat.net.PayloadTypeRegistry;
import com.example.compat.net.RegistryFriendlyByteBuf;
import com.example.compat.net.ServerPlayNetworking;
import com.example.compat.net.StreamCodec;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * Networking for the machine owner panel: the server sends the panel state,
 * the client sends owner actions back.
 */
public final class OwnerNetworking {

    /* ================= actions ================= */

    /** Set the price multiplier. */
    public static final int ACTION_PRICE = 0;
    /** Collect the till. */
    public static final int ACTION_COLLECT = 1;
    /** Release the machine. */
    public static final int ACTION_RELEASE = 2;

    /* ================= payloads ================= */

    /**
     * Client → server: one owner action on a machine.
     */
    public record ActionPayload(class_2338 pos, int action, int value) implements CustomPacketPayload {
        /**
         * The id resolves to "minigamesarcade:owner_action", and the receiving side looks the
         * payload up by it.
         */
        public static final Type<ActionPayload> TYPE =
                new Type<>(id("owner_action"));
        /**
         * Fields go on the wire as position, action, value, in that order. Reordering them changes
         * the byte layout both sides decode.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, ActionPayload> CODEC =
                StreamCodec.composite(
                        ByteBufCodecs.BLOCK_POS, ActionPayload::pos,
                        ByteBufCodecs.VAR_INT, ActionPayload::action,
                        ByteBufCodecs.VAR_INT, ActionPayload::value,
                        ActionPayload::new);
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Server → client: panel state for one machine. {@code open == false}
     * closes the panel.
     */
    public record PanelPayload(class_2338 pos, String block, String owner,
            int mult, int till, int earned, int plays, boolean open) implements CustomPacketPayload {
        public static final Type<PanelPayload> TYPE =
                new Type<>(id("owner_panel"));
        /**
         * Encodes eight fields in declaration order. The block string may be at most 96 and the
         * owner string at most 64 long; longer values fail to encode.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, PanelPayload> CODEC =
                StreamCodecCompat.composite(
                        ByteBufCodecs.BLOCK_POS, PanelPayload::pos,
                        ByteBufCodecs.stringUtf8(96), PanelPayload::block,
                        ByteBufCodecs.stringUtf8(64), PanelPayload::owner,
                        ByteBufCodecs.VAR_INT, PanelPayload::mult,
                        ByteBufCodecs.VAR_INT, PanelPayload::till,
                        ByteBufCodecs.VAR_INT, PanelPayload::earned,
                        ByteBufCodecs.VAR_INT, PanelPayload::plays,
                        ByteBufCodecs.BOOL, PanelPayload::open,
                        PanelPayload::new);
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    private OwnerNetworking() {}

    /* ================= common ================= */

    public static void register() {
        // Each type is registered for one direction only: the panel goes server to client, the
        // action goes client to server.
        PayloadTypeRegistry.playS2C().register(PanelPayload.TYPE, PanelPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ActionPayload.TYPE, ActionPayload.CODEC);

        // Work is moved onto the server thread with execute before MachineOwners or the player are
        // touched.
        ServerPlayNetworking.registerGlobalReceiver(ActionPayload.TYPE, (p, ctx) ->
                ctx.server().execute(() -> {
                    class_3222 player = ctx.player();
                    // A close packet is sent only when act returns false and the client has
                    // registered PanelPayload. Its other fields are filler: empty strings,
                    // multiplier 1 and zero counters.
                    if (!MachineOwners.act(player, p.pos(), p.action(), p.value())
                            && ServerPlayNetworking.canSend(player, PanelPayload.TYPE)) {
                        // Action refused: close the panel.
                        ServerPlayNetworking.send(player,
                                new PanelPayload(p.pos(), "", "", 1, 0, 0, 0, false));
                    }
                }));
        // MachineOwners is registered after the payloads, so a single call to register() sets up
        // both.
        MachineOwners.register();
    }

    /** Opens (or refreshes) the panel for the viewer. */
    public static void sendPanel(class_3222 player, class_2338 primary,
            class_2680 state, MachineOwners.Machine m) {
        // A client without the panel channel gets nothing, and no panel is opened.
        if (!ServerPlayNetworking.canSend(player, PanelPayload.TYPE)) return;
        ServerPlayNetworking.send(player, new PanelPayload(primary,
                state.method_26204().method_9539(),
                m.name, m.mult, m.till, m.earned, m.plays, true));
    }

    private static class_2960 id(String path) {
        // Both networking classes build their ids under the "minigamesarcade" namespace.
        return new class_2960("minigamesarcade", path);
    }
}
