package com.example.block.entity;

import com.example.ModBlockEntities;
import com.example.arcade.ArcadeGame;
import com.example.arcade.ArcadeGlobalScoresSavedData;
import com.example.arcade.ScoreEntry;
import com.example.block.LeaderboardBlock;
import com.example.compat.CompatBlockEntity;
import com.example.compat.ValueInput;
import com.example.compat.ValueOutput;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2487;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_4844;

import org.jetbrains.annotations.Nullable;

/**
 * One leaderboard panel. Touching panels with the same facing form a wall whose top-left panel (as
 * seen from the front) is the controller: it knows the wall's size and shows one board of
 * {@link ArcadeGlobalScoresSavedData}, moving on to the next configured game every {@code cycle}
 * seconds. Every panel of a wall keeps a copy of the wall's settings, so they survive the
 * controller being broken.
 */
public class LeaderboardBlockEntity extends CompatBlockEntity {
    public static final int DEFAULT_ROWS = 10;
    /** Seconds each game stays on show. */
    public static final int DEFAULT_CYCLE = 10;
    private static final int MAX_CYCLE = 3600;

    @Nullable
    private UUID owner;
    private class_2338 controller;
    /** Comma-separated board ids; empty shows every game. */
    private String games = "";
    private int rows = DEFAULT_ROWS;
    private int scope = ArcadeGlobalScoresSavedData.SCOPE_SERVER;
    private int theme;
    private int cycle = DEFAULT_CYCLE;
    private int wallW = 1;
    private int wallH = 1;

    // The controller's board on show, synced to clients.
    private String shown = "";
    private List<ScoreEntry> top = List.of();
    // Server-side only: position in the game list, ticks into the cycle, scores version shown.
    private int index;
    private int ticks;
    private int seen = -1;

    public LeaderboardBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.LEADERBOARD, pos, state);
        this.controller = pos.method_10062();
    }

    @Nullable
    public UUID owner() { return owner; }

    public void setOwner(UUID owner) {
        this.owner = owner;
        method_5431();
    }

    public class_2338 controllerPos() { return controller; }
    public String games() { return games; }
    public int rows() { return rows; }
    public int scope() { return scope; }
    public int theme() { return theme; }
    public int cycle() { return cycle; }
    public int wallW() { return wallW; }
    public int wallH() { return wallH; }
    /** The board id the controller shows ("" before its first tick). */
    public String shown() { return shown; }
    /** The shown board's first {@link #rows()} entries. */
    public List<ScoreEntry> top() { return top; }

    /** The configured games, or every game when none is named. */
    private List<String> gameIds() {
        List<String> ids = new ArrayList<>();
        for (String s : games.split(",")) {
            if (!s.isBlank()) ids.add(s.trim());
        }
        if (ids.isEmpty()) {
            for (ArcadeGame g : ArcadeGame.values()) ids.add(g.id());
        }
        return ids;
    }

    /**
     * On the controller: moves to the next game when the cycle is up, and reloads the board then
     * or when the saved scores changed. Clients are told only when what is shown changed.
     */
    public static void serverTick(class_1937 world, class_2338 pos, class_2680 state, LeaderboardBlockEntity be) {
        if (!(world instanceof class_3218 level) || !be.controller.equals(pos)) return;
        boolean next = ++be.ticks >= be.cycle * 20;
        if (next) {
            be.ticks = 0;
            be.index++;
        }
        int version = ArcadeGlobalScoresSavedData.version();
        // A new cycle reloads even an unchanged version: the daily board moves with the day.
        if (!next && version == be.seen) return;
        be.seen = version;
        List<String> ids = be.gameIds();
        String game = ids.get(Math.floorMod(be.index, ids.size()));
        List<ScoreEntry> board = ArcadeGlobalScoresSavedData.get(level.method_8503())
                .top(be.scope, game, level.method_27983().method_29177().toString());
        board = List.copyOf(board.subList(0, Math.min(be.rows, board.size())));
        if (game.equals(be.shown) && board.equals(be.top)) return;
        be.shown = game;
        be.top = board;
        be.changed();
    }

    /**
     * Re-forms the wall that contains pos: picks its top-left panel as controller, gives every
     * panel the wall's size and one set of settings (the largest former wall's, an old panel's
     * before the one at pos, which may have just been placed).
     */
    public static void recomputeWall(class_3218 level, class_2338 pos) {
        class_2680 state = level.method_8320(pos);
        if (!(state.method_26204() instanceof LeaderboardBlock)) return;
        class_2350 facing = state.method_11654(class_2383.field_11177);
        class_2350 right = facing.method_10160();
        List<LeaderboardBlockEntity> wall = wall(level, pos, facing);
        if (wall.isEmpty()) return;
        LeaderboardBlockEntity ctrl = null, source = null;
        int minA = Integer.MAX_VALUE, maxA = Integer.MIN_VALUE, minY = Integer.MAX_VALUE, maxY = Integer.MIN_VALUE;
        int best = -1;
        for (LeaderboardBlockEntity be : wall) {
            class_2338 p = be.method_11016();
            int a = across(p, right);
            minA = Math.min(minA, a);
            maxA = Math.max(maxA, a);
            minY = Math.min(minY, p.method_10264());
            maxY = Math.max(maxY, p.method_10264());
            // Highest row first, then furthest left along it.
            if (ctrl == null || p.method_10264() > ctrl.method_11016().method_10264()
                    || p.method_10264() == ctrl.method_11016().method_10264() && a < across(ctrl.method_11016(), right)) {
                ctrl = be;
            }
            int score = be.wallW * be.wallH * 2 + (p.equals(pos) ? 0 : 1);
            if (score > best) {
                best = score;
                source = be;
            }
        }
        String games = source.games;
        int rows = source.rows, scope = source.scope, theme = source.theme, cycle = source.cycle;
        for (LeaderboardBlockEntity be : wall) {
            be.controller = ctrl.method_11016().method_10062();
            be.wallW = maxA - minA + 1;
            be.wallH = maxY - minY + 1;
            // Only the controller shows a board; a former controller drops what it showed.
            if (be != ctrl) {
                be.shown = "";
                be.top = List.of();
            }
            be.configure(games, rows, scope, theme, cycle);
        }
    }

    /** Position along the wall's left-to-right axis. */
    private static int across(class_2338 p, class_2350 right) {
        return p.method_10263() * right.method_10148() + p.method_10260() * right.method_10165();
    }

    /** The panels joined to start: same facing, in the wall's plane. */
    private static List<LeaderboardBlockEntity> wall(class_3218 level, class_2338 start, class_2350 facing) {
        class_2350 right = facing.method_10160();
        List<LeaderboardBlockEntity> out = new ArrayList<>();
        Set<class_2338> visited = new HashSet<>();
        ArrayDeque<class_2338> queue = new ArrayDeque<>();
        queue.add(start.method_10062());
        visited.add(start.method_10062());
        while (!queue.isEmpty()) {
            class_2338 p = queue.poll();
            class_2680 s = level.method_8320(p);
            if (!(s.method_26204() instanceof LeaderboardBlock) || s.method_11654(class_2383.field_11177) != facing
                    || !(level.method_8321(p) instanceof LeaderboardBlockEntity be)) continue;
            out.add(be);
            for (class_2338 n : new class_2338[] {p.method_10084(), p.method_10074(),
                    p.method_10093(right), p.method_10093(right.method_10153())}) {
                if (visited.add(n)) queue.add(n);
            }
        }
        return out;
    }

    /**
     * Saves the settings on every panel of the controller's wall: rows 1..20 (a board's size),
     * an unknown scope as the server board, cycle 1..3600 seconds.
     */
    public static void applyConfig(class_3218 level, class_2338 controllerPos, String games, int rows,
            int scope, int theme, int cycle) {
        class_2680 state = level.method_8320(controllerPos);
        if (!(state.method_26204() instanceof LeaderboardBlock)) return;
        int r = Math.max(1, Math.min(ArcadeGlobalScoresSavedData.MAX_ENTRIES, rows));
        int sc = scope >= ArcadeGlobalScoresSavedData.SCOPE_SERVER && scope <= ArcadeGlobalScoresSavedData.SCOPE_DAILY
                ? scope : ArcadeGlobalScoresSavedData.SCOPE_SERVER;
        int c = Math.max(1, Math.min(MAX_CYCLE, cycle));
        for (LeaderboardBlockEntity be : wall(level, controllerPos, state.method_11654(class_2383.field_11177))) {
            if (be.controller.equals(controllerPos)) be.configure(games.trim(), r, sc, Math.max(0, theme), c);
        }
    }

    private void configure(String games, int rows, int scope, int theme, int cycle) {
        this.games = games;
        this.rows = rows;
        this.scope = scope;
        this.theme = theme;
        this.cycle = cycle;
        // The controller starts over from the first game on its next tick.
        this.index = 0;
        this.ticks = 0;
        this.seen = -1;
        changed();
    }

    private void changed() {
        method_5431();
        if (field_11863 != null) {
            field_11863.method_8413(field_11867, method_11010(), method_11010(), 2);
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        owner = input.read("owner", class_4844.field_25122).orElse(null);
        controller = class_2338.method_10092(input.getLongOr("controller", field_11867.method_10063()));
        games = input.getStringOr("games", "");
        rows = input.getIntOr("rows", DEFAULT_ROWS);
        scope = input.getIntOr("scope", ArcadeGlobalScoresSavedData.SCOPE_SERVER);
        theme = input.getIntOr("theme", 0);
        cycle = Math.max(1, input.getIntOr("cycle", DEFAULT_CYCLE));
        wallW = input.getIntOr("wall_w", 1);
        wallH = input.getIntOr("wall_h", 1);
        shown = input.getStringOr("shown", "");
        top = input.read("top", ScoreEntry.CODEC.listOf()).orElse(List.of());
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.storeNullable("owner", class_4844.field_25122, owner);
        output.putLong("controller", controller.method_10063());
        output.putString("games", games);
        output.putInt("rows", rows);
        output.putInt("scope", scope);
        output.putInt("theme", theme);
        output.putInt("cycle", cycle);
        output.putInt("wall_w", wallW);
        output.putInt("wall_h", wallH);
        output.putString("shown", shown);
        output.store("top", ScoreEntry.CODEC.listOf(), top);
    }

    public class_2596<class_2602> method_38235() {
        return class_2622.method_38585(this);
    }

    /** Clients get the whole panel: settings, wall size and the board on show. */
    public class_2487 method_16887() {
        return method_38244();
    }
}
