package com.example.arcade;

/**
 * Plausibility check for Snake scores reported by the client: one point per apple, and the snake
 * needs at least a fifth of a second to reach the next apple.
 */
public final class SnakeRules {
    /** The least time a real player needs per point. */
    public static final long MS_PER_POINT = 200L;

    private SnakeRules() {}

    /** Whether the score can have been reached in the elapsed time (one point of slack for timing). */
    public static boolean plausible(int score, long elapsedMs) {
        return elapsedMs >= 0 && score <= elapsedMs / MS_PER_POINT + 1;
    }
}
