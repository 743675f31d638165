package com.example.entity;

import com.example.arcade.SkeeBallManager;
import com.example.arcade.SkeeBallSim;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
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

/**
 * A ball with its trajectory handed over at launch time.
 *
 * <p>The server hands over the shot parameters (power, aim, lane) and this entity deterministically
 * replays the {@link SkeeBallSim}. Same parameters → same curve as the server's sim, and the arrival
 * event is the server telling the state machine (via {@link SkeeBallManager#ballLanded}) plus a little
 * client visual. Score math lives entirely server-side; the entity knows nothing about pockets or ramps.
 *
 * <p>Gravity is disabled and position/velocity are set directly from the sim each tick.
 */
public class SkeeBallEntity extends class_3857 {
    /**
     * Only power and aim feed the sim, while lane and facing just place it in the world. These
     * four keys are enough for the client rebuild to match the server.
     */
    private static final class_2940<class_2338> LANE = class_2945.method_12791(SkeeBallEntity.class, class_2943.field_13324);
    private static final class_2940<Integer> FACING = class_2945.method_12791(SkeeBallEntity.class, class_2943.field_13327);
    private static final class_2940<Float> POWER = class_2945.method_12791(SkeeBallEntity.class, class_2943.field_13320);
    private static final class_2940<Float> AIM = class_2945.method_12791(SkeeBallEntity.class, class_2943.field_13320);

    private @Nullable SkeeBallSim sim;
    private boolean reported;
    private int doneTicks;

    public SkeeBallEntity(class_1299<? extends SkeeBallEntity> type, class_1937 world) {
        super(type, world);
    }

    public SkeeBallEntity(class_1937 world, class_1309 owner, class_2338 lane, class_2350 facing, float power, float aim) {
        super(ModEntities.SKEE_BALL, owner, world);
        method_16940(new class_1799(class_1802.field_8777));
        field_6011.method_12778(LANE, lane.method_10062());
        field_6011.method_12778(FACING, facing.method_10161());
        field_6011.method_12778(POWER, power);
        field_6011.method_12778(AIM, aim);
        // Only this constructor builds the sim. A copy made through the type constructor rebuilds
        // it from POWER and AIM in tick().
        this.sim = new SkeeBallSim(power, aim);
        method_33574(worldPos(sim));
        // The sim drives the motion, so vanilla gravity is off.
        method_5875(true);
    }

    @Override
    protected void method_5693() {
        super.method_5693();
        field_6011.method_12784(LANE, class_2338.field_10980);
        field_6011.method_12784(FACING, class_2350.field_11043.method_10161());
        // These defaults are overwritten by the throwing constructor's values.
        field_6011.method_12784(POWER, 0.5f);
        field_6011.method_12784(AIM, 0.0f);
    }

    @Override
    protected class_1792 method_16942() {
        return class_1802.field_8777;
    }

    public class_2338 lane() {
        return field_6011.method_12789(LANE);
    }

    public class_2350 facing() {
        return class_2350.method_10139(field_6011.method_12789(FACING));
    }

    /**
     * This uses the same basis as HoopBallEntity.toWorld, with a along facing and c along its
     * clockwise right, measured from the lane block centre. y is lowered by 0.09, and the trail
     * adds 0.05 back.
     */
    private class_243 worldPos(SkeeBallSim s) {
        class_2338 lane = lane();
        class_2350 fwd = facing();
        class_2350 right = fwd.method_10170();
        double wx = lane.method_10263() + 0.5 + fwd.method_10148() * s.a + right.method_10148() * s.c;
        double wz = lane.method_10260() + 0.5 + fwd.method_10165() * s.a + right.method_10165() * s.c;
        return new class_243(wx, lane.method_10264() + s.y - 0.09, wz);
    }

    @Override
    public void method_5773() {
        if (sim == null) {
            if (field_6012 < 1) return; // client: rebuild the sim from synced data after the first tick
            sim = new SkeeBallSim(field_6011.method_12789(POWER), field_6011.method_12789(AIM));
        }
        SkeeBallSim s = sim;
        // Events are cleared before stepping so each ev flag describes only this tick. Otherwise a
        // launch or landing sound would repeat on every later tick.
        s.clearEvents();
        s.step();

        class_243 pos = worldPos(s);
        method_18799(pos.method_1020(method_19538())); // display velocity (deltas derive from this)
        method_33574(pos); // move to the sim position

        if (method_37908() instanceof class_3218 sw) {
            serverFx(sw, s, pos);
            // The reported flag limits ballLanded to one call per ball.
            if (s.done() && !reported) {
                reported = true;
                SkeeBallManager.ballLanded(this, s);
            }
            // done is tested first, so doneTicks counts only finished ticks. Removal comes on the
            // third, two ticks after the report.
            if (s.done() && ++doneTicks > 2) method_31472();
        } else if (s.phase == SkeeBallSim.Phase.AIR && field_6012 % 2 == 0) {
            method_37908().method_8406(class_2398.field_11246, pos.field_1352, pos.field_1351 + 0.05, pos.field_1350, 0, 0, 0);
        }
    }

    private void serverFx(class_3218 sw, SkeeBallSim s, class_243 pos) {
        // The roll sound plays every third tick, with pitch rising with va. For example, va 0.1
        // gives a pitch of 0.75.
        if (s.phase == SkeeBallSim.Phase.ROLL && field_6012 % 3 == 0) {
            sw.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350, class_3417.field_15053, class_3419.field_15245,
                    0.35f, 0.55f + (float) s.va * 2.0f);
        }
        if (s.evLaunch) sw.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350, class_3417.field_14808, class_3419.field_15245, 0.5f, 1.3f);
        if (s.evRail) sw.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350, class_3417.field_14808, class_3419.field_15245, 0.3f, 1.8f);
        if (s.evBack) sw.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350, class_3417.field_14718, class_3419.field_15245, 0.9f, 0.6f);
        if (s.evLand) {
            sw.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350, class_3417.field_15148, class_3419.field_15245, 0.7f, 1.0f);
            sw.method_14199(class_2398.field_11246, pos.field_1352, pos.field_1351, pos.field_1350, 5, 0.05, 0.02, 0.05, 0.02);
        }
    }

    @Override public boolean method_5863() { return false; }
    public boolean method_31746() { return false; }
}
