/*
 * Builds, links and breaks a three-block racing cabinet whose blocks share one facing and differ
 * only in PART. masterPos and partPos convert between any part and the lower body, so placement,
 * breaking and use all work from the lower position. The player places the lower block, which then
 * writes the other two. After that, each part checks its linked neighbours in method_9559 and
 * becomes class_2246.field_10124's default state once a link no longer matches, so losing one part
 * takes the rest down. Using any part passes the lower position to RaceManager, and only the lower
 * body carries a block entity.
 */
package com.example.block;

import com.example.arcade.RaceManager;
import com.example.block.entity.RaceCabinetBlockEntity;
import com.example.compat.BlockCodecs;
import com.example.compat.Interact;
import com.example.compat.ItemInteractionResult;
import com.example.compat.ShapeCompat;
import com.example.entity.SeatProvider;
import com.mojang.serialization.MapCodec;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2754;
import net.minecraft.class_3222;
import net.minecraft.class_3542;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

/**
 * A racing cabinet made of three parts:
 * <ul>
 *   <li><b>Lower body</b> — the only block with a {@link RaceCabinetBlockEntity};</li>
 *   <li><b>Upper</b> — directly above the lower body;</li>
 *   <li><b>Seat</b> — one block in front of the lower body.</li>
 * </ul>
 * {@link #masterPos} reduces any part to the lower body so a click opens the right game.
 */
public class RaceCabinetBlock extends class_2248 implements class_2343, SeatProvider {
    /**
     * The string each constant returns from method_15434 is its value name within the PART
     * property.
     */
    public enum Part implements class_3542 {
        LOWER("lower"), UPPER("upper"), SEAT("seat");
        private final String name;
        Part(final String name) { this.name = name; }
        @Override public String method_15434() { return name; }
    }

    public static final MapCodec<RaceCabinetBlock> CODEC = BlockCodecs.simpleCodec(RaceCabinetBlock::new);

    /**
     * Reuses the class_2383 facing property object instead of declaring a new one.
     */
    public static final class_2754<class_2350> FACING = class_2383.field_11177;
    public static final class_2754<Part> PART = class_2754.method_11850("part", Part.class);
    /** Height (in blocks) of the seat above its block's foot. */
    public static final double SEAT_Y = 0.4375;

    /** Per-part, per-facing collision shapes. */
    private static final Map<Part, Map<class_2350, class_265>> SHAPES = new EnumMap<>(Part.class);
    static {
        SHAPES.put(Part.LOWER, ShapeCompat.rotateHorizontal(class_259.method_1084(
                class_2248.method_9541(1, 0, 3, 15, 16, 16),       // the body, set back 3 from the front
                class_2248.method_9541(2, 8, 0, 14, 12, 3))));     // the part sticking out at the front
        SHAPES.put(Part.UPPER, ShapeCompat.rotateHorizontal(class_2248.method_9541(1, 0, 4, 15, 15, 16)));
        SHAPES.put(Part.SEAT, ShapeCompat.rotateHorizontal(class_259.method_1084(
                class_2248.method_9541(3, 0, 2, 13, 7, 13),        // the seat cushion
                class_2248.method_9541(3, 7, 1, 13, 16, 3))));     // the mast up front
    }

    public RaceCabinetBlock(final class_4970.class_2251 properties) {
        super(properties);
        // The default PART is LOWER, matching the part that method_9605 returns for the placed
        // block.
        method_9590(field_10647.method_11664()
                .method_11657(FACING, class_2350.field_11043).method_11657(PART, Part.LOWER));
    }

    public MapCodec<? extends class_2248> codec() { return CODEC; }

    /** The lower body of the cabinet a part belongs to, given its state and position. */
    public static class_2338 masterPos(final class_2680 state, final class_2338 pos) {
        // Each case is the reverse of the matching partPos step: UPPER steps back with
        // method_10074, and SEAT steps back along facing.method_10153().
        return switch (state.method_11654(PART)) {
            case LOWER -> pos;
            case UPPER -> pos.method_10074();
            case SEAT -> pos.method_10093(state.method_11654(FACING).method_10153());
        };
    }

    /**
     * Positions are relative to the lower body: LOWER is master itself, UPPER is method_10084 from
     * it, and SEAT is one step along facing.
     */
    public static class_2338 partPos(final class_2338 master, final class_2350 facing, final Part part) {
        return switch (part) {
            case LOWER -> master;
            case UPPER -> master.method_10084();
            case SEAT -> master.method_10093(facing);
        };
    }

    @Override
    public class_265 method_9530(final class_2680 state, final class_1922 level, final class_2338 pos, final class_3726 context) {
        return SHAPES.get(state.method_11654(PART)).get(state.method_11654(FACING));
    }

    @Override
    public @Nullable class_2680 method_9605(final class_1750 context) {
        class_2350 facing = context.method_8042().method_10153();
        class_2338 pos = context.method_8037();
        class_1937 level = context.method_8045();
        // Only the two positions this placement will write are checked. Each must pass
        // method_31606 and method_8621().method_11952 and accept replacement through method_26166;
        // any failure returns null and cancels placement.
        for (Part part : new Part[]{Part.UPPER, Part.SEAT}) {
            class_2338 p = partPos(pos, facing, part);
            if (level.method_31606(p) || !level.method_8621().method_11952(p)
                    || !level.method_8320(p).method_26166(context)) return null;
        }
        // The player always places LOWER; the other two parts are written afterwards by
        // method_9567.
        return method_9564().method_11657(FACING, facing).method_11657(PART, Part.LOWER);
    }

    @Override
    public void method_9567(final class_1937 level, final class_2338 pos, final class_2680 state, final @Nullable class_1309 by, final class_1799 stack) {
        class_2350 facing = state.method_11654(FACING);
        // Both extra parts copy this state and change only PART, so they share its facing. Unlike
        // PrizeWheelBlock's fill, this runs without a method_8608 check.
        level.method_8652(partPos(pos, facing, Part.UPPER), state.method_11657(PART, Part.UPPER), 3);
        level.method_8652(partPos(pos, facing, Part.SEAT), state.method_11657(PART, Part.SEAT), 3);
    }

    @Override
    public class_2680 method_9559(final class_2680 state, final class_2350 dir, final class_2680 neighbour,
            final class_1936 level, final class_2338 pos, final class_2338 neighbourPos) {
        class_2350 facing = state.method_11654(FACING);
        Part part = state.method_11654(PART);
        // Only directions that hold a linked part are checked: LOWER looks along field_11036 for
        // UPPER and along facing for SEAT, UPPER looks along field_11033 for LOWER, and SEAT looks
        // against facing for LOWER.
        Part expected = null;
        if (part == Part.LOWER && dir == class_2350.field_11036) expected = Part.UPPER;
        else if (part == Part.LOWER && dir == facing) expected = Part.SEAT;
        else if (part == Part.UPPER && dir == class_2350.field_11033) expected = Part.LOWER;
        else if (part == Part.SEAT && dir == facing.method_10153()) expected = Part.LOWER;
        // For any other direction, expected stays null and the update falls through to super
        // unchanged.
        if (expected != null) {
            // The neighbour must be this block with the same facing and the expected part. For
            // example, once UPPER is gone, LOWER fails its field_11036 check and clears, and SEAT
            // then fails its check against LOWER and clears too.
            boolean ok = neighbour.method_27852(this) && neighbour.method_11654(FACING) == facing
                    && neighbour.method_11654(PART) == expected;
            if (!ok) return class_2246.field_10124.method_9564();
        }
        return super.method_9559(state, dir, neighbour, level, pos, neighbourPos);
    }

    @Override
    public void method_9576(final class_1937 level, final class_2338 pos, final class_2680 state, final class_1657 player) {
        // On the server, when method_7337 holds and an UPPER or SEAT part is broken, the lower
        // body is cleared directly, but only if it is still this block.
        if (!level.method_8608() && player.method_7337() && state.method_11654(PART) != Part.LOWER) {
            class_2338 master = masterPos(state, pos);
            if (level.method_8320(master).method_27852(this)) {
                level.method_8652(master, class_2246.field_10124.method_9564(), 35);
            }
        }
        super.method_9576(level, pos, state, player);
    }

    @Override
    public ItemInteractionResult useItemOn(final class_1799 stack, final class_2680 state, final class_1937 level, final class_2338 pos,
            final class_1657 player, final class_1268 hand, final class_3965 hit) {
        // Hands other than class_1268.field_5808 return field_5811 without calling use.
        if (hand != class_1268.field_5808) return Interact.item(class_1269.field_5811);
        // Holding an item in that hand makes no difference; the cabinet is used just as in
        // useWithoutItem.
        return Interact.item(use(state, level, pos, player));
    }

    @Override
    public class_1269 useWithoutItem(final class_2680 state, final class_1937 level, final class_2338 pos,
            final class_1657 player, final class_3965 hit) {
        return use(state, level, pos, player);
    }

    private class_1269 use(final class_2680 state, final class_1937 level, final class_2338 pos, final class_1657 player) {
        // RaceManager always receives the lower body position, where the block entity lives; both
        // sides return field_5812.
        if (!level.method_8608() && player instanceof class_3222 sp)
            RaceManager.use(sp, masterPos(state, pos));
        return class_1269.field_5812;
    }

    @Override
    public @Nullable class_2586 method_10123(final class_2338 pos, final class_2680 state) {
        // Only LOWER gets a RaceCabinetBlockEntity; UPPER and SEAT have none.
        return state.method_11654(PART) == Part.LOWER ? new RaceCabinetBlockEntity(pos, state) : null;
    }

    @Override
    public class_2680 method_9598(final class_2680 state, final class_2470 rotation) {
        // Only FACING changes. UPPER and SEAT positions are derived from facing, so the parts stay
        // in their linked places.
        return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
    }
    @Override
    public class_2680 method_9569(final class_2680 state, final class_2415 mirror) {
        // Mirroring applies the rotation that mirror.method_10345 gives for the current facing, so
        // PART is left as it is here too.
        return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
    }

    @Override
    protected void method_9515(final class_2689.class_2690<class_2248, class_2680> builder) {
        // FACING and PART are the two properties on every state of this block.
        builder.method_11667(FACING, PART);
    }
}
