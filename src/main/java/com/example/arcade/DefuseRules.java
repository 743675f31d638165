package com.example.arcade;

/**
 * Plausibility check for Creeper Defuse scores reported by the client: one point per defused
 * creeper; each fuse takes at least a second to cut.
 */
public final class DefuseRules {
    /** The least time a real player needs per point. */
    public static final long MS_PER_POINT = 1000L;

    private DefuseRules() {}

    /** Whether the score can have been reached in the elapsed time (one point of slack for timing). */
    public static boolean plausible(int score, long elapsedMs) {
        return elapsedMs >= 0 && score <= elapsedMs / MS_PER_POINT + 1;
    }
}
