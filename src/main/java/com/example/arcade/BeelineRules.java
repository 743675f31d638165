package com.example.arcade;

/**
 * Plausibility check for Beeline scores reported by the client: one point per flower; the bee
 * needs 0.4 seconds between flowers.
 */
public final class BeelineRules {
    /** The least time a real player needs per point. */
    public static final long MS_PER_POINT = 400L;

    private BeelineRules() {}

    /** Whether the score can have been reached in the elapsed time (one point of slack for timing). */
    public static boolean plausible(int score, long elapsedMs) {
        return elapsedMs >= 0 && score <= elapsedMs / MS_PER_POINT + 1;
    }
}
