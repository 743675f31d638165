package com.example.arcade;

/**
 * Plausibility check for Block Slayer scores reported by the client: one point per broken block;
 * blocks break at most ten a second.
 */
public final class BlockSlayerRules {
    /** The least time a real player needs per point. */
    public static final long MS_PER_POINT = 100L;

    private BlockSlayerRules() {}

    /** Whether the score can have been reached in the elapsed time (one point of slack for timing). */
    public static boolean plausible(int score, long elapsedMs) {
        return elapsedMs >= 0 && score <= elapsedMs / MS_PER_POINT + 1;
    }
}
