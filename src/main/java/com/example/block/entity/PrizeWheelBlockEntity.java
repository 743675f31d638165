package com.example.block.entity;

import com.example.ModBlockEntities;
import com.example.arcade.ArcadeEconomy;
import com.example.arcade.ArcadeProgress;
import com.example.arcade.GambaCompat;
import com.example.compat.CompatBlockEntity;
import com.example.compat.ValueInput;
import com.example.compat.ValueOutput;
import com.example.network.ArcadeNetworking;
import com.example.network.WheelNetworking;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.jetbrains.annotations.Nullable;

/**
 * The prize wheel's centre: the spin under way (who paid, when it started, where it lands), synced
 * to clients so every client turns the wheel the same way. The server pays when it stops; breaking
 * the wheel mid-spin settles the spin at once.
 */
public class PrizeWheelBlockEntity extends CompatBlockEntity {
    /** Tickets on each segment, clockwise from the top. */
    private static final List<Integer> SEGMENTS = List.of(1, 2, 1, 3, 1, 5, 1, 2, 1, 3, 1, 25);
    /** Five seconds from push to stop. */
    public static final int DURATION = 100;
    private static final int TURNS = 3;

    private boolean spinning;
    @Nullable
    private UUID spinner;
    private boolean free;
    private long startTick;
    private float startAngle;
    private int segment;
    /** Where the wheel rests between spins, in degrees. */
    private float restAngle;
    /** Client-side display angle this tick and last, for a renderer to interpolate. */
    public float angle;
    public float prevAngle;

    public PrizeWheelBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.PRIZE_WHEEL, pos, state);
    }

    public static List<Integer> segments() {
        return SEGMENTS;
    }

    public boolean spinning() {
        return spinning;
    }

    /** Starts a paid spin that will land on {@code segment}. */
    public void spin(class_3222 player, int segment, boolean free) {
        this.spinning = true;
        this.spinner = player.method_5667();
        this.free = free;
        this.startTick = field_11863.method_8510();
        this.startAngle = restAngle;
        this.segment = segment;
        field_11863.method_8396(null, field_11867, class_3417.field_15134, class_3419.field_15245, 0.5f, 1.4f);
        changed();
    }

    /** The angle at which the pointer sits in the middle of the chosen segment, a few turns on. */
    private float targetAngle() {
        float step = 360.0f / SEGMENTS.size();
        return startAngle - Math.floorMod((int) startAngle, 360) + TURNS * 360 + (segment + 0.5f) * step;
    }

    /** Ease-out turn: fast at the push, slowing to a stop on the segment. */
    private float angleAt(long time) {
        if (!spinning) return restAngle;
        float t = Math.max(0.0f, Math.min(1.0f, (time - startTick) / (float) DURATION));
        float eased = 1 - (1 - t) * (1 - t) * (1 - t);
        return startAngle + (targetAngle() - startAngle) * eased;
    }

    public static void clientTick(class_1937 level, class_2338 pos, class_2680 state, PrizeWheelBlockEntity be) {
        be.prevAngle = be.angle;
        be.angle = be.angleAt(level.method_8510());
    }

    public static void serverTick(class_1937 level, class_2338 pos, class_2680 state, PrizeWheelBlockEntity be) {
        if (!be.spinning) return;
        long now = level.method_8510();
        float step = 360.0f / SEGMENTS.size();
        // A click each time a peg passes the pointer.
        if ((int) (be.angleAt(now) / step) != (int) (be.angleAt(now - 1) / step)) {
            level.method_8396(null, pos, class_3417.field_14725.comp_349(), class_3419.field_15245, 0.3f, 1.8f);
        }
        if (now - be.startTick >= DURATION) be.finish();
    }

    /** Pays the spinner the landed segment; one who left finds the tickets under the wheel. */
    private void finish() {
        int tickets = SEGMENTS.get(segment);
        restAngle = targetAngle() % 360;
        spinning = false;
        changed();
        class_3222 player = spinner == null ? null : field_11863.method_8503().method_3760().method_14602(spinner);
        if (player == null) {
            class_2248.method_9577(field_11863, field_11867, new class_1799(ArcadeEconomy.prizeItem(), tickets));
            return;
        }
        ArcadeNetworking.giveTickets(player, tickets);
        ArcadeProgress.won(player, tickets);
        boolean top = tickets == SEGMENTS.stream().mapToInt(Integer::intValue).max().orElse(0);
        field_11863.method_8396(null, field_11867, top ? class_3417.field_14709 : class_3417.field_14627,
                class_3419.field_15245, 0.6f, 1.2f);
        if (top) {
            GambaCompat.bonus(player, GambaCompat.Occasion.TOP_TIER, free,
                    class_2561.method_43471("minigamesarcade.gamba.source.prize_wheel"));
        }
        WheelNetworking.sendResult(player, field_11867, free ? WheelNetworking.FREE : WheelNetworking.OK, segment, tickets);
    }

    @Override
    public void preRemoveSideEffects(class_2338 pos, class_2680 state) {
        // The spinner paid and the segment is already drawn: settle now rather than lose it.
        if (spinning && field_11863 != null && !field_11863.method_8608()) finish();
    }

    private void changed() {
        method_5431();
        if (field_11863 != null && !field_11863.method_8608()) {
            field_11863.method_8413(field_11867, method_11010(), method_11010(), 2);
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        spinning = input.getBooleanOr("spinning", false);
        spinner = input.tag().method_25928("spinner") ? input.tag().method_25926("spinner") : null;
        free = input.getBooleanOr("free", false);
        startTick = input.getLongOr("start", 0L);
        startAngle = input.getFloatOr("start_angle", 0.0f);
        segment = input.getIntOr("segment", 0);
        restAngle = input.getFloatOr("rest_angle", 0.0f);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putBoolean("spinning", spinning);
        if (spinner != null) output.tag().method_25927("spinner", spinner);
        output.putBoolean("free", free);
        output.putLong("start", startTick);
        output.putFloat("start_angle", startAngle);
        output.putInt("segment", segment);
        output.putFloat("rest_angle", restAngle);
    }

    public class_2596<class_2602> method_38235() {
        return class_2622.method_38585(this);
    }

    public class_2487 method_16887() {
        return method_38244();
    }
}
