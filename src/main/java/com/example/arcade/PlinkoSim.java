package com.example.arcade;

import java.util.Random;

/**
 * Plinko's peg board, shared by the server (which pays) and the client (which replays each ball
 * from its seed): a pure function of the drop position and the seed. The board is 160 wide with
 * one bin per {@link ArcadeEconomy#PLINKO_MULTIPLIERS} entry; each of {@link #ROWS} peg rows knocks
 * the ball half a bin left or right. The board is dished toward its middle, so a drop near an edge
 * is no sure jackpot; a ball knocked past either side falls into the gutter.
 */
public final class PlinkoSim {
    public static final double WIDTH = 160.0;
    public static final int ROWS = 12;
    /** How strongly the dish pulls a ball back toward the middle (at the wall: 0.5 ± PULL). */
    private static final double PULL = 0.3;

    private PlinkoSim() {}

    /** The bin the ball dropped at {@code x} lands in, or -1 when it leaves the board. */
    public static int resolve(double x, long seed) {
        int bins = ArcadeEconomy.PLINKO_MULTIPLIERS.length;
        double gap = WIDTH / bins;
        // java.util.Random's sequence is fixed by its specification, so both sides draw the same bounces.
        Random random = new Random(seed);
        for (int row = 0; row < ROWS; row++) {
            if (!(x >= 0 && x < WIDTH)) return -1;
            double right = 0.5 - PULL * (x - WIDTH / 2) / (WIDTH / 2);
            x += random.nextDouble() < right ? gap / 2 : -gap / 2;
        }
        if (!(x >= 0 && x < WIDTH)) return -1;
        return Math.min(bins - 1, (int) (x / gap));
    }
}
