package com.example.arcade;

/**
 * Plausibility check for Pearl Pong scores reported by the client: one point per rally won; a
 * pearl needs half a second to cross the table.
 */
public final class PongRules {
    /** The least time a real player needs per point. */
    public static final long MS_PER_POINT = 500L;

    private PongRules() {}

    /** Whether the score can have been reached in the elapsed time (one point of slack for timing). */
    public static boolean plausible(int score, long elapsedMs) {
        return elapsedMs >= 0 && score <= elapsedMs / MS_PER_POINT + 1;
    }
}
