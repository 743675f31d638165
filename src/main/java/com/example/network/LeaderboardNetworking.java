/*
 * Moves leaderboard configuration between server and client. openConfig checks that a player may
 * configure the clicked board and sends the controller's settings to that player; the client sends
 * edited settings back in a save message. register() registers the open message server-to-client
 * and the save message client-to-server, and it routes each save onto the server's executor.
 * There, save re-checks the block, distance and permission before applying the settings to the
 * controller. canConfigure holds the permission rule that both paths share.
 */
package com.example.network;

import com.example.block.entity.LeaderboardBlockEntity;
import com.example.compat.StreamCodecCompat;
import com.example.compat.net.ByteBufCodecs;
import com.example.compat.net.CustomPacketPayload;
import com.example.compat.net.PayloadTypeRegistry;
import com.example.compat.net.RegistryFriendlyByteBuf;
import com.example.compat.net.ServerPlayNetworking;
import com.example.compat.net.StreamCodec;

import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public final class LeaderboardNetworking {
    private static class_2960 id(String path) { return new class_2960("minigamesarcade", path); }

    /**
     * Sent to the client. It carries wallW and wallH, which SaveConfigPayload lacks, so a save can
     * change games, rows, scope, theme and cycle but never those two. games is limited through
     * stringUtf8(512).
     */
    public record OpenConfigPayload(class_2338 pos, String games, int rows, int scope, int theme, int cycle, int wallW, int wallH) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<OpenConfigPayload> TYPE = new CustomPacketPayload.Type<>(id("leaderboard_open"));
        public static final StreamCodec<RegistryFriendlyByteBuf, OpenConfigPayload> CODEC = StreamCodecCompat.composite(ByteBufCodecs.BLOCK_POS, OpenConfigPayload::pos, ByteBufCodecs.stringUtf8(512), OpenConfigPayload::games, ByteBufCodecs.VAR_INT, OpenConfigPayload::rows, ByteBufCodecs.VAR_INT, OpenConfigPayload::scope, ByteBufCodecs.VAR_INT, OpenConfigPayload::theme, ByteBufCodecs.VAR_INT, OpenConfigPayload::cycle, ByteBufCodecs.VAR_INT, OpenConfigPayload::wallW, ByteBufCodecs.VAR_INT, OpenConfigPayload::wallH, OpenConfigPayload::new);
        @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record SaveConfigPayload(class_2338 pos, String games, int rows, int scope, int theme, int cycle) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<SaveConfigPayload> TYPE = new CustomPacketPayload.Type<>(id("leaderboard_save"));
        public static final StreamCodec<RegistryFriendlyByteBuf, SaveConfigPayload> CODEC = StreamCodec.composite(ByteBufCodecs.BLOCK_POS, SaveConfigPayload::pos, ByteBufCodecs.stringUtf8(512), SaveConfigPayload::games, ByteBufCodecs.VAR_INT, SaveConfigPayload::rows, ByteBufCodecs.VAR_INT, SaveConfigPayload::scope, ByteBufCodecs.VAR_INT, SaveConfigPayload::theme, ByteBufCodecs.VAR_INT, SaveConfigPayload::cycle, SaveConfigPayload::new);
        @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    private LeaderboardNetworking() {}

    public static void register() {
        PayloadTypeRegistry.playS2C().register(OpenConfigPayload.TYPE, OpenConfigPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SaveConfigPayload.TYPE, SaveConfigPayload.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(SaveConfigPayload.TYPE, (payload, context) -> {
            class_3222 player = context.player();
            context.server().execute(() -> save(player, payload));
        });
    }

    /**
     * Grants access in three ways, checked in order: the player's method_5667() equals the owner
     * of the clicked board or of its controller; or method_5687(2) holds; or method_7294() is true
     * while method_7325() is false. A null owner() just fails the equals test, because equals on a
     * null argument returns false.
     */
    public static boolean canConfigure(class_3222 player, LeaderboardBlockEntity clicked, LeaderboardBlockEntity controller) {
        if (player.method_5667().equals(clicked.owner()) || player.method_5667().equals(controller.owner())) {
            return true;
        }
        if (player.method_5687(2)) {
            return true;
        }
        return player.method_7294() && !player.method_7325();
    }

    public static void openConfig(class_3222 player, class_2338 pos) {
        // Returns without any message if pos holds no LeaderboardBlockEntity, or if the block at
        // its controllerPos() is not one.
        class_3218 level = player.method_51469();
        if (!(level.method_8321(pos) instanceof LeaderboardBlockEntity clicked)
                || !(level.method_8321(clicked.controllerPos()) instanceof LeaderboardBlockEntity ctrl)) return;
        if (!canConfigure(player, clicked, ctrl)) {
            player.method_7353(class_2561.method_43471("minigamesarcade.leaderboard.no_permission"), true);
            return;
        }
        level.method_8396(null, pos, class_3417.field_18311.comp_349(), class_3419.field_15245, 0.5f, 1.6f);
        // Sends the controller's own position and settings, not the clicked block's, so the client
        // edits the controller's config and later sends that position back in its save.
        ServerPlayNetworking.send(player, new OpenConfigPayload(ctrl.method_11016(), ctrl.games(), ctrl.rows(),
                ctrl.scope(), ctrl.theme(), ctrl.cycle(), ctrl.wallW(), ctrl.wallH()));
    }

    /**
     * Runs on the server executor for each received save. The checks go in order:
     * method_8477(pos), then both block entities, then distance and permission. Only the last two
     * send the no_permission message; the earlier checks return with no feedback.
     */
    private static void save(class_3222 player, SaveConfigPayload p) {
        class_3218 level = player.method_51469();
        class_2338 pos = p.pos();
        if (!level.method_8477(pos)) return;
        if (!(level.method_8321(pos) instanceof LeaderboardBlockEntity clicked)
                || !(level.method_8321(clicked.controllerPos()) instanceof LeaderboardBlockEntity ctrl)) return;
        double r = 24.0;
        // The method_5649 result, taken to the block centre, is compared with r * r = 576. A
        // result of 625 is refused and 400 passes. Being too far and lacking permission produce
        // the same message.
        if (player.method_5649(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5) > r * r || !canConfigure(player, clicked, ctrl)) {
            player.method_7353(class_2561.method_43471("minigamesarcade.leaderboard.no_permission"), true);
            return;
        }
        // Settings are applied at the controller's position even when the payload named another
        // block of the same board.
        LeaderboardBlockEntity.applyConfig(level, ctrl.method_11016(), p.games(), p.rows(), p.scope(), p.theme(), p.cycle());
        player.method_7353(class_2561.method_43471("minigamesarcade.leaderboard.saved"), true);
        level.method_8396(null, pos, class_3417.field_14725.comp_349(), class_3419.field_15245, 0.6f, 1.4f);
    }
}
