package com.example.arcade;

/**
 * Plausibility check for Minecart Rush scores reported by the client: one point per block
 * travelled; the cart tops out at twenty blocks a second.
 */
public final class RushRules {
    /** The least time a real player needs per point. */
    public static final long MS_PER_POINT = 50L;

    private RushRules() {}

    /** Whether the score can have been reached in the elapsed time (one point of slack for timing). */
    public static boolean plausible(int score, long elapsedMs) {
        return elapsedMs >= 0 && score <= elapsedMs / MS_PER_POINT + 1;
    }
}
