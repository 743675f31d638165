package com.example.arcade;

/**
 * Deterministic flight of one basketball, replayed identically by the server and by every client
 * from its launch position, velocity and phase. Machine-local coordinates as in
 * {@link com.example.entity.HoopBallEntity#toWorld}: {@code a} along FACING and {@code c} to the
 * right from the START block centre, {@code y} above START's bottom. The backboard hangs on the
 * MID/TOP panel two blocks along; the floor is START (12 px), RAMP (13 px) and BACK's top.
 *
 * <p>A negative {@code phase} keeps the hoop still; otherwise the hoop slides side to side with
 * {@code phase + tick}. {@link #step()} clears the per-tick {@code ev*} flags itself.</p>
 */
public final class HoopSim {
    public static final double RADIUS = 0.12;
    public static final double BOARD_A = 2.5 - 2.0 / 16;
    public static final double HOOP_A = BOARD_A - 0.3;
    public static final double HOOP_Y = 2.25;
    public static final double RIM = 0.22;
    /** Hoop sway while moving, and the ticks of one sway. */
    public static final double SWAY = 0.2;
    public static final int SWAY_PERIOD = 60;
    private static final double WALL = 0.5 - 1.0 / 16 - RADIUS;
    private static final double GRAVITY = 0.04;
    private static final int MAX_TICKS = 240;

    public double a, y, c;
    public double va, vy, vc;
    private final long phase;
    public int ticks;
    public boolean done, returned;
    /** Cumulative: whether the ball touched the rim or the board before scoring. */
    public boolean touchedRim, touchedBoard, scored, floored;
    public boolean evScore, evFirstFloor, evRim, evBoard, evNet, evFloor;

    public HoopSim(float a, float y, float c, float va, float vy, float vc, long phase) {
        this.a = a;
        this.y = y;
        this.c = c;
        this.va = va;
        this.vy = vy;
        this.vc = vc;
        this.phase = phase;
    }

    /** The hoop's sideways offset at a sim tick. */
    public static double hoopC(long phase, int tick) {
        return phase < 0 ? 0 : SWAY * Math.sin((phase + tick) * 2 * Math.PI / SWAY_PERIOD);
    }

    private static double floor(double a) {
        return a < 0.5 ? 12.0 / 16 : a < 1.5 ? 13.0 / 16 : 1.0;
    }

    public void step() {
        evScore = evFirstFloor = evRim = evBoard = evNet = evFloor = false;
        if (done) return;
        ticks++;
        double prevY = y;
        a += va;
        y += vy;
        c += vc;
        vy -= GRAVITY;
        if (Math.abs(c) > WALL) {
            c = Math.copySign(WALL, c);
            vc = -vc * 0.5;
        }
        if (a > BOARD_A - RADIUS && y > 1.0) {
            a = BOARD_A - RADIUS;
            va = -va * 0.6;
            evBoard = touchedBoard = true;
        }
        double hc = hoopC(phase, ticks);
        double da = a - HOOP_A, dc = c - hc;
        double dh = Math.sqrt(da * da + dc * dc);
        if (!scored && prevY > HOOP_Y && y <= HOOP_Y && dh < RIM - RADIUS * 0.5) {
            scored = evScore = evNet = true;
            // The net slows it to drop straight through.
            va *= 0.2;
            vc *= 0.2;
            vy = Math.max(vy, -0.08);
        } else if (!scored) {
            // The rim is a ring: the nearest rim point lies along the ball's horizontal bearing.
            double k = dh > 1e-6 ? RIM / dh : 0;
            double nx = a - (HOOP_A + da * k), ny = y - HOOP_Y, nz = c - (hc + dc * k);
            double d = Math.sqrt(nx * nx + ny * ny + nz * nz);
            if (d < RADIUS && d > 1e-6) {
                nx /= d;
                ny /= d;
                nz /= d;
                double dot = va * nx + vy * ny + vc * nz;
                if (dot < 0) {
                    va = (va - 2 * dot * nx) * 0.6;
                    vy = (vy - 2 * dot * ny) * 0.6;
                    vc = (vc - 2 * dot * nz) * 0.6;
                }
                a += nx * (RADIUS - d);
                y += ny * (RADIUS - d);
                c += nz * (RADIUS - d);
                evRim = touchedRim = true;
            }
        }
        double f = floor(a);
        if (y - RADIUS <= f) {
            y = f + RADIUS;
            if (vy < -0.05) evFloor = true;
            vy = vy < -0.05 ? -vy * 0.4 : 0;
            if (!floored) floored = evFirstFloor = true;
        }
        if (floored) {
            // The floor slopes back to the player: the ball rolls down the ramp to START.
            va = va * 0.9 - 0.01;
            vc *= 0.9;
            if (a < 0) done = returned = true;
        }
        if (a < -3 || ticks >= MAX_TICKS) done = true;
    }
}
