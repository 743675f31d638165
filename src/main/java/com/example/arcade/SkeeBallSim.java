package com.example.arcade;

import com.example.block.SkeeBallBlock;

/**
 * Deterministic flight of one skee-ball, replayed identically by the server and by every client
 * from (power, aim) alone. Lane-local coordinates: {@code a} along the lane's FACING and {@code c}
 * to its right, both from the START block centre; {@code y} is the ball centre above the START
 * block's bottom. The geometry follows the {@link com.example.block.SkeeBallBlock} shapes.
 */
public final class SkeeBallSim {
    /** ROLL on the lane, AIR after the ramp's lip, DONE once settled (or stalled). */
    public enum Phase { ROLL, AIR, DONE }

    public static final double RADIUS = 0.09;
    /** Inner side of the 1-px rails, less the ball. */
    private static final double RAIL = 0.5 - 1.0 / 16 - RADIUS;
    /** The ramp's lip (LANE's far edge) and the TARGET deck and back wall. */
    private static final double LIP = 1.5;
    private static final double DECK = SkeeBallBlock.DECK_PX / 16;
    private static final double BACK_WALL = 2.5 - 2.0 / 16 - RADIUS;
    private static final double GRAVITY = 0.06;
    private static final int MAX_TICKS = 200;

    public double a, c, y;
    /** Speed along the lane, and across it; vertical speed while in the air. */
    public double va, vc, vy;
    public Phase phase = Phase.ROLL;
    public int ticks;
    public boolean evLaunch, evRail, evBack, evLand;

    /** power 0..1 sets the roll speed; aim -1..1 the drift towards a rail. */
    public SkeeBallSim(float power, float aim) {
        double p = Math.max(0, Math.min(1, Float.isNaN(power) ? 0 : power));
        double s = Math.max(-1, Math.min(1, Float.isNaN(aim) ? 0 : aim));
        a = -0.3;
        c = s * 0.2;
        y = floor(a) + RADIUS;
        va = 0.11 + 0.17 * p;
        vc = s * 0.012;
    }

    public boolean done() {
        return phase == Phase.DONE;
    }

    public void clearEvents() {
        evLaunch = evRail = evBack = evLand = false;
    }

    /** Floor height under the ball: START and LANE at 4 px, then LANE's three ramp steps. */
    private static double floor(double a) {
        if (a < 1.125) return 4.0 / 16;
        if (a < 1.25) return 5.0 / 16;
        if (a < 1.375) return 6.0 / 16;
        return 7.0 / 16;
    }

    public void step() {
        if (phase == Phase.DONE) return;
        if (ticks++ == 0) evLaunch = true;
        a += va;
        c += vc;
        if (Math.abs(c) > RAIL) {
            c = Math.copySign(RAIL, c);
            vc = -vc * 0.6;
            evRail = true;
        }
        if (phase == Phase.ROLL) {
            double f = floor(a);
            // Each ramp step costs speed, as the ball climbs it.
            va = va * 0.985 - (f > 4.0 / 16 ? 0.008 : 0);
            y = f + RADIUS;
            if (a >= LIP) {
                // Off the lip the ball hops towards the deck, higher the faster it rolled.
                phase = Phase.AIR;
                vy = va * 0.5;
            } else if (va <= 0.005) {
                // Too weak to climb: it stalls on the lane and scores nothing.
                phase = Phase.DONE;
            }
        } else {
            vy -= GRAVITY;
            y += vy;
            if (a > BACK_WALL) {
                a = BACK_WALL;
                va = -va * 0.3;
                evBack = true;
            }
            double under = (a > LIP ? DECK : floor(a)) + RADIUS;
            if (vy < 0 && y <= under) {
                y = under;
                evLand = true;
                phase = Phase.DONE;
            }
        }
        if (ticks >= MAX_TICKS) phase = Phase.DONE;
    }

    /** Whether the ball finished on the TARGET deck rather than stalling on the lane. */
    public boolean landed() {
        return phase == Phase.DONE && a > LIP;
    }
}
