package com.example.block;

import com.example.arcade.WhackManager;
import com.example.block.entity.WhackMachineBlockEntity;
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
import net.minecraft.class_243;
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
 * The whack-a-mole cabinet, two blocks wide.
 * <p>
 * The master ({@link Part#LEFT} half) owns the block entity; the {@link Part#RIGHT} half
 * has the same shape and no block entity. Players right click the cabinet with a token to
 * insert it.
 *
 * <pre>
 * 8 holes total in 2 rows of 4 (holes 0-3 front, 4-7 back). Co-ordinate system:
 * a is across the width (0..2), d is depth into the cabinet from the front edge,
 * and y sits above SURFACE (0.6875).
 *
 *      BACK row  d: 0.7
 *      FRONT row d: 0.33
 * </pre>
 */
public class WhackMachineBlock extends class_2248 implements class_2343 {
    /**
     * Which half of the cabinet this block is. The LEFT half is the master and the only half with
     * a block entity.
     */
    public enum Part implements class_3542 {
        LEFT("left"), RIGHT("right");
        private final String name;

        Part(String name) {
            this.name = name;
        }

        /**
         * This string is the PART value written into serialized block states, so renaming it
         * changes how states already stored are read.
         */
        @Override
        public String method_15434() {
            return name;
        }
    }

    public static final MapCodec<WhackMachineBlock> CODEC = BlockCodecs.simpleCodec(WhackMachineBlock::new);
    public static final class_2754<class_2350> FACING = class_2383.field_11177;
    public static final class_2754<Part> PART = class_2754.method_11850("part", Part.class);

    /** Height of the cabinet's playing surface. */
    public static final double SURFACE = 11.0 / 16.0;

    /** Total number of holes (two rows of four). */
    public static final int HOLES = 8;
    /** Along-width position of each hole centre in a row, across both blocks. */
    private static final double[] HOLE_A = {0.5 / 2.0, 1.5 / 2.0, 2.5 / 2.0, 3.5 / 2.0};
    /** Depth of the front row and the back row into the cabinet. */
    private static final double[] HOLE_D = {0.33, 0.7};

    private static final Map<class_2350, class_265> OUTLINE = ShapeCompat.rotateHorizontal(class_259.method_1084(
            // base
            class_2248.method_9541(0, 0, 0, 16, 13, 16),
            // back panel
            class_2248.method_9541(0, 11, 14, 16, 16, 16)));
    /**
     * The collision base tops out at SURFACE * 16 = 11 pixels, below the 13-pixel outline base.
     * Entities therefore rest at playing-surface height while the selection box stays taller.
     */
    private static final Map<class_2350, class_265> COLLISION = ShapeCompat.rotateHorizontal(class_259.method_1084(
            class_2248.method_9541(0, 0, 0, 16, SURFACE * 16, 16),
            class_2248.method_9541(0, 11, 14, 16, 16, 16)));

    public WhackMachineBlock(class_4970.class_2251 properties) {
        super(properties);
        method_9590(field_10647.method_11664().method_11657(FACING, class_2350.field_11043).method_11657(PART, Part.LEFT));
    }

    public MapCodec<? extends class_2248> codec() {
        return CODEC;
    }

    /**
     * The column comes from hole % 4, so holes 0 and 4 share a column. The hole must be 0..7,
     * because a negative index throws.
     */
    public static double holeA(int hole) {
        return HOLE_A[hole % 4];
    }

    /**
     * The row comes from hole / 4, so holes 0-3 use depth 0.33 and holes 4-7 use depth 0.7. Hole 8
     * or above throws.
     */
    public static double holeD(int hole) {
        return HOLE_D[hole / 4];
    }

    /** Direction from the master (LEFT half) to the partner (RIGHT half). */
    public static class_2350 right(class_2350 facing) {
        // This is a quarter turn counter-clockwise from the facing. WideMachineBlock turns
        // clockwise instead.
        return facing.method_10160();
    }

    /** The LEFT-half (master) position for a (possibly RIGHT-half) position. */
    public static class_2338 masterPos(class_2680 state, class_2338 pos) {
        return state.method_11654(PART) == Part.RIGHT
                ? pos.method_10093(right(state.method_11654(FACING)).method_10153())
                : pos;
    }

    /** The block position of a specific part, given the master position. */
    public static class_2338 partPos(class_2338 master, class_2350 facing, Part part) {
        return part == Part.RIGHT ? master.method_10093(right(facing)) : master;
    }

    /** World position on the machine face: along-width a, depth d, up y above {@link #SURFACE}. */
    public static class_243 toWorld(class_2338 master, class_2350 facing, double along, double depth, double y) {
        class_2350 right = right(facing);
        // Example, facing north with right pointing west and the master at 0,0: hole 0 (a 0.25, d
        // 0.33) gives x = 0.5 + (-1)(0.25 - 0.5) = 0.75 and z = 0.5 + (-1)(0.5 - 0.33) = 0.33. a 0
        // is the master's outer edge, a 2 is the far edge of the RIGHT half, and d 0 is the front
        // face.
        double x = master.method_10263() + 0.5 + right.method_10148() * (along - 0.5) + facing.method_10148() * (0.5 - depth);
        double z = master.method_10260() + 0.5 + right.method_10165() * (along - 0.5) + facing.method_10165() * (0.5 - depth);
        return new class_243(x, master.method_10264() + SURFACE + y, z);
    }

    /** World position of one hole. */
    public static class_243 holeWorld(class_2338 master, class_2350 facing, int hole, double y) {
        return toWorld(master, facing, holeA(hole), holeD(hole), y);
    }

    public class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 ctx) {
        return OUTLINE.get(state.method_11654(FACING));
    }

    public class_265 method_9549(class_2680 state, class_1922 level, class_2338 pos, class_3726 ctx) {
        return COLLISION.get(state.method_11654(FACING));
    }

    @Nullable
    @Override
    public class_2680 method_9605(class_1750 ctx) {
        // The front of the cabinet faces the placing player.
        class_2350 facing = ctx.method_8042().method_10153();
        // The RIGHT half sits a block to the right of the placement spot; it must be free.
        class_2338 rightPos = partPos(ctx.method_8037(), facing, Part.RIGHT);
        class_1937 level = ctx.method_8045();
        // Returning null cancels placement when the RIGHT spot is outside the height limit,
        // outside the world border, or holds a block that cannot be replaced.
        if (level.method_31606(rightPos) || !level.method_8621().method_11952(rightPos)
                || !level.method_8320(rightPos).method_26166(ctx)) {
            return null;
        }
        return method_9564().method_11657(FACING, facing).method_11657(PART, Part.LEFT);
    }

    /**
     * Flag 3 notifies neighbours and clients. The RIGHT half copies the facing, so both halves
     * agree on the offset between them.
     */
    public void method_9567(class_1937 level, class_2338 pos, class_2680 state, @Nullable class_1309 by,
                            class_1799 stack) {
        // Place the RIGHT half.
        level.method_8652(partPos(pos, state.method_11654(FACING), Part.RIGHT),
                state.method_11657(PART, Part.RIGHT), 3);
    }

    @Override
    public class_2680 method_9559(class_2680 state, class_2350 side, class_2680 neighborState,
                                  class_1936 level, class_2338 pos, class_2338 neighborPos) {
        class_2350 facing = state.method_11654(FACING);
        Part part = state.method_11654(PART);
        // The side pointing at the other half.
        class_2350 toOther = part == Part.LEFT ? right(facing) : right(facing).method_10153();
        // Only the side facing the partner is checked. Every other neighbour change goes through
        // normal handling.
        if (side == toOther) {
            Part expected = part == Part.LEFT ? Part.RIGHT : Part.LEFT;
            boolean ok = neighborState.method_27852(this)
                    && neighborState.method_11654(FACING) == facing
                    && neighborState.method_11654(PART) == expected;
            // When the partner is missing or mismatched, this half becomes air, so removing one
            // half takes the other with it.
            if (!ok) {
                return class_2246.field_10124.method_9564();
            }
        }
        return super.method_9559(state, side, neighborState, level, pos, neighborPos);
    }

    @Override
    public void method_9576(class_1937 level, class_2338 pos, class_2680 state, class_1657 player) {
        // Creative also breaks the partner without dropping a second cabinet item.
        if (!level.method_8608() && player.method_7337() && state.method_11654(PART) != Part.LEFT) {
            class_2338 master = masterPos(state, pos);
            if (level.method_8320(master).method_27852(this)) {
                // Flag 35 is 3 plus 32, which skips drops. Without this, the master would break
                // through its neighbour update instead and could drop an item.
                level.method_8652(master, class_2246.field_10124.method_9564(), 35);
            }
        }
        super.method_9576(level, pos, state, player);
    }

    @Override
    public ItemInteractionResult useItemOn(class_1799 stack, class_2680 state, class_1937 level, class_2338 pos,
                                           class_1657 player, class_1268 hand, class_3965 hit) {
        // The off hand passes, so only a main-hand use can insert a token.
        if (hand != class_1268.field_5808) {
            return Interact.item(class_1269.field_5811);
        }
        if (!WhackManager.isToken(stack)) {
            // Any other item falls through to useWithoutItem, the same as an empty-handed click.
            return Interact.item(Interact.TRY_WITH_EMPTY_HAND);
        }
        // Insertion happens only on the server, but both sides return success so the use counts as
        // handled.
        if (!level.method_8608() && player instanceof class_3222 serverPlayer) {
            WhackManager.insertToken(serverPlayer, masterPos(state, pos));
        }
        return Interact.item(class_1269.field_5812);
    }

    @Override
    public class_1269 useWithoutItem(class_2680 state, class_1937 level, class_2338 pos, class_1657 player,
                                     class_3965 hitResult) {
        // Either half routes to the master position, where the block entity lives.
        if (!level.method_8608() && player instanceof class_3222 serverPlayer) {
            WhackManager.clicked(serverPlayer, masterPos(state, pos));
        }
        return class_1269.field_5812;
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // The RIGHT half returns null, so callers must go through masterPos to reach the entity.
        return state.method_11654(PART) == Part.LEFT ? new WhackMachineBlockEntity(pos, state) : null;
    }

    /**
     * Only FACING changes. Because the partner offset is derived from the facing, two halves
     * rotated together stay adjacent.
     */
    public class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
    }

    /** A mirror swaps the halves' sides, so each takes the other's part and still finds its partner. */
    public class_2680 method_9569(class_2680 state, class_2415 mirror) {
        class_2680 mirrored = state.method_26186(mirror.method_10345(state.method_11654(FACING)));
        return mirror == class_2415.field_11302 ? mirrored
                : mirrored.method_11657(PART, state.method_11654(PART) == Part.LEFT ? Part.RIGHT : Part.LEFT);
    }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING, PART);
    }
}
