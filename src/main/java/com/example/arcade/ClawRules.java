package com.example.arcade;

/**
 * Rules of the claw machine, in the units of its prize layout: the pit is 100 wide (x) and 60 deep
 * (z), and the claw enters at its centre (50, 30).
 */
public final class ClawRules {
    public static final float WIDTH = 100.0f;
    public static final float DEPTH = 60.0f;
    /** How far from a prize's centre the closing claw can still catch it. */
    public static final float REACH = 8.0f;
    /** Claw travel per millisecond on each axis (the two axes move together). */
    public static final float SPEED = 0.2f;
    /** Longest aim a round allows; ClawNetworking counts a round as stale after 17 s. */
    public static final long AIM_MS = 15_000L;
    /** Allowance for network delay when checking the travel time. */
    private static final long SLACK_MS = 100L;

    private ClawRules() {}

    /**
     * Whether a drop at (x, z) after {@code elapsedMs} could come from a real aim: inside the pit,
     * no sooner than the claw can travel there from the centre, and within the aim time.
     */
    public static boolean plausible(float x, float z, long elapsedMs) {
        if (!(x >= 0 && x <= WIDTH && z >= 0 && z <= DEPTH)) return false;
        float travel = Math.max(Math.abs(x - WIDTH / 2), Math.abs(z - DEPTH / 2)) / SPEED;
        return elapsedMs + SLACK_MS >= travel && elapsedMs <= AIM_MS + SLACK_MS;
    }

    /**
     * Chance in [0, 1] that the claw takes a prize {@code distance} from its centre: {@code base}
     * scaled by the prize's grip, falling off toward the claw's reach and 0 beyond it.
     */
    public static float grabChance(float distance, float grip, float base) {
        if (!(distance >= 0) || distance >= REACH) return 0.0f;
        float falloff = 1.0f - (distance / REACH) * (distance / REACH);
        return Math.max(0.0f, Math.min(1.0f, base * grip * falloff));
    }
}
