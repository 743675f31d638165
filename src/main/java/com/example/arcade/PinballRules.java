package com.example.arcade;

/**
 * Plausibility check for pinball scores reported by the client: targets score at most
 * {@link #POINTS_PER_SECOND}, each jackpot adds {@link #JACKPOT_POINTS}, and a jackpot takes at
 * least {@link #MS_PER_JACKPOT} to set up.
 */
public final class PinballRules {
    public static final int POINTS_PER_SECOND = 4_000;
    public static final int JACKPOT_POINTS = 25_000;
    public static final long MS_PER_JACKPOT = 15_000L;
    /** Event flags the table reports; any other bit is refused. */
    public static final int FLAG_MASK = 0xFF;
    /** One ball's worth of points and one jackpot of slack for timing. */
    private static final long SLACK_POINTS = 1_000L;

    private PinballRules() {}

    public static boolean plausible(int score, int jackpots, int flags, long elapsedMs) {
        if (score < 0 || jackpots < 0 || elapsedMs < 0 || (flags & ~FLAG_MASK) != 0) return false;
        if (jackpots > elapsedMs / MS_PER_JACKPOT + 1) return false;
        long max = elapsedMs * POINTS_PER_SECOND / 1000 + (long) jackpots * JACKPOT_POINTS + SLACK_POINTS;
        return score <= max;
    }
}
