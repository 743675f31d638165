/*
 * One block type stands in for every piece of a bowling alley; PART tells the pieces apart and
 * FACING orients them. method_9605 accepts only a START placement, and only after checking every
 * other part position given by partPos. method_9567 then writes those parts, all sharing the
 * start's FACING. Each part watches the neighbours named by linked in method_9559 and turns into
 * class_2246.field_10124 when one no longer matches. Because only START carries a
 * BowlingLaneBlockEntity, clicks and tokens on any part are routed through startPos to
 * BowlingManager.
 */
package com.example.block;

import com.example.ModItems;
import com.example.arcade.BowlingManager;
import com.example.block.entity.BowlingLaneBlockEntity;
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

/**
 * Multi-block bowling alley: a start block with a ball return beside it, four lane blocks,
 * a deck and a pit with a hood above. Placement checks every part position first.
 */
public class BowlingAlleyBlock extends class_2248 implements class_2343 {

    public static final MapCodec<BowlingAlleyBlock> CODEC =
            BlockCodecs.simpleCodec(BowlingAlleyBlock::new);

    public static final class_2754<class_2350> FACING = class_2383.field_11177;
    public static final class_2754<Part> PART = class_2754.method_11850("part", Part.class);

    public static final double SURFACE = 0.125;

    /**
     * along is the distance from START in the FACING direction. RETURN shares 0 with START and
     * HOOD shares 6 with PIT, because they are offset sideways or upward instead.
     */
    public enum Part implements class_3542 {
        START("start", 0), RETURN("return", 0),
        LANE1("lane1", 1), LANE2("lane2", 2), LANE3("lane3", 3), LANE4("lane4", 4),
        DECK("deck", 5), PIT("pit", 6), HOOD("hood", 6);

        private final String name;
        private final int along;

        Part(String name, int along) { this.name = name; this.along = along; }
        @Override public String method_15434() { return name; }
        public int along() { return along; }
        public boolean isLane() { return this == LANE1 || this == LANE2 || this == LANE3 || this == LANE4; }
    }

    /**
     * Each shape map is built once at class load from method_9541 boxes and rotated by
     * ShapeCompat.rotateHorizontal, so method_9530 only looks up by FACING.
     */
    private static final Map<class_2350, class_265> START_SHAPE =
            ShapeCompat.rotateHorizontal(class_2248.method_9541(0,0,0,16,2,16));
    private static final Map<class_2350, class_265> LANE_SHAPE =
            ShapeCompat.rotateHorizontal(class_259.method_17786(
                    class_2248.method_9541(2,0,0,14,2,16),
                    new class_265[]{class_2248.method_9541(0,0,0,2,0.5,16), class_2248.method_9541(14,0,0,16,0.5,16),
                            class_2248.method_9541(0,0,0,0.5,3,16), class_2248.method_9541(15.5,0,0,16,3,16)}));
    private static final Map<class_2350, class_265> PIT_SHAPE =
            ShapeCompat.rotateHorizontal(class_259.method_17786(
                    class_2248.method_9541(0,0,0,16,1,16),
                    new class_265[]{class_2248.method_9541(0,0,0,16,16,2), class_2248.method_9541(0,0,0,1,16,16), class_2248.method_9541(15,0,0,16,16,16)}));
    private static final Map<class_2350, class_265> HOOD_SHAPE =
            ShapeCompat.rotateHorizontal(class_259.method_1084(
                    class_2248.method_9541(0,0,0,16,16,15),
                    class_2248.method_9541(0,4,15,16,16,16)));
    private static final Map<class_2350, class_265> RETURN_SHAPE =
            ShapeCompat.rotateHorizontal(class_259.method_1084(
                    class_2248.method_9541(2,0,1,14,9,15),
                    class_2248.method_9541(4,9,3,12,11,13)));

    public BowlingAlleyBlock(class_4970.class_2251 properties) {
        super(properties);
        method_9590(field_10647.method_11664().method_11657(FACING, class_2350.field_11043).method_11657(PART, Part.START));
    }

    @Override public MapCodec<? extends class_2248> codec() { return CODEC; }

    /** Origin block (the approach/ball-return end) given any modeled cabinet part. */
    public static class_2338 startPos(class_2680 state, class_2338 pos) {
        // Mirrors partPos step for step, using facing.method_10153() where partPos uses facing.
        // For example, LANE3 steps 3 back, RETURN steps to the method_10160 side, and HOOD first
        // moves by method_10074 and then 6 back.
        class_2350 facing = state.method_11654(FACING);
        class_2350 back = facing.method_10153();
        Part part = state.method_11654(PART);
        return switch (part) {
            case START -> pos;
            case RETURN -> pos.method_10093(facing.method_10160());
            case HOOD -> pos.method_10074().method_10079(back, part.along());
            default -> pos.method_10079(back, part.along());
        };
    }

    /**
     * For LANE3 the result is start moved 3 in facing. HOOD is moved 6 in facing and then by
     * method_10084, the PIT position's method_10084 neighbour. RETURN is start's method_10170
     * neighbour.
     */
    public static class_2338 partPos(class_2338 start, class_2350 facing, Part part) {
        return switch (part) {
            case START -> start;
            case RETURN -> start.method_10093(facing.method_10170());
            case HOOD -> start.method_10079(facing, part.along()).method_10084();
            default -> start.method_10079(facing, part.along());
        };
    }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        class_2350 facing = state.method_11654(FACING);
        // DECK and the four lanes fall to the default branch and share LANE_SHAPE.
        return switch (state.method_11654(PART)) {
            case START -> START_SHAPE.get(facing);
            case RETURN -> RETURN_SHAPE.get(facing);
            case PIT -> PIT_SHAPE.get(facing);
            case HOOD -> HOOD_SHAPE.get(facing);
            default -> LANE_SHAPE.get(facing);
        };
    }

    @Nullable
    @Override
    public class_2680 method_9605(class_1750 context) {
        class_2350 facing = context.method_8042();
        class_2338 pos = context.method_8037();
        class_1937 level = context.method_8045();
        // Every part is checked before anything is written, so a refused placement leaves the
        // world untouched; one bad position out of the eight rejects the whole alley.
        for (Part part : Part.values()) {
            if (part == Part.START) continue;
            class_2338 partPos = partPos(pos, facing, part);
            // A position is refused if method_31606 is true, if method_8621().method_11952 rejects
            // it, or if its current state's method_26166 does not accept this context.
            if (level.method_31606(partPos)
                    || !level.method_8621().method_11952(partPos)
                    || !level.method_8320(partPos).method_26166(context)) return null;
        }
        return method_9564().method_11657(FACING, facing).method_11657(PART, Part.START);
    }

    @Override
    public void method_9567(class_1937 level, class_2338 pos, class_2680 state,
                            @Nullable class_1309 by, class_1799 stack) {
        class_2350 facing = state.method_11654(FACING);
        for (Part part : Part.values()) {
            // Each part is written with flag 3 in Part.values() order, so RETURN comes first and
            // HOOD last; every copy keeps the start's FACING.
            if (part != Part.START) level.method_8652(partPos(pos, facing, part),
                    state.method_11657(PART, part), 3);
        }
    }

    @Nullable
    private static Part byAlong(int along) {
        return switch (along) {
            case 0 -> Part.START;
            case 1 -> Part.LANE1;
            case 2 -> Part.LANE2;
            case 3 -> Part.LANE3;
            case 4 -> Part.LANE4;
            case 5 -> Part.DECK;
            case 6 -> Part.PIT;
            default -> null;
        };
    }

    @Nullable
    private static Part linked(Part part, class_2350 facing, class_2350 dir) {
        if (part == Part.RETURN) return dir == facing.method_10160() ? Part.START : null;
        if (part == Part.HOOD) return dir == class_2350.field_11033 ? Part.PIT : null;
        if (part == Part.START && dir == facing.method_10170()) return Part.RETURN;
        if (part == Part.PIT && dir == class_2350.field_11036) return Part.HOOD;
        if (dir == facing) return byAlong(part.along() + 1);
        if (dir == facing.method_10153()) return part.along() > 0 ? byAlong(part.along() - 1) : null;
        return null;
    }

    @Override
    public class_2680 method_9559(class_2680 state, class_2350 dir, class_2680 neighbourState,
                                  class_1936 level, class_2338 pos, class_2338 neighbourPos) {
        class_2350 facing = state.method_11654(FACING);
        Part expected = linked(state.method_11654(PART), facing, dir);
        // A null expectation means dir is not a linked side, and the update goes to super
        // unchanged.
        if (expected != null) {
            boolean ok = neighbourState.method_27852(this)
                    && neighbourState.method_11654(FACING) == facing
                    && neighbourState.method_11654(PART) == expected;
            // This part becomes field_10124's default state when the neighbour is a different
            // block, faces another way or holds the wrong PART.
            if (!ok) return class_2246.field_10124.method_9564();
        }
        return super.method_9559(state, dir, neighbourState, level, pos, neighbourPos);
    }

    @Override
    public void method_9576(class_1937 level, class_2338 pos, class_2680 state, class_1657 player) {
        // Only a non-START part broken while method_7337 is true and method_8608 is false removes
        // the start here; breaking the start itself goes through super alone.
        if (!level.method_8608() && player.method_7337() && state.method_11654(PART) != Part.START) {
            class_2338 start = startPos(state, pos);
            // The method_27852 check below keeps the removal from touching a position that no
            // longer holds this block.
            class_2680 startState = level.method_8320(start);
            // 35 = update all (3) | suppress drops (32)
            if (startState.method_27852(this)) level.method_8652(start, class_2246.field_10124.method_9564(), 35);
        }
        super.method_9576(level, pos, state, player);
    }

    @Override
    public ItemInteractionResult useItemOn(class_1799 stack, class_2680 state, class_1937 level, class_2338 pos,
                                           class_1657 player, class_1268 hand, class_3965 hit) {
        // A BOWLING_BALL is answered with field_5811, an outcome distinct from both other
        // branches.
        if (stack.method_31574(ModItems.BOWLING_BALL)) return Interact.item(class_1269.field_5811);
        if (!stack.method_31574(ModItems.ARCADE_TOKEN)) return Interact.item(Interact.TRY_WITH_EMPTY_HAND);
        if (!level.method_8608() && player instanceof class_3222 serverPlayer) {
            // Tokens used on any part reach BowlingManager with the START position, where the
            // lane's block entity lives.
            BowlingManager.insertToken(serverPlayer, startPos(state, pos));
        }
        return Interact.item(class_1269.field_5812);
    }

    @Override
    public class_1269 useWithoutItem(class_2680 state, class_1937 level, class_2338 pos,
                                   class_1657 player, class_3965 hit) {
        if (!level.method_8608() && player instanceof class_3222 serverPlayer) {
            // Likewise, an empty-hand click on any part is reported against the START position.
            BowlingManager.clicked(serverPlayer, startPos(state, pos));
        }
        return class_1269.field_5812;
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // Only START gets a BowlingLaneBlockEntity; the other parts have none.
        return state.method_11654(PART) == Part.START ? new BowlingLaneBlockEntity(pos, state) : null;
    }

    @Override
    public class_2680 method_9598(class_2680 state, class_2470 rotation) {
        // Only FACING turns and PART is kept, since each part's place is defined relative to
        // FACING.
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

    /**
     * Returns true for every state and position, with no check of the level.
     */
    @Override public boolean method_9558(class_2680 state, class_4538 level, class_2338 pos) { return true; }
}
