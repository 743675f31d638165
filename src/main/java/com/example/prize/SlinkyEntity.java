/*
 * Toy entity that walks down drops one block at a time. place() sets its position, facing, owner
 * and synced FROM and TO positions, and schedules the first step 10 ticks later. On each server
 * tick, once the game time reaches nextStep, step() checks the next column in the facing
 * direction. It moves there if the drop is between 0.2 and 1.6 blocks, recording FROM, TO and
 * STEP_START for clients to animate. Otherwise finish() hands a slinky item to a nearby owner, or
 * drops it, and removes the entity. Direction and owner are saved; nextStep is not.
 */
package com.example.prize;

import com.example.compat.ValueInput;
import com.example.compat.ValueOutput;
import com.example.network.ArcadeNetworking;

import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_4844;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public class SlinkyEntity extends class_1297 {
    /**
     * Steps are scheduled STEP_TICKS + 2 = 14 ticks apart.
     */
    public static final int STEP_TICKS = 12;
    /**
     * These three tracked values are what clients read to animate a step.
     */
    public static final class_2940<Vector3f> FROM = class_2945.method_12791(SlinkyEntity.class, class_2943.field_42237);
    public static final class_2940<Vector3f> TO = class_2945.method_12791(SlinkyEntity.class, class_2943.field_42237);
    /**
     * -1 marks that no step has started yet.
     */
    public static final class_2940<Long> STEP_START = class_2945.method_12791(SlinkyEntity.class, class_2943.field_39965);

    private class_2350 dir = class_2350.field_11043;
    @Nullable
    private UUID owner;
    /**
     * Game time of the next step. It is not saved, so after a reload it starts at 0 and the first
     * server tick steps at once.
     */
    private long nextStep;

    public SlinkyEntity(class_1299<? extends SlinkyEntity> type, class_1937 level) {
        super(type, level);
        this.field_5960 = true;
    }

    public static SlinkyEntity place(class_3218 level, class_243 at, class_2350 dir, @Nullable class_1657 owner) {
        SlinkyEntity s = new SlinkyEntity(ModPrizes.SLINKY_ENTITY, level);
        s.method_33574(at);
        s.dir = dir;
        s.method_36456(dir.method_10144());
        // Only the UUID is kept, so the owner is looked up again by UUID when the walk ends.
        s.owner = owner == null ? null : owner.method_5667();
        Vector3f p = new Vector3f((float) at.field_1352, (float) at.field_1351, (float) at.field_1350);
        // FROM and TO start equal, so the entity is shown at rest at its placed point.
        s.field_6011.method_12778(FROM, p);
        s.field_6011.method_12778(TO, p);
        s.nextStep = level.method_8510() + 10;
        return s;
    }

    @Override
    protected void method_5693() {
        field_6011.method_12784(FROM, new Vector3f());
        field_6011.method_12784(TO, new Vector3f());
        field_6011.method_12784(STEP_START, -1L);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (!(method_37908() instanceof class_3218 level)) return;
        if (level.method_8510() >= nextStep) step(level);
    }

    // Top of the first solid block from just above fromY down to two blocks below;
    // NaN if it rises above fromY, negative infinity if nothing is found
    private double surface(class_3218 level, int x, int z, double fromY) {
        // Example with fromY 64.0: rows 64 down to 62 are scanned. A solid block at 64 tops out
        // above 64.05 and gives NaN, and a full block at 62 gives top 63.
        for (int y = (int) Math.floor(fromY + 0.9); y >= (int) Math.floor(fromY - 2.0); y--) {
            class_2338 p = new class_2338(x, y, z);
            class_2680 st = level.method_8320(p);
            class_265 shape = st.method_26220(level, p);
            // The first non-empty collision shape wins, and its top face height is added to the
            // row.
            if (!shape.method_1110()) {
                double top = y + shape.method_1105(class_2350.class_2351.field_11052);
                // The 0.05 tolerance lets a surface level with fromY count as found rather than as
                // rising.
                return top > fromY + 0.05 ? Double.NaN : top;
            }
        }
        return Double.NEGATIVE_INFINITY;
    }

    // Moves one block forward only if that is a step down of a suitable height, otherwise stops
    private void step(class_3218 level) {
        class_243 cur = method_19538();
        // The next column is the current block column plus the facing direction's x and z offsets.
        int nx = (int) Math.floor(cur.field_1352) + dir.method_10148();
        int nz = (int) Math.floor(cur.field_1350) + dir.method_10165();
        double top = surface(level, nx, nz, cur.field_1351);
        double drop = cur.field_1351 - top;
        // NaN needs its own test because comparisons with NaN are false. Negative infinity gives
        // an infinite drop, which fails the 1.6 limit.
        if (Double.isNaN(top) || drop < 0.2 || drop > 1.6) {
            finish(level);
            return;
        }
        // The new position is centred in the target column, on its top surface.
        class_243 next = new class_243(nx + 0.5, top, nz + 0.5);
        field_6011.method_12778(FROM, new Vector3f((float) cur.field_1352, (float) cur.field_1351, (float) cur.field_1350));
        field_6011.method_12778(TO, new Vector3f((float) next.field_1352, (float) next.field_1351, (float) next.field_1350));
        // Clients measure animation progress from this start time.
        field_6011.method_12778(STEP_START, level.method_8510());
        method_33574(next);
        nextStep = level.method_8510() + STEP_TICKS + 2;
        level.method_43128(null, next.field_1352, next.field_1351, next.field_1350,
                class_3417.field_24062, class_3419.field_15254, 0.35f, 1.6f + level.method_8409().method_43057() * 0.3f);
        // A second sound plays 10 ticks later at the landing point captured in next.
        PrizeTicks.later(level, 10, () ->
                level.method_43128(null, next.field_1352, next.field_1351, next.field_1350,
                        class_3417.field_24062, class_3419.field_15254, 0.3f, 1.9f));
    }

    private void finish(class_3218 level) {
        // The alive check means a step and a hit in the same tick return only one item.
        if (!this.method_5805()) return;
        class_1799 stack = new class_1799(ModPrizes.SLINKY);
        class_3222 p = owner == null ? null : level.method_8503().method_3760().method_14602(owner);
        // The owner must be online, in the same level and within 32 blocks (squared distance under
        // 1024).
        if (p != null && p.method_37908() == level && p.method_5858(this) < 32 * 32) {
            ArcadeNetworking.giveStack(p, stack);
            level.method_43128(null, p.method_23317(), p.method_23318(), p.method_23321(),
                    class_3417.field_15197, class_3419.field_15248, 0.5f, 1.4f);
        } else {
            method_5775(stack);
        }
        level.method_43128(null, method_23317(), method_23318(), method_23321(),
                class_3417.field_24062, class_3419.field_15254, 0.4f, 2.0f);
        this.method_31472();
    }

    public boolean method_5643(class_1282 source, float amount) {
        if (!(method_37908() instanceof class_3218 level)) return false;
        // A player's hit ends the walk early and returns the item the same way.
        if (source.method_5529() instanceof class_1657) {
            finish(level);
            return true;
        }
        return false;
    }

    @Override
    public boolean method_5863() {
        return true;
    }

    @Override
    protected void method_5749(class_2487 tag) {
        ValueInput input = new ValueInput(tag, method_37908().method_30349());
        // Reads back the direction id written by method_5652. A missing entry falls back to id 2.
        dir = class_2350.method_10139(input.getIntOr("dir", 2));
        owner = input.read("owner", class_4844.field_25122).orElse(null);
        Vector3f p = new Vector3f((float) method_23317(), (float) method_23318(), (float) method_23321());
        // FROM and TO are set to the loaded position so clients show it at rest there.
        field_6011.method_12778(FROM, p);
        field_6011.method_12778(TO, p);
    }

    @Override
    protected void method_5652(class_2487 tag) {
        ValueOutput output = new ValueOutput(tag, method_37908().method_30349());
        output.putInt("dir", dir.method_10161());
        // The owner is only written when present; a missing key reads back as null.
        if (owner != null) output.store("owner", class_4844.field_25122, owner);
    }
}
