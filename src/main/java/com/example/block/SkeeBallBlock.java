/*
 * Defines the block for each cell of a three-cell Skee-Ball lane. PART marks the cell as START,
 * LANE or TARGET, and FACING gives the direction the lane runs. Placement sets START at the chosen
 * cell and then writes LANE and TARGET one and two cells further along FACING. When a neighbour
 * changes, a cell checks the next and previous cells of its lane and turns to air if either is
 * wrong, so losing one cell lets the others fail the same test. A click on any cell is resolved to
 * the START position and passed to SkeeBallManager, and only START gets a SkeeLaneBlockEntity.
 */
package com.example.block;

import com.example.ModItems;
import com.example.arcade.SkeeBallManager;
import com.example.block.entity.SkeeLaneBlockEntity;
import com.example.compat.BlockCodecs;
import com.example.compat.Interact;
import com.example.compat.ItemInteractionResult;
import com.example.compat.ShapeCompat;
import com.mojang.serialization.MapCodec;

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
import net.minecraft.class_4538;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

/** One of the three blocks of a Skee-Ball lane: START, then LANE and TARGET
 *  one and two blocks further along FACING. */
public class SkeeBallBlock extends class_2248 implements class_2343 {

    /**
     * index() equals the ordinal, so START=0, LANE=1, TARGET=2 is both a cell's distance from
     * START and the array index used in the neighbour checks; reordering the constants changes
     * both. method_15434 supplies the lowercase serialised name.
     */
    public enum Part implements class_3542 {
        START("start"), LANE("lane"), TARGET("target");
        private final String name;
        Part(String name) { this.name = name; }
        @Override public String method_15434() { return name; }
        public int index() { return ordinal(); }
    }

    public static final MapCodec<SkeeBallBlock> CODEC = BlockCodecs.simpleCodec(SkeeBallBlock::new);
    public static final class_2754<class_2350> FACING = class_2383.field_11177;
    /**
     * PART takes its values from the Part enum above, so every constant there is a valid
     * block-state value.
     */
    public static final class_2754<Part> PART = class_2754.method_11850("part", Part.class);

    public static final double DECK_PX = 6.0;

    /**
     * Each shape is given for the north-facing cell, with coordinates from 0 to 16 across the
     * cell, and ShapeCompat turns it into one shape per horizontal facing. START is a 4-high base,
     * two 3-high side rails and a wall across z 13 to 16.
     */
    private static final Map<class_2350, class_265> START_SHAPE = ShapeCompat.rotateHorizontal(class_259.method_17786(
            method_9541(0, 0, 0, 16, 4, 16),
            method_9541(0, 4, 0, 1, 7, 16),
            method_9541(15, 4, 0, 16, 7, 16),
            method_9541(0, 4, 13, 16, 10, 16)));

    /**
     * LANE has the same base and rails, plus three steps 7, 6 and 5 high over z 0-2, 2-4 and 4-6,
     * which form a ramp inside the rails.
     */
    private static final Map<class_2350, class_265> LANE_SHAPE = ShapeCompat.rotateHorizontal(class_259.method_17786(
            method_9541(0, 0, 0, 16, 4, 16),
            method_9541(0, 4, 0, 1, 7, 16),
            method_9541(15, 4, 0, 16, 7, 16),
            method_9541(1, 4, 0, 15, 7, 2),
            method_9541(1, 4, 2, 15, 6, 4),
            method_9541(1, 4, 4, 15, 5, 6)));

    /**
     * TARGET has a 6-high deck, a full-height wall across z 0 to 2, and rails from 6 to 12 high.
     */
    private static final Map<class_2350, class_265> TARGET_SHAPE = ShapeCompat.rotateHorizontal(class_259.method_17786(
            method_9541(0, 0, 0, 16, 6, 16),
            method_9541(0, 0, 0, 16, 16, 2),
            method_9541(0, 6, 0, 1, 12, 16),
            method_9541(15, 6, 0, 16, 12, 16)));

    public SkeeBallBlock(class_4970.class_2251 properties) {
        super(properties);
        method_9590(field_10647.method_11664().method_11657(FACING, class_2350.field_11043).method_11657(PART, Part.START));
    }

    public MapCodec<? extends class_2248> codec() {
        return CODEC;
    }

    /** The START cell of the lane, reached by walking back against FACING
     * from the current part. */
    public static class_2338 startPos(class_2680 state, class_2338 pos) {
        // Steps index() cells against FACING. For example, a TARGET facing east at x=10 has index
        // 2, giving x=8, the START cell, while a START returns its own position.
        return pos.method_10079(state.method_11654(FACING).method_10153(), state.method_11654(PART).index());
    }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        class_2350 facing = state.method_11654(FACING);
        return switch (state.method_11654(PART)) {
            case START -> START_SHAPE.get(facing);
            case LANE -> LANE_SHAPE.get(facing);
            case TARGET -> TARGET_SHAPE.get(facing);
        };
    }

    @Nullable
    @Override
    public class_2680 method_9605(class_1750 context) {
        // The lane runs away from the clicked cell along method_8042, so both further cells must
        // be checked here, before anything is placed.
        class_2350 facing = context.method_8042();
        class_2338 origin = context.method_8037();
        class_1937 level = context.method_8045();
        class_2338 lane = origin.method_10093(facing);
        class_2338 target = origin.method_10079(facing, 2);
        // Returning null refuses the placement when either further cell fails method_26166 for
        // this context, or when method_8621 rejects the target position.
        if (!level.method_8320(lane).method_26166(context)
                || !level.method_8320(target).method_26166(context)
                || !level.method_8621().method_11952(target)) {
            return null;
        }
        return method_9564().method_11657(FACING, facing).method_11657(PART, Part.START);
    }

    @Override
    public void method_9567(class_1937 level, class_2338 pos, class_2680 state, @Nullable class_1309 by, class_1799 stack) {
        class_2350 facing = state.method_11654(FACING);
        // Copies the placed START state and changes only PART, so all three cells share one
        // FACING. Both writes use flag 3.
        level.method_8652(pos.method_10093(facing), state.method_11657(PART, Part.LANE), 3);
        level.method_8652(pos.method_10079(facing, 2), state.method_11657(PART, Part.TARGET), 3);
    }

    @Override
    public class_2680 method_9559(class_2680 state, class_2350 side, class_2680 neighbourState,
                                  class_1936 level, class_2338 pos, class_2338 neighbourPos) {
        class_2350 facing = state.method_11654(FACING);
        Part part = state.method_11654(PART);
        // Only two sides are checked: the FACING side (the link to the next part, which TARGET
        // lacks) and the opposite side (the link to the previous part, which START lacks). Updates
        // from any other side fall through to the default. For example, a LANE facing north that
        // gets an update from the south expects a START facing north.
        boolean needForward = part != Part.TARGET && side == facing;
        boolean needBack = part != Part.START && side == facing.method_10153();
        if (needForward || needBack) {
            // Adding or subtracting 1 stays within 0..2, because needForward excludes TARGET and
            // needBack excludes START.
            Part expected = Part.values()[part.index() + (needForward ? 1 : -1)];
            boolean ok = neighbourState.method_27852(this)
                    && neighbourState.method_11654(FACING) == facing
                    && neighbourState.method_11654(PART) == expected;
            // Returning air removes this cell, and its own neighbours are then updated, so the
            // rest of the lane fails in turn.
            if (!ok) return class_2246.field_10124.method_9564();
        }
        return super.method_9559(state, side, neighbourState, level, pos, neighbourPos);
    }

    @Override
    public void method_9576(class_1937 level, class_2338 pos, class_2680 state, class_1657 player) {
        // This path runs only on the server, for a player passing method_7337, when a LANE or
        // TARGET is broken. It clears START directly instead of leaving it to the neighbour
        // checks.
        if (!level.method_8608() && player.method_7337() && state.method_11654(PART) != Part.START) {
            class_2338 start = startPos(state, pos);
            class_2680 startState = level.method_8320(start);
            // START is cleared only if that position still holds this block, so an unrelated block
            // there is left alone.
            if (startState.method_27852(this)) {
                // 35: update neighbours and clients, without drops
                level.method_8652(start, class_2246.field_10124.method_9564(), 35);
            }
        }
        super.method_9576(level, pos, state, player);
    }

    @Override
    public ItemInteractionResult useItemOn(class_1799 stack, class_2680 state, class_1937 level, class_2338 pos,
                                           class_1657 player, class_1268 hand, class_3965 hit) {
        // Only ARCADE_TOKEN stacks are handled here; any other item is reported as
        // TRY_WITH_EMPTY_HAND.
        if (!stack.method_31574(ModItems.ARCADE_TOKEN)) return Interact.item(Interact.TRY_WITH_EMPTY_HAND);
        if (!level.method_8608() && player instanceof class_3222 serverPlayer) {
            // The token goes to the START position whichever cell was clicked, because only START
            // holds the lane's block entity.
            SkeeBallManager.insertToken(serverPlayer, startPos(state, pos), stack);
        }
        return Interact.item(class_1269.field_21466);
    }

    @Override
    public class_1269 useWithoutItem(class_2680 state, class_1937 level, class_2338 pos, class_1657 player,
                                     class_3965 hit) {
        if (!level.method_8608() && player instanceof class_3222 serverPlayer) {
            // Like the token path, this resolves to START, so every cell of the lane acts as one
            // target for SkeeBallManager.
            SkeeBallManager.clicked(serverPlayer, startPos(state, pos));
        }
        return class_1269.field_21466;
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // Only START gets a block entity; LANE and TARGET return null.
        return state.method_11654(PART) == Part.START ? new SkeeLaneBlockEntity(pos, state) : null;
    }

    @Override
    public class_2680 method_9598(class_2680 state, class_2470 rotation) {
        // Rotation and mirroring change only FACING; PART stays put, so each cell keeps its place
        // in the lane.
        return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
    }

    @Override
    public class_2680 method_9569(class_2680 state, class_2415 mirror) {
        return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING, PART);
    }

    @Override
    public boolean method_9558(class_2680 state, class_4538 level, class_2338 pos) {
        // This always returns true whatever lies below, so the lane's integrity rests only on the
        // neighbour checks in method_9559.
        return true;
    }
}
