package com.example.arcade;

/**
 * Plausibility check for Mob Whack scores reported by the client: one point per whacked mob; mobs
 * pop up at most five times a second.
 */
public final class WhackRules {
    /** The least time a real player needs per point. */
    public static final long MS_PER_POINT = 200L;

    private WhackRules() {}

    /** Whether the score can have been reached in the elapsed time (one point of slack for timing). */
    public static boolean plausible(int score, long elapsedMs) {
        return elapsedMs >= 0 && score <= elapsedMs / MS_PER_POINT + 1;
    }
}
