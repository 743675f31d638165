package com.example.arcade;

/**
 * Plausibility check for Bear Snip scores reported by the client: one point per snipped bear; each
 * drop takes at least two seconds.
 */
public final class BearSnipRules {
    /** The least time a real player needs per point. */
    public static final long MS_PER_POINT = 2000L;

    private BearSnipRules() {}

    /** Whether the score can have been reached in the elapsed time (one point of slack for timing). */
    public static boolean plausible(int score, long elapsedMs) {
        return elapsedMs >= 0 && score <= elapsedMs / MS_PER_POINT + 1;
    }
}
