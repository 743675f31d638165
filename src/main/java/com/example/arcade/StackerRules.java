package com.example.arcade;

/**
 * Rules of Block Stacker, shared by the server's shadow game and the client's animation: a block
 * sweeps back and forth across {@link #COLUMNS} columns, faster on higher rows, and only the part
 * resting on the row below is kept. Fifteen rows, with the prize decision after ten.
 */
public final class StackerRules {
    public static final int COLUMNS = 7;
    public static final int ROWS = 15;
    /** Milliseconds per column step on row 0, and how much each row shaves off. */
    private static final int STEP_MS = 160;
    private static final int STEP_FASTER_MS = 7;

    private StackerRules() {}

    /** Width of the moving block on {@code row}: never wider than what was kept, 2 from row 5, 1 from row 10. */
    public static int width(int row, int currentWidth) {
        int cap = row >= 10 ? 1 : row >= 5 ? 2 : 3;
        return Math.min(cap, currentWidth);
    }

    /** Milliseconds the block takes to move one column on {@code row}. */
    public static int stepMs(int row) {
        return Math.max(50, STEP_MS - row * STEP_FASTER_MS);
    }

    /**
     * The block's left column {@code tMs} after the row started. Start column and direction come
     * from the run's seed, so the client animates exactly the sweep the server checks.
     */
    public static int leftAt(long seed, int row, int width, long tMs) {
        int span = COLUMNS - width;
        if (span <= 0) return 0;
        long h = mix(seed + 0x9E3779B97F4A7C15L * (row + 1));
        long step = Math.floorMod(h, 2L * span) + Math.max(0, tMs) / stepMs(row);
        int p = (int) (step % (2L * span));
        return p <= span ? p : 2 * span - p;
    }

    /** Kept span {left, width} where the stopped block overlaps the one below; width 0 means it missed. */
    public static int[] overlap(int left, int width, int prevLeft, int prevWidth) {
        int lo = Math.max(left, prevLeft);
        int hi = Math.min(left + width, prevLeft + prevWidth);
        return new int[] {lo, Math.max(0, hi - lo)};
    }

    /**
     * 100 points a row (so ArcadeEconomy.STACKER_TIERS mark 3 rows, the decision and the top), 500
     * for a major, and up to 5 a row for speed (one fewer each second of the run).
     */
    public static int score(int rows, boolean major, long elapsedMs) {
        int speed = (int) Math.max(0, rows * 5L - Math.max(0, elapsedMs) / 1000);
        return rows * 100 + (major ? 500 : 0) + speed;
    }

    /** SplitMix64's finaliser: spreads the seed so nearby rows start at unrelated columns. */
    private static long mix(long z) {
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return z ^ (z >>> 31);
    }
}
