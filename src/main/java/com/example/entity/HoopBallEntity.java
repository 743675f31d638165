/*
 * Drives a thrown basketball by replaying a shot simulation instead of ordinary projectile
 * physics. The throw stores the machine position, facing, launch point, launch velocity, a phase
 * value and a fire flag in synced entity data. Server and client each build a HoopSim from those
 * same values, and every tick steps it and maps its machine-local coordinates to world space
 * through toWorld. Only the server plays impact sounds, reports a single score-or-miss outcome to
 * HoopManager and removes the ball once the sim has finished; the client only draws the fire
 * trail.
 */
package com.example.entity;

import com.example.ModItems;
import com.example.arcade.HoopManager;
import com.example.arcade.HoopSim;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3857;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;
import org.joml.Vector3fc;

/**
 * A basketball with its trajectory handed over at throw time.
 *
 * <p>Same deal as {@link SkeeBallEntity}: the launch position, velocity and
 * phase are synced, and every tick deterministically replays the
 * {@link HoopSim}. The entity knows nothing about the hoop's geometry; it
 * just reports back scored/missed and is removed once the sim is done.
 *
 * <p>Position/velocity are set directly from the sim each tick.
 */
public class HoopBallEntity extends class_3857 {
    /**
     * Synced values are written once by the throw constructor and read back by newSim on both
     * sides, so the client rebuilds the same sim from them. Facing is stored as a horizontal index
     * because Direction itself isn't a tracked type here.
     */
    private static final class_2940<class_2338> MACHINE = class_2945.method_12791(HoopBallEntity.class, class_2943.field_13324);
    private static final class_2940<Integer> FACING = class_2945.method_12791(HoopBallEntity.class, class_2943.field_13327);
    /** Launch position, machine-local coords. */
    private static final class_2940<Vector3f> P0 = class_2945.method_12791(HoopBallEntity.class, class_2943.field_42237);
    /**
     * Launch velocity in the same machine-local frame as P0, passed straight into the HoopSim
     * constructor.
     */
    private static final class_2940<Vector3f> V0 = class_2945.method_12791(HoopBallEntity.class, class_2943.field_42237);
    private static final class_2940<Long> PHASE = class_2945.method_12791(HoopBallEntity.class, class_2943.field_39965);
    /**
     * Read only on the client, to decide whether to draw the flame trail.
     */
    private static final class_2940<Boolean> FIRE = class_2945.method_12791(HoopBallEntity.class, class_2943.field_13323);

    /**
     * Built immediately by the server-side constructor, but null on the client until the first
     * tick after spawn.
     */
    private @Nullable HoopSim sim;
    /**
     * Guards HoopManager so a ball reports only one outcome, even though the score, floor and done
     * flags can stay set across later ticks.
     */
    private boolean resolved;
    /**
     * Counts ticks after the sim reports done; the ball is discarded when this reaches 2, so the
     * final position is sent for one extra tick.
     */
    private int doneTicks;

    /** Session that threw it. */
    public long sessionId;
    /** Multiplier snapshotted at throw time. */
    public int multiplier = 1;
    public int thrownTicksLeft;

    /**
     * Used by the entity type factory, including client spawns, where sim stays null until tick
     * rebuilds it.
     */
    public HoopBallEntity(class_1299<? extends HoopBallEntity> type, class_1937 level) {
        super(type, level);
    }

    /**
     * All tracked values must be set before newSim, because newSim reads them back from the data
     * tracker rather than from the parameters.
     */
    public HoopBallEntity(class_1937 level, class_1309 owner, class_2338 machine, class_2350 facing,
                          Vector3f launch, Vector3f velocity, long throwPhase, boolean fire) {
        super(ModEntities.HOOP_BALL, owner, level);
        method_16940(new class_1799(ModItems.ARCADE_BASKETBALL));
        // An immutable copy is stored so a caller reusing a mutable position can't shift the
        // machine origin later.
        field_6011.method_12778(MACHINE, machine.method_10062());
        field_6011.method_12778(FACING, facing.method_10161());
        field_6011.method_12778(P0, launch);
        field_6011.method_12778(V0, velocity);
        field_6011.method_12778(PHASE, throwPhase);
        field_6011.method_12778(FIRE, fire);
        this.sim = newSim();
        // Places the ball at the sim's initial position so the spawn packet already carries the
        // launch point.
        method_33574(worldPos(sim));
        // The sim alone controls height, so vanilla gravity must not pull on top of it.
        method_5875(true);
    }

    @Override
    protected void method_5693() {
        super.method_5693();
        field_6011.method_12784(MACHINE, class_2338.field_10980);
        field_6011.method_12784(FACING, class_2350.field_11043.method_10161());
        field_6011.method_12784(P0, new Vector3f());
        field_6011.method_12784(V0, new Vector3f());
        field_6011.method_12784(PHASE, Long.MIN_VALUE / 4);
        field_6011.method_12784(FIRE, false);
    }

    @Override
    protected class_1792 method_16942() {
        return ModItems.ARCADE_BASKETBALL;
    }

    public class_2338 machine() {
        return field_6011.method_12789(MACHINE);
    }

    public class_2350 facing() {
        return class_2350.method_10139(field_6011.method_12789(FACING));
    }

    /**
     * Both sides call this with identical synced inputs, which is what keeps the client flight in
     * step with the server outcome.
     */
    private HoopSim newSim() {
        Vector3fc p = field_6011.method_12789(P0);
        Vector3fc v = field_6011.method_12789(V0);
        return new HoopSim(p.x(), p.y(), p.z(), v.x(), v.y(), v.z(), field_6011.method_12789(PHASE));
    }

    /**
     * Machine-local (a, y, c) → world, mirroring the facing basis.
     */
    public static class_243 toWorld(class_2338 machine, class_2350 facing, double a, double y, double c) {
        // Axis a runs along facing and c along facing rotated clockwise, both centred on the
        // block. Example: machine (10, 64, 20), facing north, a = 2, c = 1 gives right = east, wx
        // = 10.5 + 1 = 11.5, wz = 20.5 − 2 = 18.5, y = 64 + y.
        class_2350 rgt = facing.method_10170();
        double wx = machine.method_10263() + 0.5 + facing.method_10148() * a + rgt.method_10148() * c;
        double wz = machine.method_10260() + 0.5 + facing.method_10165() * a + rgt.method_10165() * c;
        return new class_243(wx, machine.method_10264() + y, wz);
    }

    private class_243 worldPos(HoopSim s) {
        return toWorld(machine(), facing(), s.a, s.y - 0.12, s.c);
    }

    /**
     * The base tick isn't called, so no vanilla movement or collision runs; position comes only
     * from the sim.
     */
    @Override
    public void method_5773() {
        if (sim == null) {
            // Client: rebuild the sim from the synced launch data after the first tick.
            if (field_6012 < 1) return;
            sim = newSim();
        }
        HoopSim s = sim;
        s.step();

        class_243 pos = worldPos(s);
        // Velocity is the step from the old to the new position and is set before moving, so
        // client interpolation and rotation see the real motion.
        method_18799(pos.method_1020(method_19538()));
        method_33574(pos);

        if (method_37908() instanceof class_3218 sw) {
            serverFx(sw, s, pos);

            // Score is checked before miss, so a tick that has both the score and first-floor
            // flags counts as a score.
            if (s.evScore && !resolved) {
                resolved = true;
                HoopManager.ballScored(this, s);
            }
            // First floor contact (or the sim finishing) counts as a miss.
            if ((s.evFirstFloor || s.done) && !resolved) {
                resolved = true;
                HoopManager.ballMissed(this);
            }
            // First done tick leaves doneTicks at 1; the second raises it to 2 and removes the
            // ball.
            if (s.done && ++doneTicks > 1) {
                if (s.returned) {
                    sw.method_14199(class_2398.field_11203, pos.field_1352, pos.field_1351 + 0.1, pos.field_1350, 3, 0.05, 0.05, 0.05, 0.01);
                    sw.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350, class_3417.field_14808, class_3419.field_15245, 0.4f, 0.6f);
                }
                method_31472();
            }
        // Client: fire ball leaves a particle trail while in flight.
        } else if (field_6011.method_12789(FIRE) && !s.done) {
            method_37908().method_8406(net.minecraft.class_2398.field_11240,
                    pos.field_1352, pos.field_1351 + 0.12, pos.field_1350, 0, 0.01, 0);
            // Smoke is added only on even ticks, on top of the flame drawn every tick.
            if (field_6012 % 2 == 0) {
                method_37908().method_8406(net.minecraft.class_2398.field_11251,
                        pos.field_1352, pos.field_1351 + 0.12, pos.field_1350, 0, 0.01, 0);
            }
        }
    }

    private void serverFx(class_3218 sw, HoopSim s, class_243 pos) {
        if (s.evRim) {
            // Pitch varies randomly between 1.4 and 1.7 because the random float lies in [0, 1).
            sw.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350, class_3417.field_24062, class_3419.field_15245, 0.9f, 1.4f + field_5974.method_43057() * 0.3f);
            sw.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350, class_3417.field_14833, class_3419.field_15245, 0.12f, 2.0f);
        }
        if (s.evBoard) sw.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350, class_3417.field_14808, class_3419.field_15245, 0.9f, 0.7f);
        if (s.evNet) sw.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350, class_3417.field_14628, class_3419.field_15245, 0.5f, 1.3f);
        if (s.evFloor) sw.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350, class_3417.field_14808, class_3419.field_15245, 0.5f, 0.5f);
    }

    /**
     * The ball can't be hit or targeted, so players can't knock it off its simulated path.
     */
    @Override public boolean method_5863() { return false; }
    public boolean method_31746() { return false; }
}
