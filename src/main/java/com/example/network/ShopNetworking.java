/*
 * Runs the arcade's shop traffic on the server. register sets up five payload types and three
 * server receivers, and each receiver moves onto the server thread before calling its handler. The
 * open methods send an OpenShopPayload with the machine kind and the player's current pot, and the
 * client answers with a ChangePayload, BuyPrizePayload or MunchPayload. Each handler validates the
 * block, reach and request, then checks the per-player cooldown, then funds or stock, then changes
 * the inventory, and finally reports through reply. LAST_ACTION is the only shared state: it is
 * keyed by player UUID and cleared on disconnect.
 */
package com.example.network;

import com.example.ModItems;
import com.example.arcade.ArcadeEconomy;
import com.example.arcade.ArcadeProgress;
import com.example.arcade.CustomPrizes;
import com.example.block.ChangeMachineBlock;
import com.example.block.PrizeCounterBlock;
import com.example.block.TicketMuncherBlock;
import com.example.compat.net.ByteBufCodecs;
import com.example.compat.net.CustomPacketPayload;
import com.example.compat.net.PayloadTypeRegistry;
import com.example.compat.net.RegistryFriendlyByteBuf;
import com.example.compat.net.ServerPlayNetworking;
import com.example.compat.net.StreamCodec;
import com.example.item.TicketVoucherItem;

import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Ticket economy networking: opens the arcade machines' screens, changes
 * emeralds into tokens at the change machine, sells prizes for tickets at the
 * prize counter and prints loose tickets into vouchers at the ticket muncher.
 * Every transaction is validated on the server (block, reach, inventory);
 * prize prices are read from the server's own prize catalog.
 */
public final class ShopNetworking {
    // ── Result codes sent back in ShopResultPayload ──
    public static final int RESULT_OK = 0;
    /**
     * Sent when emeralds or tickets are short, and by the muncher when there is nothing to print
     * or when a lone voucher would just be reprinted.
     */
    public static final int RESULT_NO_FUNDS = 1;
    /**
     * Covers a wrong or out-of-reach block, out-of-range amounts, an unknown prize id and, at the
     * muncher, a total above MAX_VOUCHER.
     */
    public static final int RESULT_INVALID = 2;
    /** The player acted again within the server-side cooldown. */
    public static final int RESULT_SLOW_DOWN = 3;
    /** The prize's stock has run out. */
    public static final int RESULT_SOLD_OUT = 4;
    // ── Shop kinds, for [OpenShopPayload] ──
    public static final int KIND_CHANGE = 0;
    /**
     * The kind is also echoed back in ShopResultPayload.kind, so the client can tell which machine
     * an answer belongs to.
     */
    public static final int KIND_PRIZE = 1;
    public static final int KIND_MUNCHER = 2;
    /** Upper limit on the value of a single printed voucher. */
    public static final int MAX_VOUCHER = 1_000_000;

    // Minimum time between two shop actions of the same player, enforced on the server.
    private static final long ACTION_COOLDOWN_MS = 120;
    /**
     * Holds the time of each player's last accepted or throttled action, written only by
     * throttled. The disconnect listener in register removes entries, so the map holds only
     * players who have acted and not yet left.
     */
    private static final java.util.Map<UUID, Long> LAST_ACTION = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Builds each payload identifier in the minigamesarcade namespace from the given path.
     */
    private static class_2960 id(String path) {
        return new class_2960("minigamesarcade", path);
    }

    // ── Payloads ────────────────────────────────────────────────────────
    /** Server → client: open the screen of the machine at this position, with the player's current pot. */
    public record OpenShopPayload(class_2338 pos, int kind, int pot) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<OpenShopPayload> TYPE = new CustomPacketPayload.Type<>(id("open_shop"));
        /**
         * composite writes pos, kind and pot in this order and reads them back into the
         * constructor in the same order, so both sides must agree on this field order.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, OpenShopPayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.BLOCK_POS, OpenShopPayload::pos,
                ByteBufCodecs.VAR_INT, OpenShopPayload::kind,
                ByteBufCodecs.VAR_INT, OpenShopPayload::pot,
                OpenShopPayload::new);

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** Client → server: trade emeralds for tokens. */
    public record ChangePayload(class_2338 pos, int emeralds) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<ChangePayload> TYPE = new CustomPacketPayload.Type<>(id("change"));
        /**
         * The emerald count travels as an unrestricted VAR_INT; handleChange rejects anything
         * outside 1 to 16.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, ChangePayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.BLOCK_POS, ChangePayload::pos,
                ByteBufCodecs.VAR_INT, ChangePayload::emeralds,
                ChangePayload::new);

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** Client → server: buy the prize with the given id. */
    public record BuyPrizePayload(class_2338 pos, String prize) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<BuyPrizePayload> TYPE = new CustomPacketPayload.Type<>(id("buy_prize"));
        /**
         * stringUtf8(128) caps the prize id at 128 characters on the wire; the server still looks
         * the id up in its own catalog.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, BuyPrizePayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.BLOCK_POS, BuyPrizePayload::pos,
                ByteBufCodecs.stringUtf8(128), BuyPrizePayload::prize,
                BuyPrizePayload::new);

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Client → server: chew loose prize tickets into a voucher.
     * `amount` = how many loose tickets to consume - `-1` takes them all.
     * `merge` also folds every existing voucher in, printing the combined
     * total as ONE fresh voucher (the old ones are consumed).
     */
    public record MunchPayload(class_2338 pos, int amount, boolean merge) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<MunchPayload> TYPE = new CustomPacketPayload.Type<>(id("munch"));
        /**
         * amount may hold any int here; handleMunch accepts only -1 or positive values.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, MunchPayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.BLOCK_POS, MunchPayload::pos,
                ByteBufCodecs.VAR_INT, MunchPayload::amount,
                ByteBufCodecs.BOOL, MunchPayload::merge,
                MunchPayload::new);

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** Server → client: outcome of a shop action (result code, what it concerned, amount). */
    public record ShopResultPayload(int kind, int result, String what, int amount) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<ShopResultPayload> TYPE = new CustomPacketPayload.Type<>(id("shop_result"));
        /**
         * what carries a prize id, "tokens" or "voucher", and amount carries the tokens given, the
         * voucher value or the prize price, depending on kind.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, ShopResultPayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, ShopResultPayload::kind,
                ByteBufCodecs.VAR_INT, ShopResultPayload::result,
                ByteBufCodecs.stringUtf8(128), ShopResultPayload::what,
                ByteBufCodecs.VAR_INT, ShopResultPayload::amount,
                ShopResultPayload::new);

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    private ShopNetworking() {}

    // ── Registration ────────────────────────────────────────────────────
    public static void register() {
        // Two server-to-client types and three client-to-server types; each receiver below handles
        // one of the client-to-server ones.
        PayloadTypeRegistry.playS2C().register(OpenShopPayload.TYPE, OpenShopPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ShopResultPayload.TYPE, ShopResultPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ChangePayload.TYPE, ChangePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(BuyPrizePayload.TYPE, BuyPrizePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(MunchPayload.TYPE, MunchPayload.CODEC);

        // Receivers capture the player and then move to the server thread with execute, so
        // inventory and world access happen in tick order and not on the network thread.
        ServerPlayNetworking.registerGlobalReceiver(MunchPayload.TYPE, (payload, context) -> {
            class_3222 player = context.player();
            context.server().execute(() -> handleMunch(player, payload));
        });
        ServerPlayNetworking.registerGlobalReceiver(ChangePayload.TYPE, (payload, context) -> {
            class_3222 player = context.player();
            context.server().execute(() -> handleChange(player, payload));
        });
        ServerPlayNetworking.registerGlobalReceiver(BuyPrizePayload.TYPE, (payload, context) -> {
            class_3222 player = context.player();
            context.server().execute(() -> handleBuy(player, payload));
        });
        // Drops the disconnecting player's cooldown entry, using the same UUID key that throttled
        // writes.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                LAST_ACTION.remove(handler.field_14140.method_5667()));
    }

    // ── Opening machines ────────────────────────────────────────────────
    public static void openChangeMachine(class_3222 player, class_2338 pos) {
        // Opening trades nothing; emeralds change hands only when a ChangePayload arrives, and
        // handleChange checks it again.
        player.method_37908().method_8396(null, pos, class_3417.field_18311.comp_349(),
                class_3419.field_15245, 0.5f, 1.2f);
        ServerPlayNetworking.send(player, new OpenShopPayload(pos, KIND_CHANGE, ArcadeNetworking.currentPot(player)));
    }

    /**
     * Works like openChangeMachine with a different sound and pitch, and also syncs prize data so
     * the screen can show current prices and stock.
     */
    public static void openPrizeCounter(class_3222 player, class_2338 pos) {
        player.method_37908().method_8396(null, pos, class_3417.field_14725.comp_349(),
                class_3419.field_15245, 0.5f, 1.4f);
        // Sync the prize data before the screen opens.
        PrizeAdminNetworking.sync(player);
        ServerPlayNetworking.send(player, new OpenShopPayload(pos, KIND_PRIZE, ArcadeNetworking.currentPot(player)));
    }

    /**
     * The muncher's opening sound uses a lower pitch (0.9). Printing happens later through a
     * MunchPayload.
     */
    public static void openMuncher(class_3222 player, class_2338 pos) {
        player.method_37908().method_8396(null, pos, class_3417.field_18311.comp_349(),
                class_3419.field_15245, 0.5f, 0.9f);
        ServerPlayNetworking.send(player, new OpenShopPayload(pos, KIND_MUNCHER, ArcadeNetworking.currentPot(player)));
    }

    // ── Muncher - loose tickets in, one printed voucher out ──────────────
    private static void handleMunch(class_3222 player, MunchPayload payload) {
        class_2338 pos = payload.pos();
        // Only -1 (take all loose tickets) or a positive count is allowed; 0 and anything below -1
        // are rejected.
        if (!valid(player, pos, TicketMuncherBlock.class) || payload.amount() == 0 || payload.amount() < -1) {
            reply(player, KIND_MUNCHER, RESULT_INVALID, "voucher", 0);
            return;
        }
        // The cooldown is checked after validation, so rejected requests never update the player's
        // last-action time.
        if (throttled(player)) {
            reply(player, KIND_MUNCHER, RESULT_SLOW_DOWN, "voucher", 0);
            return;
        }
        // Count loose tickets and, when merging, existing vouchers before touching the inventory.
        int loose = ArcadeNetworking.countItems(player, ArcadeEconomy.prizeItem());
        // Clamps the request to what the player owns: with 50 loose tickets, -1 takes 50, 20 takes
        // 20 and 80 takes 50.
        int take = payload.amount() < 0 ? loose : Math.min(loose, payload.amount());
        // A long lets voucher value times stack size be summed without int overflow before the
        // MAX_VOUCHER check.
        long value = take;
        int consumedVouchers = 0;
        if (payload.merge()) {
            class_1661 inv = player.method_31548();
            for (int i = 0; i < inv.method_5439(); i++) {
                class_1799 s = inv.method_5438(i);
                if (s.method_31574(ModItems.TICKET_VOUCHER)) {
                    // Each voucher stack adds its printed value times its size; for example, 3
                    // vouchers worth 200 plus 50 loose tickets give 650.
                    value += (long) TicketVoucherItem.amount(s) * s.method_7947();
                    consumedVouchers += s.method_7947();
                }
            }
        }
        // Sanity rails: something to print, nothing absurd to print, and no
        // reprinting a single voucher on its own.
        if (value <= 0 || value > MAX_VOUCHER || (consumedVouchers == 1 && take == 0)) {
            reply(player, KIND_MUNCHER, value > MAX_VOUCHER ? RESULT_INVALID : RESULT_NO_FUNDS, "voucher", 0);
            return;
        }
        // No item leaves the inventory until every check above has passed. The muncher then takes
        // the loose tickets and empties every voucher slot.
        ArcadeNetworking.takeItems(player, ArcadeEconomy.prizeItem(), take);
        if (payload.merge()) {
            class_1661 inv = player.method_31548();
            for (int i = 0; i < inv.method_5439(); i++) {
                if (inv.method_5438(i).method_31574(ModItems.TICKET_VOUCHER)) inv.method_5447(i, class_1799.field_8037);
            }
            inv.method_5431();
        }
        // The cast keeps the full amount because value has already been held to at most
        // MAX_VOUCHER.
        ArcadeNetworking.giveStack(player, TicketVoucherItem.of(ModItems.TICKET_VOUCHER, (int) value));
        player.method_37908().method_8396(null, pos, class_3417.field_20614,
                class_3419.field_15245, 0.6f, 1.4f);
        player.method_37908().method_8396(null, pos, class_3417.field_17484, class_3419.field_15245, 0.7f, 1.2f);
        // The progress hook and the reply both receive the printed total, including any merged
        // voucher value.
        ArcadeProgress.onVoucherPrinted(player, (int) value);
        reply(player, KIND_MUNCHER, RESULT_OK, "voucher", (int) value);
    }

    // ── Validation helpers ───────────────────────────────────────────────
    private static boolean valid(class_3222 player, class_2338 pos, Class<? extends class_2248> blockClass) {
        // Passes only if the level accepts the position, the block there is blockClass or a
        // subclass of it, and ArcadeNetworking.inReach allows the distance.
        class_3218 level = player.method_51469();
        return level.method_8477(pos) && blockClass.isInstance(level.method_8320(pos).method_26204())
                && ArcadeNetworking.inReach(player, pos);
    }

    private static boolean throttled(class_3222 player) {
        long now = System.currentTimeMillis();
        // put records now even when the action is then throttled, so a client sending faster than
        // every 120 ms stays blocked until it pauses. For actions at 0, 100 and 250 ms, the one at
        // 100 is throttled and the one at 250 passes, since 150 ms have passed since 100.
        Long last = LAST_ACTION.put(player.method_5667(), now);
        // A player's first action, with no previous entry, is never throttled.
        return last != null && now - last < ACTION_COOLDOWN_MS;
    }

    // ── Change machine ───────────────────────────────────────────────────
    private static void handleChange(class_3222 player, ChangePayload payload) {
        class_2338 pos = payload.pos();
        // A single request may change between 1 and 16 emeralds.
        if (!valid(player, pos, ChangeMachineBlock.class) || payload.emeralds() < 1 || payload.emeralds() > 16) {
            reply(player, KIND_CHANGE, RESULT_INVALID, "tokens", 0);
            return;
        }
        if (throttled(player)) {
            reply(player, KIND_CHANGE, RESULT_SLOW_DOWN, "tokens", 0);
            return;
        }
        // Clamps to the emeralds the player owns: a request for 16 from a player holding 5 changes
        // 5.
        int emeralds = Math.min(payload.emeralds(), ArcadeNetworking.countItems(player, class_1802.field_8687));
        // Tokens are given only if takeItems reports success, so a failed removal costs nothing
        // and gives nothing.
        if (emeralds < 1 || !ArcadeNetworking.takeItems(player, class_1802.field_8687, emeralds)) {
            reply(player, KIND_CHANGE, RESULT_NO_FUNDS, "tokens", 0);
            return;
        }
        // Each emerald yields 4 tokens, so 5 emeralds give 20.
        int tokens = emeralds * 4;
        ArcadeNetworking.giveItems(player, ArcadeEconomy.playItem(), tokens);
        // Payout sound.
        player.method_37908().method_8396(player, pos, class_3417.field_26980, class_3419.field_15245,
                0.7f, 1.6f);
        ArcadeProgress.onTokensBought(player, tokens);
        reply(player, KIND_CHANGE, RESULT_OK, "tokens", tokens);
    }

    // ── Prize counter ────────────────────────────────────────────────────
    private static void handleBuy(class_3222 player, BuyPrizePayload payload) {
        class_2338 pos = payload.pos();
        // The client only sends the prize id; price, stock and rewards come from the server's catalog.
        ArcadeEconomy.Prize prize = CustomPrizes.find(player.method_37908().method_8503(), payload.prize());
        if (prize == null || !valid(player, pos, PrizeCounterBlock.class)) {
            reply(player, KIND_PRIZE, RESULT_INVALID, payload.prize(), 0);
            return;
        }
        if (throttled(player)) {
            reply(player, KIND_PRIZE, RESULT_SLOW_DOWN, prize.id(), 0);
            return;
        }
        // Stock is checked before any tickets are taken, so a sold-out prize never charges the
        // player.
        if (prize.soldOut()) {
            reply(player, KIND_PRIZE, RESULT_SOLD_OUT, prize.id(), 0);
            return;
        }
        // Players with creative abilities get prizes for free.
        boolean creative = player.method_31549().field_7477;
        // A prize priced at zero or less skips takeTickets entirely.
        if (!creative && prize.price() > 0 && !ArcadeNetworking.takeTickets(player, prize.price())) {
            reply(player, KIND_PRIZE, RESULT_NO_FUNDS, prize.id(), prize.price());
            return;
        }
        // Use up one unit of stock and push the new counts out.
        if (prize.stock() > 0) {
            CustomPrizes.sold(player.method_37908().method_8503(), prize.id());
            PrizeAdminNetworking.broadcast(player.method_37908().method_8503());
        }
        // rewards() is a supplier read at purchase time, and each stack goes through method_7972
        // before it reaches giveStack.
        for (class_1799 reward : prize.rewards().get()) {
            ArcadeNetworking.giveStack(player, reward.method_7972());
        }
        player.method_37908().method_8396(player, pos, class_3417.field_14709, class_3419.field_15245, 0.5f, 1.5f);
        ArcadeProgress.onPrizeBought(player, prize);
        // The reply reports the catalog price even when a creative player paid nothing.
        reply(player, KIND_PRIZE, RESULT_OK, prize.id(), prize.price());
    }

    /**
     * The single point through which every handler sends its ShopResultPayload.
     */
    private static void reply(class_3222 player, int kind, int result, String what, int amount) {
        ServerPlayNetworking.send(player, new ShopResultPayload(kind, result, what, amount));
    }
}
