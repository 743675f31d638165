/*
 * Resolves plinko drops on the server. handleDrop checks the ball count, the start x, the machine
 * and reach, limits each player to one drop per 400 ms and charges the play item. For each ball it
 * then draws a seed and a 5% golden roll and gets the landing slot from PlinkoSim.resolve.
 * Tickets, the global board, a server-wide jackpot broadcast and the Gamba and progress hooks
 * follow. The reply lists each ball's seed, slot, golden flag and tickets in the same order. No
 * session exists; the only per-player state is the last drop time, cleared on disconnect.
 */
package com.example.network;

import com.example.arcade.ArcadeEconomy;
import com.example.arcade.ArcadeGlobalScoresSavedData;
import com.example.arcade.ArcadeProgress;
import com.example.arcade.GambaCompat;
import com.example.arcade.MachineOwners;
import com.example.arcade.PlinkoSim;
import com.example.block.PlinkoMachineBlock;
import com.example.compat.StreamCodecCompat;
import com.example.compat.net.ByteBufCodecs;
import com.example.compat.net.CustomPacketPayload;
import com.example.compat.net.PayloadTypeRegistry;
import com.example.compat.net.RegistryFriendlyByteBuf;
import com.example.compat.net.ServerPlayNetworking;
import com.example.compat.net.StreamCodec;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Server-authoritative Plinko. A drop carries one position on the peg board; the
 * server resolves which bin catches the disc and pays out the multiplier table.
 *
 * Every ball in a request shares the start x and is resolved on the server from
 * its own seed, so the client animates exactly the path it was given. Nothing the
 * client computes decides where a ball lands or what it is worth.
 */
public final class PlinkoNetworking {

    private static class_2960 id(String p) {
        return new class_2960("minigamesarcade", p);
    }

    /**
     * Status codes in ResultPayload. Failed replies carry empty lists.
     */
    public static final int OK = 0;
    public static final int NO_FUNDS = 1;
    public static final int INVALID = 2;

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Every list in the reply is written with a limit of 16 entries.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, List<Long>> LONGS =
            ByteBufCodecs.VAR_LONG.apply(ByteBufCodecs.list(16)).cast();
    private static final StreamCodec<RegistryFriendlyByteBuf, List<Integer>> INTS =
            ByteBufCodecs.VAR_INT.apply(ByteBufCodecs.list(16)).cast();

    public record OpenPayload(class_2338 pos) implements CustomPacketPayload {
        public static final Type<OpenPayload> TYPE = new Type<>(id("plinko_open"));
        public static final StreamCodec<RegistryFriendlyByteBuf, OpenPayload> CODEC =
                StreamCodec.composite(ByteBufCodecs.BLOCK_POS, OpenPayload::pos, OpenPayload::new);
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * x2 is the start x doubled so half positions travel as integers: x2 = 17 means x = 8.5.
     */
    public record DropPayload(class_2338 pos, int x2, int count) implements CustomPacketPayload {
        public static final Type<DropPayload> TYPE = new Type<>(id("plinko_drop"));
        public static final StreamCodec<RegistryFriendlyByteBuf, DropPayload> CODEC =
                StreamCodec.composite(
                        ByteBufCodecs.BLOCK_POS, DropPayload::pos,
                        ByteBufCodecs.VAR_INT, DropPayload::x2,
                        ByteBufCodecs.VAR_INT, DropPayload::count,
                        DropPayload::new);
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * The four lists are parallel, with index i describing the i-th ball.
     */
    public record ResultPayload(class_2338 pos, int status, int x2, List<Long> seeds,
                                List<Integer> slots, List<Integer> golden,
                                List<Integer> tickets) implements CustomPacketPayload {
        public static final Type<ResultPayload> TYPE = new Type<>(id("plinko_result"));
        public static final StreamCodec<RegistryFriendlyByteBuf, ResultPayload> CODEC =
                StreamCodecCompat.composite(
                        ByteBufCodecs.BLOCK_POS, ResultPayload::pos,
                        ByteBufCodecs.VAR_INT, ResultPayload::status,
                        ByteBufCodecs.VAR_INT, ResultPayload::x2,
                        LONGS, ResultPayload::seeds,
                        INTS, ResultPayload::slots,
                        INTS, ResultPayload::golden,
                        INTS, ResultPayload::tickets,
                        ResultPayload::new);
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Time of each player's last accepted drop, keyed by UUID.
     */
    private static final Map<UUID, Long> LAST_DROP = new ConcurrentHashMap<>();

    private PlinkoNetworking() {
    }

    public static void register() {
        PayloadTypeRegistry.playS2C().register(OpenPayload.TYPE, OpenPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ResultPayload.TYPE, ResultPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(DropPayload.TYPE, DropPayload.CODEC);

        ServerPlayNetworking.registerGlobalReceiver(DropPayload.TYPE, (payload, context) -> {
            class_3222 player = context.player();
            context.server().execute(() -> handleDrop(player, payload));
        });
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                LAST_DROP.remove(handler.field_14140.method_5667()));
    }

    /**
     * Unlike pinball, opening creates no server state; every drop is checked on its own.
     */
    public static void open(class_3222 player, class_2338 pos) {
        if (SpectateNetworking.tryWatch(player, pos)) return;
        player.method_37908().method_8396(null, pos, class_3417.field_14725.comp_349(),
                class_3419.field_15245, 0.5f, 1.5f);
        ServerPlayNetworking.send(player, new OpenPayload(pos.method_10062()));
    }

    /**
     * Echoes pos and x2 back with empty lists, so the client learns the status without any ball
     * data.
     */
    private static void fail(class_3222 player, DropPayload p, int status) {
        ServerPlayNetworking.send(player, new ResultPayload(p.pos(), status, p.x2(),
                List.of(), List.of(), List.of(), List.of()));
    }

    private static void handleDrop(class_3222 player, DropPayload payload) {
        class_3218 level = (class_3218) player.method_37908();
        class_2338 pos = payload.pos();
        boolean countOk = false;
        // count must equal one of the entries in PLINKO_DROPS.
        for (int c : ArcadeEconomy.PLINKO_DROPS) countOk |= c == payload.count();
        double x = payload.x2() / 2.0;
        // x must lie in 8 to 152, so x2 must lie in 16 to 304; x2 = 15 gives 7.5 and is refused.
        if (!countOk || x < 8.0 || x > 152.0
                || !level.method_8477(pos)
                || !(level.method_8320(pos).method_26204() instanceof PlinkoMachineBlock)
                || !ArcadeNetworking.inReach(player, pos)) {
            fail(player, payload, INVALID);
            return;
        }
        long now = System.currentTimeMillis();
        Long last = LAST_DROP.get(player.method_5667());
        // A drop within 400 ms of the last accepted one is refused without changing the stored
        // time.
        if (last != null && now - last < 400L) {
            fail(player, payload, INVALID);
            return;
        }

        boolean free = player.method_31549().field_7477;
        int cost = MachineOwners.price(level, pos, payload.count());
        if (!free && !ArcadeNetworking.takeItems(player, ArcadeEconomy.playItem(), cost)) {
            fail(player, payload, NO_FUNDS);
            return;
        }
        MachineOwners.credit(level, pos, free ? 0 : cost);
        // The time is recorded only after payment, so refused or unpaid drops do not restart the
        // throttle.
        LAST_DROP.put(player.method_5667(), now);

        boolean pays = true;
        List<Long> seeds = new ArrayList<>();
        List<Integer> slots = new ArrayList<>();
        List<Integer> golden = new ArrayList<>();
        List<Integer> tickets = new ArrayList<>();
        int total = 0;
        int bestBall = 0;
        boolean jackpot = false;
        for (int i = 0; i < payload.count(); i++) {
            // Each ball gets its own seed, and the client animates the path from that seed.
            long seed = RANDOM.nextLong();
            boolean gold = RANDOM.nextDouble() < 0.05;
            int slot = PlinkoSim.resolve(x, seed);
            int won = pays ? ArcadeEconomy.plinkoTickets(slot, gold) : 0;
            seeds.add(seed);
            slots.add(slot);
            golden.add(gold ? 1 : 0);
            tickets.add(won);
            total += won;
            // bestBall is the largest payout of any single ball; it is what goes on the global
            // plinko board.
            bestBall = Math.max(bestBall, ArcadeEconomy.plinkoTickets(slot, gold));
            // The slot >= 0 check keeps a negative slot from indexing the table. Any ball landing
            // on a multiplier of at least 100 marks the drop as a jackpot.
            jackpot |= slot >= 0 && ArcadeEconomy.PLINKO_MULTIPLIERS[slot] >= 100;
        }
        // All balls' tickets are granted in one call.
        if (total > 0) ArcadeNetworking.giveTickets(player, total);

        if (bestBall > 0) {
            ArcadeGlobalScoresSavedData.get(level.method_8503())
                    .submit("plinko", player.method_5477().getString(), bestBall, level);
        }
        if (jackpot) {
            // A jackpot slot is announced to the whole server.
            level.method_8503().method_3760().method_43514(
                    class_2561.method_43469("minigamesarcade.plinko.jackpot_broadcast",
                            class_2561.method_43470(player.method_5477().getString()).method_27692(class_124.field_1075))
                            .method_27692(class_124.field_1065), false);
        }

        // Gamba celebrates jackpot slots only.
        if (jackpot) {
            // Jackpot slots use the TOP_TIER occasion, and free drops are flagged as such.
            GambaCompat.bonus(player, GambaCompat.Occasion.TOP_TIER, free,
                    class_2561.method_43471("minigamesarcade.gamba.source.plinko"));
        }

        // Progress receives the computed cost even on a free drop; the free flag tells the two
        // apart.
        ArcadeProgress.onPlinkoDropped(player, cost, free, total, jackpot);

        // x2 is echoed so the client replays every ball from the same start it requested.
        ServerPlayNetworking.send(player,
                new ResultPayload(pos, OK, payload.x2(), seeds, slots, golden, tickets));
    }
}
