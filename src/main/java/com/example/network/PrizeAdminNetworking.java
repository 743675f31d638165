package com.example.network;

import com.example.MiniGamesArcade;
import com.example.arcade.CustomPrizes;
import com.example.block.PrizeCounterBlock;
import com.example.compat.net.ByteBufCodecs;
import com.example.compat.net.CustomPacketPayload;
import com.example.compat.net.PayloadTypeRegistry;
import com.example.compat.net.RegistryFriendlyByteBuf;
import com.example.compat.net.ServerPlayNetworking;
import com.example.compat.net.StreamCodec;

import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

/**
 * The Prize Counter's editable shelf.
 *
 * <p>Owns the S2C {@link SyncPayload} carrying the shelf (plus the {@code replaceBuiltin} flag and
 * whether the receiving player is an admin), and the C2S {@link AdminPayload} for editing it
 * (op-only, aimed at a counter block the admin is standing near). Admin results ride the
 * {@link #KIND_ADMIN} slot of the shared {@code ShopResultPayload} toast.</p>
 */
public final class PrizeAdminNetworking {
    /** {@code AdminPayload} actions. */
    public static final int ACTION_ADD = 0;
    /**
     * Wire values of AdminPayload.action. handleAdmin answers any other value with "invalid" and
     * changes nothing.
     */
    public static final int ACTION_REMOVE = 1;
    public static final int ACTION_RESTOCK = 2;

    /** Result kind routed to the counter admin panel (shares the shop-result toast). */
    public static final int KIND_ADMIN = 3;

    /** Most shelf entries a single sync carries. */
    public static final int MAX_SYNC = 1024;

    private static class_2960 id(String path) {
        return new class_2960("minigamesarcade", path);
    }

    /**
     * Replaces the client's shop shelf (sent at login, after every edit, and after a data pack
     * reload). {@code admin} tells the client whether the receiving player is an admin.
     */
    public record SyncPayload(boolean replaceBuiltin, boolean admin, List<CustomPrizes.Entry> entries)
            implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<SyncPayload> TYPE =
                new CustomPacketPayload.Type<>(id("custom_prizes"));

        /**
         * Field order here is the wire order. The entry list is bounded by MAX_SYNC, so the list
         * syncEntries returns must fit within it.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, SyncPayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.BOOL, SyncPayload::replaceBuiltin,
                ByteBufCodecs.BOOL, SyncPayload::admin,
                CustomPrizes.Entry.STREAM_CODEC.apply(ByteBufCodecs.list(MAX_SYNC)), SyncPayload::entries,
                SyncPayload::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * An admin edit aimed at the counter block {@code pos}. {@code prize} names the entry for
     * remove and restock; add uses the held stack with {@code price}, {@code category} and
     * {@code stock}.
     */
    public record AdminPayload(class_2338 pos, int action, String prize, int price, String category, int stock)
            implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<AdminPayload> TYPE =
                new CustomPacketPayload.Type<>(id("custom_prize_admin"));

        /**
         * Strings are bounded at 128 and 32 characters. Price and stock arrive as any int,
         * negatives included, and reach CustomPrizes.addAdmin as received.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, AdminPayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.BLOCK_POS, AdminPayload::pos,
                ByteBufCodecs.VAR_INT, AdminPayload::action,
                ByteBufCodecs.stringUtf8(128), AdminPayload::prize,
                ByteBufCodecs.VAR_INT, AdminPayload::price,
                ByteBufCodecs.stringUtf8(32), AdminPayload::category,
                ByteBufCodecs.VAR_INT, AdminPayload::stock,
                AdminPayload::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    private PrizeAdminNetworking() {
    }

    /** Registers both payload types, the admin receiver, and the login/reload shelf syncs. */
    public static void register() {
        CustomPrizes.register();

        PayloadTypeRegistry.playS2C().register(SyncPayload.TYPE, SyncPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(AdminPayload.TYPE, AdminPayload.CODEC);
        // The receiver captures the player, then hands the work to the server thread with execute,
        // because the edit reads the world and changes the shelf.
        ServerPlayNetworking.registerGlobalReceiver(AdminPayload.TYPE, (payload, context) -> {
            class_3222 player = context.player();
            context.server().execute(() -> handleAdmin(player, payload));
        });
        // Send the shelf on login.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> sync(handler.field_14140));
        // A data pack reload drops the cached shelf and re-sends it to everyone.
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, resources, success) -> {
            // Drop the cache first, so the broadcast that follows rebuilds the shelf from the
            // reloaded data rather than sending the old one.
            CustomPrizes.invalidateServer();
            broadcast(server);
        });
    }

    /** Op level 2. */
    public static boolean isAdmin(class_3222 player) {
        return player.method_5687(2);
    }

    /** Sends {@code player} the current shelf as they see it. */
    public static void sync(class_3222 player) {
        MinecraftServer server = player.method_37908().method_8503();
        ServerPlayNetworking.send(player,
                new SyncPayload(CustomPrizes.replacesBuiltin(), isAdmin(player), CustomPrizes.syncEntries(server)));
    }

    /** Re-sends the shelf to every connected player (after an edit or reload). */
    public static void broadcast(MinecraftServer server) {
        // Built once and shared by every payload; only the admin flag differs per player.
        List<CustomPrizes.Entry> entries = CustomPrizes.syncEntries(server);
        boolean replace = CustomPrizes.replacesBuiltin();
        for (class_3222 p : server.method_3760().method_14571()) {
            ServerPlayNetworking.send(p, new SyncPayload(replace, isAdmin(p), entries));
        }
    }

    private static void handleAdmin(class_3222 player, AdminPayload payload) {
        MinecraftServer server = player.method_37908().method_8503();
        class_2338 pos = payload.pos();
        // Permission comes first, so a non-admin gets the same reply whatever pos holds.
        if (!isAdmin(player)) {
            reply(player, ShopNetworking.RESULT_INVALID, "no_permission", 0);
            return;
        }
        // Must target a loaded counter block within reach.
        if (!player.method_37908().method_8477(pos)
                || !(player.method_37908().method_8320(pos).method_26204() instanceof PrizeCounterBlock)
                || !ArcadeNetworking.inReach(player, pos)) {
            reply(player, ShopNetworking.RESULT_INVALID, "invalid", 0);
            return;
        }
        switch (payload.action()) {
            case ACTION_ADD -> {
                // Add takes the item from the player's hand, not from the payload. An empty hand
                // is refused before the size cap is checked.
                class_1799 held = player.method_6047();
                if (held.method_7960()) {
                    reply(player, ShopNetworking.RESULT_INVALID, "empty_hand", 0);
                    return;
                }
                // At most 512 admin entries. With 512 already present, the add is refused and
                // nothing is written.
                if (CustomPrizes.adminCount(server) >= 512) {
                    reply(player, ShopNetworking.RESULT_INVALID, "full", 0);
                    return;
                }
                // Confirm with the entry that was actually written.
                CustomPrizes.Entry e = CustomPrizes.addAdmin(server, held, payload.price(), payload.category(), payload.stock());
                MiniGamesArcade.LOGGER.info("{} added Prize Counter prize {} x{} for {} tickets ({})",
                        player.method_5477().getString(),
                        held.method_7909(), held.method_7947(), e.price(), e.id());
                // The sound plays only on a successful add.
                player.method_37908().method_8396(null, pos, class_3417.field_14725.comp_349(),
                        class_3419.field_15245, 0.6f, 1.6f);
                reply(player, ShopNetworking.RESULT_OK, "added", e.price());
            }
            case ACTION_REMOVE -> {
                // False means no entry matched prize. Nothing changed, so this path returns before
                // the broadcast.
                if (!CustomPrizes.removeAdmin(server, payload.prize())) {
                    reply(player, ShopNetworking.RESULT_INVALID, "not_found", 0);
                    return;
                }
                reply(player, ShopNetworking.RESULT_OK, "removed", 0);
            }
            case ACTION_RESTOCK -> {
                // The outcome of restock is not consulted; the reply is "restocked" whenever this
                // branch runs.
                CustomPrizes.restock(server, payload.prize());
                reply(player, ShopNetworking.RESULT_OK, "restocked", 0);
            }
            // Return, not break, so an unknown action skips the broadcast.
            default -> {
                reply(player, ShopNetworking.RESULT_INVALID, "invalid", 0);
                return;
            }
        }
        // Reached only after an edit went through; every refusal above returns early.
        broadcast(server); // the shelf changed for every player
    }

    /** The shared result toast, routed to the counter admin panel. */
    private static void reply(class_3222 player, int result, String what, int amount) {
        // KIND_ADMIN makes the shared toast land in the counter admin panel.
        ServerPlayNetworking.send(player,
                new ShopNetworking.ShopResultPayload(KIND_ADMIN, result, what, amount));
    }
}
