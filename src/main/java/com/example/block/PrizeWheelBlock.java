/*
 * Places, links and tears down a nine-block wheel. All nine cells are the same block type, share
 * one facing and are told apart only by a PART index. partPos turns a center and an index into a
 * cell position, and center reverses it, so every hook first maps its own cell back to the center.
 * Placement checks all nine cells, the placed cell then writes the other eight, removal clears the
 * cells that still match, and use opens the wheel screen at the center. Only the center cell gets
 * a block entity and a ticker, so any state the wheel keeps lives there.
 */
package com.example.block;

import com.example.ModBlockEntities;
import com.example.block.entity.PrizeWheelBlockEntity;
import com.example.compat.BlockCodecs;
import com.example.compat.CompatBlockEntity;
import com.example.compat.ShapeCompat;
import com.example.network.WheelNetworking;
import com.mojang.serialization.MapCodec;

import java.util.Map;

import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2470;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2758;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

import org.jetbrains.annotations.Nullable;

/**
 * An upright 3×3 prize wheel. Each of the nine blocks carries a {@link #PART} index (row-major, bottom row
 * first); only the {@link #CENTER} part holds a block entity. Using any part opens the wheel at its center,
 * and removing one part clears the others.
 */
public class PrizeWheelBlock extends class_2383 implements class_2343 {
    /**
     * Built from properties alone; facing and part are carried by the block state, not the codec.
     */
    public static final MapCodec<PrizeWheelBlock> CODEC = BlockCodecs.simpleCodec(PrizeWheelBlock::new);

    /**
     * Index 0..8, where row = index / 3 and column = index % 3, so CENTER (4) is row 1, column 1.
     */
    public static final class_2758 PART = class_2758.method_11867("part", 0, 8);
    public static final int CENTER = 4;
    /** Part index of the block the player actually places (bottom middle). */
    public static final int PLACED = 1;

    /**
     * One box per facing, full width and height but only the 4 units from z 12 to 16 before
     * rotation, so every cell of the wheel has the same thin profile.
     */
    private static final Map<class_2350, class_265> SHAPES =
            ShapeCompat.rotateHorizontal(class_2248.method_9541(0, 0, 12, 16, 16, 16));

    /** The direction clockwise from {@code facing}. */
    public static class_2350 right(final class_2350 facing) {
        return facing.method_10160();
    }

    /**
     * Column 0..2 becomes an offset of -1..1 along right(facing), and row 0..2 an offset of -1..1
     * along field_11036. For p = 1 (row 0, column 1) that is 0 sideways and -1 vertically, which
     * is the bottom middle.
     */
    public static class_2338 partPos(final class_2338 center, final class_2350 facing, final int p) {
        int row = p / 3;
        int col = p % 3;
        return center.method_10079(right(facing), col - 1).method_10079(class_2350.field_11036, row - 1);
    }

    /**
     * Reverse of partPos: it steps 1 - column along right(facing) and 1 - row along field_11036.
     * For part 5 (row 1, column 2) that is -1 sideways and 0 vertically, and partPos(center,
     * facing, 5) steps +1 back to the same cell.
     */
    public static class_2338 center(final class_2680 state, final class_2338 pos) {
        int p = state.method_11654(PART);
        int row = p / 3;
        int col = p % 3;
        return pos.method_10079(right(state.method_11654(field_11177)), 1 - col)
                .method_10079(class_2350.field_11036, 1 - row);
    }

    public PrizeWheelBlock(final class_4970.class_2251 properties) {
        super(properties);
        // The default PART is PLACED, so a fresh block already sits at the index that method_9605
        // and method_9567 treat as the player's cell.
        method_9590(field_10647.method_11664().method_11657(field_11177, class_2350.field_11043)
                .method_11657(PART, PLACED));
    }

    public MapCodec<PrizeWheelBlock> codec() {
        return CODEC;
    }

    @Override
    public class_265 method_9530(final class_2680 state, final class_1922 level, final class_2338 pos,
            final class_3726 context) {
        return SHAPES.get(state.method_11654(field_11177));
    }

    @Override
    public @Nullable class_2680 method_9605(final class_1750 context) {
        class_2350 facing = context.method_8042().method_10153();
        class_1937 level = context.method_8045();
        class_2338 bottom = context.method_8037();
        // The placed cell is PLACED, the bottom middle, so the center is taken one step from it
        // with method_10084.
        class_2338 centre = bottom.method_10084();
        for (int p = 0; p < 9; p++) {
            class_2338 q = partPos(centre, facing, p);
            // If any of the nine cells fails method_31606, placement is cancelled by returning
            // null before anything is written.
            if (level.method_31606(q)) return null;
            // The PLACED cell is where this block is going, so only the method_31606 check applies
            // to it; each of the other eight must also accept replacement through method_26166.
            if (p == PLACED) continue;
            if (!level.method_8320(q).method_26166(context)) return null;
        }
        return method_9564().method_11657(field_11177, facing).method_11657(PART, PLACED);
    }

    @Override
    public void method_9567(final class_1937 level, final class_2338 pos, final class_2680 state,
            final @Nullable class_1309 placer, final class_1799 stack) {
        // Only the side where method_8608 is false writes the other cells. The center is rebuilt
        // from this state, so the loop works whichever index was placed.
        if (level.method_8608()) return;
        class_2338 centre = center(state, pos);
        class_2350 facing = state.method_11654(field_11177);
        for (int p = 0; p < 9; p++) {
            // Each of the other eight cells gets a copy of this state with its own PART value, so
            // all of them share the facing.
            if (p == state.method_11654(PART)) continue;
            level.method_8652(partPos(centre, facing, p), state.method_11657(PART, p), 3);
        }
    }

    @Override
    public void method_9536(final class_2680 state, final class_1937 compatLevel, final class_2338 pos,
            final class_2680 newState, final boolean movedByPiston) {
        // State changes within this same block, and levels that are not class_3218, go straight to
        // super without clearing the other cells.
        if (state.method_27852(newState.method_26204()) || !(compatLevel instanceof class_3218 level)) {
            super.method_9536(state, compatLevel, pos, newState, movedByPiston);
            return;
        }
        // The block entity's side effects run before super, while it can still be looked up at
        // pos.
        if (level.method_8321(pos) instanceof CompatBlockEntity compatBe) {
            compatBe.preRemoveSideEffects(pos, state);
        }
        super.method_9536(state, level, pos, newState, movedByPiston);
        class_2338 centre = center(state, pos);
        class_2350 facing = state.method_11654(field_11177);
        for (int p = 0; p < 9; p++) {
            class_2338 q = partPos(centre, facing, p);
            if (q.equals(pos)) continue;
            class_2680 qs = level.method_8320(q);
            // A cell is cleared only if it is this block, with the same facing and the PART index
            // its position implies. A neighbouring wheel, or a cell that is already cleared, is
            // left untouched.
            if (qs.method_27852(this) && qs.method_11654(field_11177) == facing && qs.method_11654(PART) == p) {
                level.method_8652(q, class_2246.field_10124.method_9564(), 35);
            }
        }
    }

    @Override
    public class_1269 useWithoutItem(final class_2680 state, final class_1937 level, final class_2338 pos,
            final class_1657 player, final class_3965 hitResult) {
        // Opens at the center whichever cell was clicked; both sides return field_5812.
        if (!level.method_8608() && player instanceof class_3222 sp) {
            WheelNetworking.open(sp, center(state, pos).method_10062());
        }
        return class_1269.field_5812;
    }

    @Override
    public @Nullable class_2586 method_10123(final class_2338 pos, final class_2680 state) {
        // Only index 4 gets a PrizeWheelBlockEntity; the other eight cells have none, which is why
        // every lookup goes through center.
        return state.method_11654(PART) == CENTER ? new PrizeWheelBlockEntity(pos, state) : null;
    }

    @Override
    public @Nullable <T extends class_2586> class_5558<T> method_31645(final class_1937 level,
            final class_2680 state, final class_2591<T> type) {
        // Tickers are given only for the center cell and only for PRIZE_WHEEL; method_8608 then
        // picks clientTick or serverTick.
        if (type != ModBlockEntities.PRIZE_WHEEL || state.method_11654(PART) != CENTER) return null;
        return level.method_8608()
                ? (world, pos, blockState, blockEntity) -> PrizeWheelBlockEntity.clientTick(world, pos,
                        blockState, (PrizeWheelBlockEntity) blockEntity)
                : (world, pos, blockState, blockEntity) -> PrizeWheelBlockEntity.serverTick(world, pos,
                        blockState, (PrizeWheelBlockEntity) blockEntity);
    }

    @Override
    public class_2680 method_9598(final class_2680 state, final class_2470 rotation) {
        // Only facing turns. PART indices are measured relative to facing, so the whole layout
        // turns with it.
        return state.method_11657(field_11177, rotation.method_10503(state.method_11654(field_11177)));
    }

    @Override
    protected void method_9515(final class_2689.class_2690<class_2248, class_2680> builder) {
        // Facing and PART are the only two properties on this block's states.
        builder.method_11667(field_11177, PART);
    }
}
