package com.example.network;

import com.example.arcade.MachineOwners;
import com.example.MiniGamesArcade;
import com.example.ModItems;
import com.example.arcade.ArcadeDailySavedData;
import com.example.arcade.ArcadeEconomy;
import com.example.arcade.ArcadeGame;
import com.example.arcade.ArcadeGlobalScoresSavedData;
import com.example.arcade.ArcadeJackpotSavedData;
import com.example.arcade.ArcadePlayerBestsSavedData;
import com.example.arcade.ArcadeProgress;
import com.example.arcade.ArcadeScoresSavedData;
import com.example.arcade.ArcadeSessions;
import com.example.arcade.GambaCompat;
import com.example.arcade.ScoreEntry;
import com.example.block.ArcadeCabinetBlock;
import com.example.block.BearSnipMachineBlock;
import com.example.block.BeelineCabinetBlock;
import com.example.block.BlockSlayerCabinetBlock;
import com.example.block.GoldenCabinetBlock;
import com.example.block.entity.ArcadeCabinetBlockEntity;
import com.example.compat.StreamCodecCompat;
import com.example.compat.net.ByteBufCodecs;
import com.example.compat.net.CustomPacketPayload;
import com.example.compat.net.PayloadTypeRegistry;
import com.example.compat.net.RegistryFriendlyByteBuf;
import com.example.compat.net.ServerPlayNetworking;
import com.example.compat.net.StreamCodec;
import com.example.item.TicketVoucherItem;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_156;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2756;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

/**
 * The arcade's shared economy services (tokens, tickets and vouchers, the jackpot, reach checks,
 * run bookkeeping and the daily challenge) and the server side of the cabinet games. The client
 * plays a cabinet game locally and submits its score; the server checks it with
 * {@link ArcadeGame#plausible} and pays out from the game's tiers.
 */
public final class ArcadeNetworking {
    // StartedPayload.status, the same set as Block Stacker's
    public static final int OK = 0;
    public static final int FREE = 1;
    public static final int NO_FUNDS = 2;
    public static final int BUSY = 3;
    public static final int INVALID = 4;
    public static final int COOLDOWN = 5;

    /** Squared reach from a block's centre: 8 blocks, enough for the far half of a tall machine. */
    private static final double REACH_SQ = 8.0 * 8.0;

    private static final SecureRandom RANDOM = new SecureRandom();
    /** At most one cabinet run per player UUID; it leaves through submit or void. */
    private static final Map<UUID, Run> RUNS = new ConcurrentHashMap<>();
    /** Time of the last paid start per player, for the 750 ms cooldown. */
    private static final Map<UUID, Long> LAST_START = new ConcurrentHashMap<>();

    /** One cabinet run the player owes the server a score for. */
    private static final class Run {
        final long token;
        final class_5321<class_1937> dimension;
        final class_2338 pos;
        final ArcadeGame game;
        final boolean free, golden;
        final long startMs;

        Run(long token, class_5321<class_1937> dimension, class_2338 pos, ArcadeGame game,
                boolean free, boolean golden, long startMs) {
            this.token = token;
            this.dimension = dimension;
            this.pos = pos;
            this.game = game;
            this.free = free;
            this.golden = golden;
            this.startMs = startMs;
        }
    }

    private static class_2960 id(String path) {
        return new class_2960("minigamesarcade", path);
    }

    /** A cabinet board: at most five entries, the size of {@link ArcadeScoresSavedData}'s boards. */
    private static final StreamCodec<RegistryFriendlyByteBuf, List<ScoreEntry>> TOP_CODEC =
            ScoreEntry.STREAM_CODEC.apply(ByteBufCodecs.list(ArcadeScoresSavedData.MAX_ENTRIES)).cast();

    /** One game offered by the cabinet, with the player's best and the cabinet's top scores. */
    public record Board(String game, int best, List<ScoreEntry> top) {
        public static final StreamCodec<RegistryFriendlyByteBuf, Board> CODEC = StreamCodec.composite(
                ByteBufCodecs.stringUtf8(64), Board::game,
                ByteBufCodecs.VAR_INT, Board::best,
                TOP_CODEC, Board::top,
                Board::new);
    }

    /** Server → client: open the cabinet screen with its games, in offer order, and the pot. */
    public record OpenPayload(class_2338 pos, List<Board> games, int pot) implements CustomPacketPayload {
        // Kept here rather than in the outer class, so Board's initializer never waits on it.
        private static final StreamCodec<RegistryFriendlyByteBuf, List<Board>> BOARDS_CODEC =
                Board.CODEC.apply(ByteBufCodecs.list(ArcadeGame.values().length));
        public static final CustomPacketPayload.Type<OpenPayload> TYPE = new CustomPacketPayload.Type<>(id("arcade_open"));
        public static final StreamCodec<RegistryFriendlyByteBuf, OpenPayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.BLOCK_POS, OpenPayload::pos,
                BOARDS_CODEC, OpenPayload::games,
                ByteBufCodecs.VAR_INT, OpenPayload::pot,
                OpenPayload::new);

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** Client → server: pay for and start a run of {@code game} on the cabinet at pos. */
    public record StartPayload(class_2338 pos, String game) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<StartPayload> TYPE = new CustomPacketPayload.Type<>(id("arcade_start"));
        public static final StreamCodec<RegistryFriendlyByteBuf, StartPayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.BLOCK_POS, StartPayload::pos,
                ByteBufCodecs.stringUtf8(64), StartPayload::game,
                StartPayload::new);

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** status OK/FREE -> the run starts now with {@code token}; anything else says why not. */
    public record StartedPayload(class_2338 pos, String game, int status, long token, int pot)
            implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<StartedPayload> TYPE = new CustomPacketPayload.Type<>(id("arcade_started"));
        public static final StreamCodec<RegistryFriendlyByteBuf, StartedPayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.BLOCK_POS, StartedPayload::pos,
                ByteBufCodecs.stringUtf8(64), StartedPayload::game,
                ByteBufCodecs.VAR_INT, StartedPayload::status,
                ByteBufCodecs.VAR_LONG, StartedPayload::token,
                ByteBufCodecs.VAR_INT, StartedPayload::pot,
                StartedPayload::new);

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** Client → server: the final score of the run with this token. */
    public record SubmitPayload(long token, int score) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<SubmitPayload> TYPE = new CustomPacketPayload.Type<>(id("arcade_submit"));
        public static final StreamCodec<RegistryFriendlyByteBuf, SubmitPayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_LONG, SubmitPayload::token,
                ByteBufCodecs.VAR_INT, SubmitPayload::score,
                SubmitPayload::new);

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Server → client: the verdict on a submitted score. rank is 0-based on the cabinet board (-1
     * none); next is the minScore of the tier still ahead, -1 at the top.
     */
    public record ResultPayload(class_2338 pos, boolean accepted, int tickets, int rank, int jackpot,
            int best, List<ScoreEntry> top, int next) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<ResultPayload> TYPE = new CustomPacketPayload.Type<>(id("arcade_result"));
        public static final StreamCodec<RegistryFriendlyByteBuf, ResultPayload> CODEC = StreamCodecCompat.composite(
                ByteBufCodecs.BLOCK_POS, ResultPayload::pos,
                ByteBufCodecs.BOOL, ResultPayload::accepted,
                ByteBufCodecs.VAR_INT, ResultPayload::tickets,
                ByteBufCodecs.VAR_INT, ResultPayload::rank,
                ByteBufCodecs.VAR_INT, ResultPayload::jackpot,
                ByteBufCodecs.VAR_INT, ResultPayload::best,
                TOP_CODEC, ResultPayload::top,
                ByteBufCodecs.VAR_INT, ResultPayload::next,
                ResultPayload::new);

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** Server → client: today's challenge; completed marks the moment it was just redeemed. */
    public record DailyPayload(String game, int target, boolean done, int streak, int bonus,
            boolean completed) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<DailyPayload> TYPE = new CustomPacketPayload.Type<>(id("arcade_daily"));
        public static final StreamCodec<RegistryFriendlyByteBuf, DailyPayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.stringUtf8(64), DailyPayload::game,
                ByteBufCodecs.VAR_INT, DailyPayload::target,
                ByteBufCodecs.BOOL, DailyPayload::done,
                ByteBufCodecs.VAR_INT, DailyPayload::streak,
                ByteBufCodecs.VAR_INT, DailyPayload::bonus,
                ByteBufCodecs.BOOL, DailyPayload::completed,
                DailyPayload::new);

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    private ArcadeNetworking() {
    }

    public static void register() {
        PayloadTypeRegistry.playS2C().register(OpenPayload.TYPE, OpenPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(StartedPayload.TYPE, StartedPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ResultPayload.TYPE, ResultPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(DailyPayload.TYPE, DailyPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(StartPayload.TYPE, StartPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SubmitPayload.TYPE, SubmitPayload.CODEC);

        ServerPlayNetworking.registerGlobalReceiver(StartPayload.TYPE, (p, ctx) -> {
            class_3222 player = ctx.player();
            ctx.server().execute(() -> handleStart(player, p));
        });
        ServerPlayNetworking.registerGlobalReceiver(SubmitPayload.TYPE, (p, ctx) -> {
            // Elapsed time is taken on arrival (on the game's monotonic clock), so time spent
            // queued for the server thread is not counted as play time.
            long now = class_156.method_658();
            class_3222 player = ctx.player();
            ctx.server().execute(() -> handleSubmit(player, p, now));
        });
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            LAST_START.remove(handler.field_14140.method_5667());
            Run run = RUNS.remove(handler.field_14140.method_5667());
            if (run != null) {
                voidRun(handler.field_14140, run);
            }
        });
    }

    // ── Items, tickets and tokens ────────────────────────────────────────

    /** Whether the player is close enough to use the block at pos (either half of a machine). */
    public static boolean inReach(class_3222 player, class_2338 pos) {
        return player.method_5649(pos.method_10263() + 0.5, pos.method_10264() + 0.5,
                pos.method_10260() + 0.5) <= REACH_SQ;
    }

    /** Into the inventory, or dropped at the player's feet when it is full. */
    public static void giveStack(class_3222 player, class_1799 stack) {
        player.method_31548().method_7398(stack);
    }

    /** Gives {@code count} of item in stacks no larger than the item allows. */
    public static void giveItems(class_3222 player, class_1792 item, int count) {
        while (count > 0) {
            int n = Math.min(count, item.method_7882());
            giveStack(player, new class_1799(item, n));
            count -= n;
        }
    }

    /** Loose items of this kind anywhere in the inventory. */
    public static int countItems(class_3222 player, class_1792 item) {
        class_1661 inv = player.method_31548();
        int n = 0;
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 s = inv.method_5438(i);
            if (s.method_31574(item)) n += s.method_7947();
        }
        return n;
    }

    /** Takes exactly {@code count}, or nothing at all when the player holds fewer. */
    public static boolean takeItems(class_3222 player, class_1792 item, int count) {
        if (count <= 0) return true;
        if (countItems(player, item) < count) return false;
        class_1661 inv = player.method_31548();
        int left = count;
        for (int i = 0; i < inv.method_5439() && left > 0; i++) {
            class_1799 s = inv.method_5438(i);
            if (s.method_31574(item)) {
                int n = Math.min(left, s.method_7947());
                s.method_7934(n);
                left -= n;
            }
        }
        inv.method_5431();
        return true;
    }

    public static void giveTickets(class_3222 player, int tickets) {
        giveItems(player, ArcadeEconomy.prizeItem(), tickets);
    }

    /** Loose tickets plus the value of every voucher held. */
    public static int ticketBalance(class_3222 player) {
        class_1661 inv = player.method_31548();
        long total = countItems(player, ArcadeEconomy.prizeItem());
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 s = inv.method_5438(i);
            if (s.method_31574(ModItems.TICKET_VOUCHER)) {
                total += (long) Math.max(0, TicketVoucherItem.amount(s)) * s.method_7947();
            }
        }
        return (int) Math.min(Integer.MAX_VALUE, total);
    }

    /**
     * Takes tickets, loose ones first, then whole vouchers; the change of the last voucher comes
     * back as a new voucher. All or nothing. Vouchers are spent only here.
     */
    public static boolean takeTickets(class_3222 player, int tickets) {
        if (tickets <= 0) return true;
        if (ticketBalance(player) < tickets) return false;
        class_1792 ticket = ArcadeEconomy.prizeItem();
        int loose = Math.min(tickets, countItems(player, ticket));
        takeItems(player, ticket, loose);
        long owed = tickets - loose;
        class_1661 inv = player.method_31548();
        for (int i = 0; i < inv.method_5439() && owed > 0; i++) {
            class_1799 s = inv.method_5438(i);
            int value = s.method_31574(ModItems.TICKET_VOUCHER) ? TicketVoucherItem.amount(s) : 0;
            while (value > 0 && owed > 0 && !s.method_7960()) {
                s.method_7934(1);
                owed -= value;
            }
        }
        inv.method_5431();
        if (owed < 0) {
            giveStack(player, TicketVoucherItem.of(ModItems.TICKET_VOUCHER, (int) -owed));
        }
        return true;
    }

    /** Takes the play's tokens; callers decide on creative and count the spend themselves. */
    public static boolean payPlay(class_3222 player, int cost) {
        return takeItems(player, ArcadeEconomy.playItem(), cost);
    }

    public static void refundTokens(class_3222 player, int tokens) {
        giveItems(player, ArcadeEconomy.playItem(), tokens);
    }

    // ── Jackpot ──────────────────────────────────────────────────────────

    public static int currentPot(class_3222 player) {
        return ArcadeJackpotSavedData.get(player.method_37908().method_8503()).pot();
    }

    public static int claimJackpot(class_3222 player, ArcadeGame game) {
        return claimJackpot(player, game.id(), game.titleKey());
    }

    /**
     * Pays the whole pot to the player as tickets, resets it and tells the server. sourceKey is the
     * translation key naming the machine. Returns the amount won.
     */
    public static int claimJackpot(class_3222 player, String gameId, String sourceKey) {
        MinecraftServer server = player.method_37908().method_8503();
        String name = player.method_5477().getString();
        int won = ArcadeJackpotSavedData.get(server).claim(name);
        giveTickets(player, won);
        // Only the win is counted here; callers count the amount with the run's tickets.
        player.method_7281(ArcadeProgress.JACKPOTS_WON);
        server.method_3760().method_43514(class_2561.method_43469("minigamesarcade.jackpot.broadcast",
                class_2561.method_43470(name).method_27692(class_124.field_1075), won,
                class_2561.method_43471(sourceKey)).method_27692(class_124.field_1065), false);
        MiniGamesArcade.LOGGER.info("{} won the {}-ticket jackpot on {}", name, won, gameId);
        return won;
    }

    // ── Cabinets ─────────────────────────────────────────────────────────

    /** The lower half of any cabinet block, where its block entity and boards live. */
    public static boolean isCabinet(class_3218 level, class_2338 pos) {
        class_2680 st = level.method_8320(pos);
        return st.method_26204() instanceof ArcadeCabinetBlock
                && st.method_11654(ArcadeCabinetBlock.HALF) == class_2756.field_12607;
    }

    public static void withCabinet(class_3218 level, class_2338 pos, Consumer<ArcadeCabinetBlockEntity> action) {
        if (level.method_8321(pos) instanceof ArcadeCabinetBlockEntity be) {
            action.accept(be);
        }
    }

    /** The dedicated cabinets offer their own game; every other cabinet the normal pool. */
    private static ArcadeGame[] gamesAt(class_3218 level, class_2338 pos) {
        class_2248 block = level.method_8320(pos).method_26204();
        if (block instanceof BlockSlayerCabinetBlock) return new ArcadeGame[]{ArcadeGame.BLOCK_SLAYER};
        if (block instanceof BearSnipMachineBlock) return new ArcadeGame[]{ArcadeGame.BEAR_SNIP};
        if (block instanceof BeelineCabinetBlock) return new ArcadeGame[]{ArcadeGame.BEELINE};
        return ArcadeGame.cabinetGames();
    }

    private static int best(class_3222 player, ArcadeGame game) {
        return ArcadePlayerBestsSavedData.get(player.method_37908().method_8503())
                .best(player.method_5477().getString(), game.id());
    }

    private static List<ScoreEntry> top(class_3218 level, class_2338 pos, ArcadeGame game) {
        return ArcadeScoresSavedData.get(level).top(pos, game.id());
    }

    public static void openCabinet(class_3222 player, class_2338 lowerPos) {
        // The block may pass a mutable position.
        class_2338 pos = lowerPos.method_10062();
        if (SpectateNetworking.tryWatch(player, pos)) return;
        class_3218 level = player.method_51469();
        List<Board> boards = new ArrayList<>();
        for (ArcadeGame game : gamesAt(level, pos)) {
            boards.add(new Board(game.id(), best(player, game), top(level, pos, game)));
        }
        level.method_8396(null, pos, class_3417.field_18311.comp_349(), class_3419.field_15245, 0.6F, 1.2F);
        sendDaily(player, false);
        ServerPlayNetworking.send(player, new OpenPayload(pos, boards, currentPot(player)));
    }

    // ── Runs ─────────────────────────────────────────────────────────────

    /**
     * Bookkeeping of a run that has just started (paid or free): play counts, the {@code cost}
     * paid, the pot's share of a paid play and the spectators' betting window.
     */
    public static void recordPaidRun(class_3222 player, ArcadeGame game, boolean free, int cost) {
        ArcadeProgress.played(player, free, cost);
        if (!free) {
            // Same share per paid play as Pinball.
            ArcadeJackpotSavedData.get(player.method_37908().method_8503()).add(2);
        }
        SpectateNetworking.onRunStarted(player, game.id());
    }

    /**
     * Bookkeeping of a finished run whose score the caller has already checked and paid: the
     * machine's and the global boards, tickets won, the daily challenge and the spectators' bets.
     * Also called for a player who is disconnecting. Returns the rank on the machine's board.
     */
    public static int finishExternalRun(class_3222 player, class_2338 pos, ArcadeGame game, int score,
            int tickets, int jackpot, boolean free) {
        MinecraftServer server = player.method_37908().method_8503();
        class_3218 level = player.method_51469();
        String name = player.method_5477().getString();
        int rank = score > 0 ? ArcadeScoresSavedData.get(level).submit(pos, game.id(), name, score) : -1;
        if (score > 0) {
            ArcadeGlobalScoresSavedData.get(server).submit(game.id(), name, score, level);
        }
        int won = tickets + jackpot;
        ArcadeDailySavedData.Challenge challenge = ArcadeDailySavedData.challenge(server);
        // Free (creative) runs do not redeem the daily, as they do not claim the jackpot.
        if (!free && challenge.game() == game && score >= challenge.target()) {
            ArcadeDailySavedData.Status done = ArcadeDailySavedData.get(server).complete(server, player.method_5667());
            if (done != null) {
                if (done.bonus() > 0) giveTickets(player, done.bonus());
                won += done.bonus();
                sendDaily(player, true);
            }
        }
        ArcadeProgress.won(player, won);
        SpectateNetworking.onRunFinished(player, score);
        return rank;
    }

    /** Today's challenge and the player's streak; completed shows the "done" toast. */
    public static void sendDaily(class_3222 player, boolean completed) {
        // A disconnecting player (finishExternalRun) can no longer receive it.
        if (!ServerPlayNetworking.canSend(player, DailyPayload.TYPE)) return;
        MinecraftServer server = player.method_37908().method_8503();
        ArcadeDailySavedData.Status s = ArcadeDailySavedData.get(server).status(server, player.method_5667());
        ServerPlayNetworking.send(player, new DailyPayload(s.challenge().game().id(),
                s.challenge().target(), s.done(), s.streak(), s.bonus(), completed));
    }

    private static void handleStart(class_3222 player, StartPayload p) {
        class_3218 level = player.method_51469();
        class_2338 pos = p.pos().method_10062();
        ArcadeGame game = ArcadeGame.byId(p.game());
        int pot = currentPot(player);
        // Block Stacker is offered on cabinets but runs through StackerNetworking's shadow game.
        if (game == null || game == ArcadeGame.BLOCK_STACKER || !level.method_8477(pos)
                || !isCabinet(level, pos) || !inReach(player, pos)
                || !List.of(gamesAt(level, pos)).contains(game)) {
            ServerPlayNetworking.send(player, new StartedPayload(pos, p.game(), INVALID, 0, pot));
            return;
        }
        long now = class_156.method_658();
        Long last = LAST_START.get(player.method_5667());
        if (last != null && now - last < 750) {
            ServerPlayNetworking.send(player, new StartedPayload(pos, game.id(), COOLDOWN, 0, pot));
            return;
        }
        for (Map.Entry<UUID, Run> e : RUNS.entrySet()) {
            Run other = e.getValue();
            if (!e.getKey().equals(player.method_5667()) && other.pos.equals(pos)
                    && other.dimension.equals(level.method_27983())) {
                ServerPlayNetworking.send(player, new StartedPayload(pos, game.id(), BUSY, 0, pot));
                return;
            }
        }
        // An unfinished run of the player's own is given up before the new one is paid.
        Run previous = RUNS.remove(player.method_5667());
        if (previous != null) {
            voidRun(player, previous);
        }
        boolean free = player.method_31549().field_7477;
        int cost = MachineOwners.price(level, pos, game.cost());
        if (!free && !payPlay(player, cost)) {
            ServerPlayNetworking.send(player, new StartedPayload(pos, game.id(), NO_FUNDS, 0, pot));
            return;
        }
        MachineOwners.credit(level, pos, free ? 0 : cost);
        LAST_START.put(player.method_5667(), now);
        recordPaidRun(player, game, free, cost);
        long token;
        // Zero is never issued: every refusal carries token 0.
        do {
            token = RANDOM.nextLong();
        } while (token == 0);
        boolean golden = level.method_8320(pos).method_26204() instanceof GoldenCabinetBlock;
        Run run = new Run(token, level.method_27983(), pos, game, free, golden, now);
        RUNS.put(player.method_5667(), run);
        // Sneaking, closing the screen, walking away or leaving gives the run up.
        ArcadeSessions.lock(player, pos, reason -> {
            if (RUNS.remove(player.method_5667(), run)) voidRun(player, run);
        });
        withCabinet(level, pos, entity -> entity.setBusy(true, game));
        level.method_8396(player, pos, class_3417.field_14627, class_3419.field_15245, 0.5F, 1.5F);
        ServerPlayNetworking.send(player, new StartedPayload(pos, game.id(), free ? FREE : OK, token,
                currentPot(player)));
    }

    private static void handleSubmit(class_3222 player, SubmitPayload p, long now) {
        Run run = RUNS.get(player.method_5667());
        // A foreign or spent token gets no reply.
        if (run == null || run.token != p.token() || !RUNS.remove(player.method_5667(), run)) {
            return;
        }
        ArcadeSessions.release(player);
        class_3218 level = player.method_51469();
        int score = p.score();
        boolean there = level.method_27983().equals(run.dimension) && level.method_8477(run.pos)
                && isCabinet(level, run.pos) && inReach(player, run.pos);
        if (!there || !run.game.plausible(score, now - run.startMs)) {
            if (there) {
                MiniGamesArcade.LOGGER.warn("Rejected implausible {} score {} from {} after {} ms",
                        run.game.id(), score, player.method_5477().getString(), now - run.startMs);
            }
            voidRun(player, run);
            ServerPlayNetworking.send(player, new ResultPayload(run.pos, false, 0, -1, 0,
                    best(player, run.game), top(level, run.pos, run.game), -1));
            return;
        }
        int tier = run.game.tierIndex(score);
        // The golden cabinet pays double, as it does for Block Stacker.
        int tickets = run.game.payoutFor(score) * (run.golden ? 2 : 1);
        if (tickets > 0) {
            giveTickets(player, tickets);
        }
        boolean topTier = tier >= 0 && run.game.isJackpot(tier);
        int jackpot = 0;
        // Only paid top-tier runs claim the pot.
        if (topTier && !run.free) {
            jackpot = claimJackpot(player, run.game);
        }
        if (topTier) {
            GambaCompat.bonus(player, jackpot > 0 ? GambaCompat.Occasion.JACKPOT : GambaCompat.Occasion.TOP_TIER,
                    run.free, class_2561.method_43471(run.game.titleKey()));
        }
        if (run.golden) {
            ArcadeProgress.award(player, "midas_touch", "played");
        }
        int rank = finishExternalRun(player, run.pos, run.game, score, tickets, jackpot, run.free);
        withCabinet(level, run.pos, entity -> entity.setBusy(false, null));
        level.method_8396(null, run.pos, tickets >= 25 ? class_3417.field_14709 : class_3417.field_14627,
                class_3419.field_15245, 0.6F, 1.2F);
        ArcadeEconomy.Tier next = run.game.nextTier(score);
        ServerPlayNetworking.send(player, new ResultPayload(run.pos, true, tickets, rank, jackpot,
                best(player, run.game), top(level, run.pos, run.game), next == null ? -1 : next.minScore()));
    }

    /** Ends a run with no score: bets are refunded and the cabinet is free again. */
    private static void voidRun(class_3222 player, Run run) {
        SpectateNetworking.onRunVoid(player);
        class_3218 level = player.method_37908().method_8503().method_3847(run.dimension);
        if (level != null) {
            withCabinet(level, run.pos, entity -> entity.setBusy(false, null));
        }
    }
}
