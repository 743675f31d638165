/*
 * Builds a per-player snapshot of arcade statistics on the server and defines the payload that
 * carries it to the client. The open method calls build, which fills a fixed-slot overview int
 * array, a list of score rows, a 64-bit plush-completion mask and a sorted list of this mod's
 * displayable advancements, then sends them as one BookPayload. Rows come from three sources in
 * turn: every ArcadeGame value, the MACHINES table, then the shared mutable EXTRA_ROWS list. The
 * codec writes and reads fields in one fixed order, and the O_ and K_ constants are the indices
 * and tags both sides must agree on.
 */
package com.example.network;

import com.example.ModBlocks;
import com.example.arcade.ArcadeDailySavedData;
import com.example.arcade.ArcadeEconomy;
import com.example.arcade.ArcadeGame;
import com.example.arcade.ArcadeGlobalScoresSavedData;
import com.example.arcade.ArcadePlayerBestsSavedData;
import com.example.arcade.ArcadeProgress;
import com.example.arcade.GambaCompat;
import com.example.arcade.GardenProgressSavedData;
import com.example.arcade.GardenSim;
import com.example.arcade.ScoreEntry;
import com.example.compat.net.ByteBufCodecs;
import com.example.compat.net.CustomPacketPayload;
import com.example.compat.net.PayloadTypeRegistry;
import com.example.compat.net.RegistryFriendlyByteBuf;
import com.example.compat.net.ServerPlayNetworking;
import com.example.compat.net.StreamCodec;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_161;
import net.minecraft.class_185;
import net.minecraft.class_189;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Stats Book payload: a server-side snapshot of a player's arcade stats,
 * score rows, plush collection and advancements, sent to the client.
 */
public final class StatsBookNetworking {
    private StatsBookNetworking() {}

    /**
     * Every id made here is in the "minigamesarcade" namespace; it names both the payload type and
     * the plush_collector advancement looked up in build.
     */
    private static net.minecraft.class_2960 id(String path) { return new net.minecraft.class_2960("minigamesarcade", path); }

    // ---- Overview slots (ints) ----
    public static final int O_TOKENS = 0;            // play tokens in inventory
    public static final int O_TICKETS = 1;           // ticket balance
    public static final int O_LIFETIME_TICKETS = 2;  // ArcadeProgress.TICKETS_WON
    public static final int O_GAMES = 3;             // ArcadeProgress.GAMES_PLAYED
    public static final int O_JACKPOTS = 4;
    public static final int O_STREAK = 5;            // current daily streak
    public static final int O_TOKENS_SPENT = 6;
    public static final int O_PRIZES = 7;
    public static final int O_CLAW = 8;
    public static final int O_DUELS = 9;
    public static final int O_PHOTOS = 10;
    public static final int O_GAMBA_ACTIVE = 11;     // 0/1
    public static final int O_GAMBA_CASES = 12;
    public static final int O_DAILY_DONE = 13;       // 0/1 today's daily done
    /**
     * Slot count: build sizes its array with it, and the decoder never makes a smaller array, so
     * indices 0 to 13 always exist on the client even if fewer values arrive.
     */
    public static final int O_COUNT = 14;

    // ---- Row "kind" — picks which extra columns the screen draws ----
    public static final int K_SCORE = 0;   // best + rank
    public static final int K_LAP = 1;     // pig rush boards
    public static final int K_WINS = 2;    // air hockey / laser tag
    public static final int K_GARDEN = 3;  // garden_defense: extra1 = level, extra2 = levels beaten
    public static final int K_DANCE = 4;   // dance_dash: three grade tiers in extra1-3
    public static final int K_BOWLING = 5; // bowling: extra1 = best strikes

    /**
     * Caps how many rows and advancements the decoder reads, and how many advancements build
     * collects.
     */
    private static final int MAX_LIST = 256;

    /** rank and extras use -1 for "none". */
    public record Row(String board, String titleKey, int kind, int best, int rank,
                      int extra1, int extra2, int extra3) {
        // rank and extras are sent +1 so the -1 sentinel stays a non-negative varint.
        static void write(RegistryFriendlyByteBuf buf, Row r) {
            buf.method_10788(r.board, 64);
            buf.method_10788(r.titleKey, 128);
            buf.method_10804(r.kind);
            buf.method_10804(r.best);
            // Example: rank -1 is written as 0 and read back as 0 - 1 = -1; rank 4 travels as 5.
            buf.method_10804(r.rank + 1);
            buf.method_10804(r.extra1 + 1);
            buf.method_10804(r.extra2 + 1);
            buf.method_10804(r.extra3 + 1);
        }
        static Row read(RegistryFriendlyByteBuf buf) {
            // Java evaluates constructor arguments left to right, so these reads consume fields in
            // exactly the order write produced them.
            return new Row(buf.method_10800(64), buf.method_10800(128), buf.method_10816(),
                    buf.method_10816(), buf.method_10816() - 1, buf.method_10816() - 1,
                    buf.method_10816() - 1, buf.method_10816() - 1);
        }
    }
    public record Adv(net.minecraft.class_2561 title, net.minecraft.class_2561 description,
                      int frame, boolean done, boolean hidden) {}

    public record BookPayload(int[] overview, List<Row> rows, long plushMask,
                              List<Adv> advancements) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<BookPayload> TYPE =
                new CustomPacketPayload.Type<>(StatsBookNetworking.id("stats_book"));
        public static final StreamCodec<RegistryFriendlyByteBuf, BookPayload> CODEC = StreamCodec.of(
                (buf, p) -> {
                    buf.method_10804(p.overview.length);
                    // Negative slot values are sent as 0, so -3 arrives as 0.
                    for (int v : p.overview) buf.method_10804(Math.max(0, v));
                    buf.method_10804(p.rows.size());
                    for (Row r : p.rows) Row.write(buf, r);
                    buf.writeLong(p.plushMask); // bit i = plush collector criterion for PLUSHIES[i] done
                    buf.method_10804(p.advancements.size());
                    for (Adv a : p.advancements) {
                        ByteBufCodecs.COMPONENT.encode(buf, a.title);
                        ByteBufCodecs.COMPONENT.encode(buf, a.description);
                        buf.writeByte(a.frame);
                        buf.writeBoolean(a.done);
                        buf.writeBoolean(a.hidden);
                    }
                },
                buf -> {
                    // At most 64 overview values are read into the array.
                    int n = Math.min(64, buf.method_10816());
                    // If only 10 values arrive, the array still has O_COUNT entries and the unsent
                    // slots stay 0.
                    int[] o = new int[Math.max(O_COUNT, n)];
                    for (int i = 0; i < n; i++) o[i] = buf.method_10816();
                    int rn = Math.min(MAX_LIST, buf.method_10816());
                    List<Row> rows = new ArrayList<>(rn);
                    for (int i = 0; i < rn; i++) rows.add(Row.read(buf));
                    // The mask sits between the rows and the advancements, matching the encoder's
                    // order.
                    long mask = buf.readLong();
                    int an = Math.min(MAX_LIST, buf.method_10816());
                    List<Adv> advs = new ArrayList<>(an);
                    for (int i = 0; i < an; i++) {
                        net.minecraft.class_2561 t = ByteBufCodecs.COMPONENT.decode(buf);
                        net.minecraft.class_2561 d = ByteBufCodecs.COMPONENT.decode(buf);
                        // Byte, then done, then hidden, mirroring the three writes above.
                        advs.add(new Adv(t, d, buf.readByte(), buf.readBoolean(), buf.readBoolean()));
                    }
                    return new BookPayload(o, rows, mask, advs);
                });
        @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /** Registers the server-to-client payload type. */
    public static void register() {
        // Pairs TYPE with CODEC in the server-to-client registry; the codec is what turns a
        // BookPayload into the bytes written above.
        PayloadTypeRegistry.playS2C().register(BookPayload.TYPE, BookPayload.CODEC);
    }

    /** Machine boards: board id, title key, row kind. */
    private static final String[][] MACHINES = {
            {"skee_ball", "minigamesarcade.stats.game.skee_ball", "0"},
            {"hoop_shot", "minigamesarcade.game.hoop_shot", "0"},
            {"pinball", "minigamesarcade.stats.game.pinball", "0"},
            {"plinko", "minigamesarcade.stats.game.plinko", "0"},
            {"dance_dash", "minigamesarcade.game.dance_dash", "4"},
            {"silverfish_smash", "minigamesarcade.game.silverfish_smash", "0"},
            {"air_hockey", "minigamesarcade.game.air_hockey", "2"},
            {"laser_tag", "minigamesarcade.game.laser_tag", "2"},
            {"pig_rush", "minigamesarcade.stats.game.pig_rush", "1"},
            {"pig_rush_lava", "minigamesarcade.stats.game.pig_rush_lava", "1"}
    };

    /** Additional rows; their board, title key and kind are used when building. */
    public static final List<Row> EXTRA_ROWS = new ArrayList<>();

    /**
     * Builds a fresh snapshot on every call; nothing is cached between opens.
     */
    public static void open(class_3222 player) {
        ServerPlayNetworking.send(player, build(player));
    }

    public static BookPayload build(class_3222 player) {
        MinecraftServer server = player.method_37908().method_8503();
        // The player's name is the key for both score stores, while daily and garden data are
        // keyed by method_5667 instead.
        String name = player.method_5477().getString();
        int[] o = new int[O_COUNT];
        o[O_TOKENS] = ArcadeNetworking.countItems(player, ArcadeEconomy.playItem());
        o[O_TICKETS] = ArcadeNetworking.ticketBalance(player);
        o[O_LIFETIME_TICKETS] = ArcadeProgress.stat(player, ArcadeProgress.TICKETS_WON);
        o[O_GAMES] = ArcadeProgress.stat(player, ArcadeProgress.GAMES_PLAYED);
        o[O_JACKPOTS] = ArcadeProgress.stat(player, ArcadeProgress.JACKPOTS_WON);
        var daily = ArcadeDailySavedData.get(server);
        o[O_STREAK] = daily.currentStreak(player.method_5667());
        // Stored as 1 or 0 because the overview holds only ints.
        o[O_DAILY_DONE] = daily.status(server, player.method_5667()).done() ? 1 : 0;
        o[O_TOKENS_SPENT] = ArcadeProgress.stat(player, ArcadeProgress.TOKENS_SPENT);
        o[O_PRIZES] = ArcadeProgress.stat(player, ArcadeProgress.PRIZES_BOUGHT);
        o[O_CLAW] = ArcadeProgress.stat(player, ArcadeProgress.CLAW_PRIZES);
        o[O_DUELS] = ArcadeProgress.stat(player, ArcadeProgress.DUELS_WON);
        o[O_PHOTOS] = ArcadeProgress.stat(player, ArcadeProgress.PHOTOS_TAKEN);
        // Reflects GambaCompat.active() globally, not anything about this player.
        o[O_GAMBA_ACTIVE] = GambaCompat.active() ? 1 : 0;
        o[O_GAMBA_CASES] = ArcadeProgress.stat(player, ArcadeProgress.GAMBA_CASES);

        var global = ArcadeGlobalScoresSavedData.get(server);
        var bests = ArcadePlayerBestsSavedData.get(server);
        List<Row> rows = new ArrayList<>();
        // One row per ArcadeGame value; only GARDEN_DEFENSE takes the garden branch, every other
        // game gets a plain K_SCORE row.
        for (ArcadeGame game : ArcadeGame.values()) {
            if (game == ArcadeGame.GARDEN_DEFENSE) {
                var gp = GardenProgressSavedData.get(server).of(player.method_5667());
                // Example: unlocked 2 and beaten 0b1011 give level min(LEVEL_COUNT, 3) and 3
                // levels beaten, since bitCount counts the set bits.
                rows.add(row(global, bests, name, game.id(), game.titleKey(), K_GARDEN,
                        Math.min(GardenSim.LEVEL_COUNT, gp.unlocked + 1),
                        Integer.bitCount(gp.beaten), -1));
                continue;
            }
            rows.add(row(global, bests, name, game.id(), game.titleKey(), K_SCORE, -1, -1, -1));
        }
        for (String[] m : MACHINES) {
            // The table keeps the kind as text, so "4" parses to K_DANCE and "1" to K_LAP.
            int kind = Integer.parseInt(m[2]);
            if (kind == K_DANCE) {
                // grade bests are stored as 100 - value; -1 when none recorded
                int[] g = new int[3];
                for (int d = 0; d < 3; d++) {
                    int v = bests.best(name, "dance_dash.grade." + d);
                    // Example: a stored 85 shows as grade 15; a stored 0 or less becomes -1,
                    // meaning no grade.
                    g[d] = v > 0 ? 100 - v : -1;
                }
                rows.add(row(global, bests, name, m[0], m[1], kind, g[0], g[1], g[2]));
            } else {
                rows.add(row(global, bests, name, m[0], m[1], kind, -1, -1, -1));
            }
        }
        // Only board, titleKey and kind are taken from each extra row; best and rank are
        // recomputed by row, so values set on the list entry are ignored.
        for (Row extra : EXTRA_ROWS) {
            // bowling rows carry their strike personal-best in extra1
            rows.add(row(global, bests, name, extra.board(), extra.titleKey(), extra.kind(),
                    extra.kind() == K_BOWLING ? bests.best(name, extra.board() + ".strikes") : -1, -1, -1));
        }

        // Stays 0 if the plush_collector advancement is not found.
        long mask = 0L;
        var collector = server.method_3851().method_12896(id("plush_collector"));
        if (collector != null) {
            var progress = player.method_14236().method_12882(collector);
            var plushies = ModBlocks.PLUSHIES;
            // The i < 64 bound keeps the shift within the 64 bits of a long; plushies past index
            // 63 are never marked.
            for (int i = 0; i < plushies.size() && i < 64; i++) {
                String crit = net.minecraft.class_7923.field_41175
                        .method_10221(plushies.get(i)).method_12832();
                // The criterion is looked up by the path part of the plush's registry id, so plush
                // i sets bit i only when a criterion of that name exists and is done.
                var c = progress.method_737(crit);
                if (c != null && c.method_784()) mask |= 1L << i;
            }
        }

        // This mod's advancements that have a display; roots first, then by frame and path.
        List<class_161> ours = new ArrayList<>();
        for (class_161 h : server.method_3851().method_12893())
            if (h.method_688().method_12836().equals("minigamesarcade") && h.method_686() != null) ours.add(h);
        // Ascending keys: no parent sorts before having one, then the 0/1/2 frame code, then the
        // path text as a tie-breaker.
        ours.sort(java.util.Comparator
                .<class_161>comparingInt(h -> h.method_687() == null ? 0 : 1)
                .thenComparingInt(h -> frame(h.method_686()))
                .thenComparing(h -> h.method_688().method_12832()));
        List<Adv> advs = new ArrayList<>();
        for (class_161 h : ours) {
            // Matches the decoder's MAX_LIST limit, so a long advancement list is cut at 256 here.
            if (advs.size() >= MAX_LIST) break;
            class_185 d = h.method_686();
            boolean done = player.method_14236().method_12882(h).method_740();
            // The frame code sent is the same 0/1/2 value used for sorting, which fits in the
            // single byte the codec writes.
            advs.add(new Adv(d.method_811(), d.method_817(), frame(d), done, d.method_824()));
        }
        return new BookPayload(o, rows, mask, advs);
    }

    /**
     * Maps two specific frame constants to 2 and 1 and anything else to 0.
     */
    private static int frame(class_185 d) {
        class_189 t = d.method_815();
        return t == class_189.field_1250 ? 2 : (t == class_189.field_1249 ? 1 : 0);
    }

    private static Row row(ArcadeGlobalScoresSavedData global, ArcadePlayerBestsSavedData bests,
                           String name, String board, String titleKey, int kind,
                           int extra1, int extra2, int extra3) {
        // Rank is the player's 0-based index in this board's global top list, so third place gives
        // rank 2, and -1 if the name is absent.
        List<ScoreEntry> top = global.top(board);
        int rank = -1;
        // Starts from the personal best; a higher score on the global board wins.
        int best = bests.best(name, board);
        for (int i = 0; i < top.size(); i++) {
            if (top.get(i).name().equals(name)) {
                rank = i;
                best = Math.max(best, top.get(i).score());
                // Only the first entry with this name is used for rank and best.
                break;
            }
        }
        return new Row(board, titleKey, kind, best, rank, extra1, extra2, extra3);
    }
}
