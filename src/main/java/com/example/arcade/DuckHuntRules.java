package com.example.arcade;

/**
 * Plausibility check for Duck Hunt scores reported by the client: one point per duck; each needs
 * an aim and a shot.
 */
public final class DuckHuntRules {
    /** The least time a real player needs per point. */
    public static final long MS_PER_POINT = 300L;

    private DuckHuntRules() {}

    /** Whether the score can have been reached in the elapsed time (one point of slack for timing). */
    public static boolean plausible(int score, long elapsedMs) {
        return elapsedMs >= 0 && score <= elapsedMs / MS_PER_POINT + 1;
    }
}
