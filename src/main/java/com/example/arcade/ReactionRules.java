package com.example.arcade;

/**
 * Plausibility check for Reaction Rush scores reported by the client: one point per answered cue;
 * no one reacts to a cue and sees the next within a quarter second.
 */
public final class ReactionRules {
    /** The least time a real player needs per point. */
    public static final long MS_PER_POINT = 250L;

    private ReactionRules() {}

    /** Whether the score can have been reached in the elapsed time (one point of slack for timing). */
    public static boolean plausible(int score, long elapsedMs) {
        return elapsedMs >= 0 && score <= elapsedMs / MS_PER_POINT + 1;
    }
}
