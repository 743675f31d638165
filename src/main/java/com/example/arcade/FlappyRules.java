package com.example.arcade;

/**
 * Plausibility check for Flappy Phantom scores reported by the client: one point per gap passed;
 * gaps come at most every 0.8 seconds.
 */
public final class FlappyRules {
    /** The least time a real player needs per point. */
    public static final long MS_PER_POINT = 800L;

    private FlappyRules() {}

    /** Whether the score can have been reached in the elapsed time (one point of slack for timing). */
    public static boolean plausible(int score, long elapsedMs) {
        return elapsedMs >= 0 && score <= elapsedMs / MS_PER_POINT + 1;
    }
}
