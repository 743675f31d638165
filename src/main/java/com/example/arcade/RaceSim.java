package com.example.arcade;

import java.util.Random;

/**
 * Pig Rush's race, the same on client and server: a pig runs laps of a track of straights and
 * corners, driven by a tape of one input byte per tick (20 ticks a second). The tape alone
 * decides the race, so the server replays a submitted tape to get its times, and a stored tape
 * replays as a ghost. The seed only sets the three rivals' pace.
 *
 * <p>Per tick: gas adds 4 to the speed, brake takes 8, neither lets it coast down by 1, up to
 * {@link #TOP_SPEED}. In a corner faster than its limit, steering into the turn scrubs 6 a tick
 * down to the limit; not steering into it skids, losing a quarter. Mud holds the speed at 50. A
 * pig crossing lava slower than {@link #LAVA_SPEED} falls in and is set down past it, stopped,
 * {@link #LAVA_PENALTY} ticks later.</p>
 */
public final class RaceSim {
    public static final int GAS = 1;
    public static final int BRAKE = 2;
    public static final int LEFT = 4;
    public static final int RIGHT = 8;
    /** The longest tape: 4 minutes, also the wire limit of a tape and a ghost. */
    public static final int MAX_TICKS = 4800;
    public static final int TOP_SPEED = 100;
    public static final int MUD_SPEED = 50;
    public static final int LAVA_SPEED = 60;
    public static final int LAVA_PENALTY = 40;

    /** Straight ({@code turn} 0), left (-1) or right (1) corner with its speed limit; ground 0 plain, 1 mud, 2 lava. */
    public record Segment(int length, int turn, int limit, int ground) {}

    /** A track: its global lap board, laps per race, par race time and one lap's segments. */
    public record Track(String board, int laps, int parCs, Segment[] segments) {
        public int lapLength() {
            int n = 0;
            for (Segment s : segments) n += s.length;
            return n;
        }
    }

    /** Finished or not, the race time and the best lap, in ticks. */
    public record Result(boolean finished, int ticks, int bestLapTicks) {}

    private static Segment straight(int length) {
        return new Segment(length, 0, TOP_SPEED, 0);
    }

    private static Segment corner(int length, int turn, int limit) {
        return new Segment(length, turn, limit, 0);
    }

    /** The tracks, in wire order: index 0 is Pig Rush, 1 the lava track. */
    public static final Track[] TRACKS = {
            new Track("pig_rush", 3, 3000, new Segment[]{
                    straight(3000), corner(1200, 1, 60), straight(2000), new Segment(800, 0, TOP_SPEED, 1),
                    straight(1500), corner(1000, 1, 50), corner(1000, -1, 55), straight(2500),
                    corner(1400, 1, 65)}),
            new Track("pig_rush_lava", 3, 2800, new Segment[]{
                    straight(2500), corner(1200, -1, 55), straight(1200), new Segment(600, 0, TOP_SPEED, 2),
                    straight(1500), corner(900, 1, 45), corner(900, 1, 45), straight(1800),
                    new Segment(700, 0, TOP_SPEED, 2), straight(1000), corner(1500, -1, 60)})
    };

    private RaceSim() {}

    /** Ticks to centiseconds (a tick is 50 ms). */
    public static int cs(int ticks) {
        return ticks * 5;
    }

    /** Replays a tape on a track. An unfinished race has {@code finished} false. */
    public static Result run(int track, byte[] inputs) {
        Track t = TRACKS[track];
        int lap = t.lapLength();
        int goal = lap * t.laps;
        int dist = 0;
        int speed = 0;
        int stun = 0;
        int lapsDone = 0;
        int lapStart = 0;
        int bestLap = 0;
        for (int tick = 0; tick < inputs.length && tick < MAX_TICKS; tick++) {
            int in = inputs[tick];
            int at = dist % lap;
            Segment seg = t.segments[0];
            int end = 0;
            for (Segment s : t.segments) {
                end += s.length;
                if (at < end) {
                    seg = s;
                    break;
                }
            }
            if (stun > 0) {
                if (--stun == 0) dist += end - at;
            } else {
                if ((in & GAS) != 0) speed += 4;
                else if ((in & BRAKE) == 0) speed -= 1;
                if ((in & BRAKE) != 0) speed -= 8;
                speed = Math.max(0, Math.min(TOP_SPEED, speed));
                if (seg.turn != 0 && speed > seg.limit) {
                    int steer = (in & RIGHT) != 0 ? 1 : 0;
                    if ((in & LEFT) != 0) steer--;
                    boolean into = steer == seg.turn;
                    speed = into ? Math.max(seg.limit, speed - 6) : speed * 3 / 4;
                }
                if (seg.ground == 1) speed = Math.min(speed, MUD_SPEED);
                if (seg.ground == 2 && speed < LAVA_SPEED) {
                    // Fallen in: stopped, and set down past the lava once the penalty is served.
                    speed = 0;
                    stun = LAVA_PENALTY;
                }
                dist += speed;
            }
            // A lap ends each time the distance passes a multiple of the lap length.
            if (Math.min(dist, goal) / lap > lapsDone) {
                lapsDone++;
                int lapTicks = tick + 1 - lapStart;
                bestLap = bestLap == 0 ? lapTicks : Math.min(bestLap, lapTicks);
                lapStart = tick + 1;
            }
            if (dist >= goal) return new Result(true, tick + 1, bestLap);
        }
        return new Result(false, Math.min(inputs.length, MAX_TICKS), bestLap);
    }

    /** The three rivals' race times in centiseconds, set by the seed: 90% to 114% of par. */
    public static int[] rivalsCs(int track, long seed) {
        Random random = new Random(seed);
        int[] cs = new int[3];
        for (int i = 0; i < cs.length; i++) cs[i] = TRACKS[track].parCs * (90 + random.nextInt(25)) / 100;
        return cs;
    }

    /** The finishing place, 1 to 4: one behind each rival who was faster. */
    public static int place(int track, long seed, int timeCs) {
        int place = 1;
        for (int rival : rivalsCs(track, seed)) {
            if (rival < timeCs) place++;
        }
        return place;
    }
}
