package com.example.arcade;

/**
 * Plausibility check for Block Drop scores reported by the client: one point per cleared line; a
 * line takes at least two and a half hard-dropped pieces.
 */
public final class BlockDropRules {
    /** The least time a real player needs per point. */
    public static final long MS_PER_POINT = 250L;

    private BlockDropRules() {}

    /** Whether the score can have been reached in the elapsed time (one point of slack for timing). */
    public static boolean plausible(int score, long elapsedMs) {
        return elapsedMs >= 0 && score <= elapsedMs / MS_PER_POINT + 1;
    }
}
