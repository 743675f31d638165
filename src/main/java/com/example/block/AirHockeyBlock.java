/*
 * Builds a six-block air hockey table laid out as three rows along its facing and two columns to
 * the facing's right. The row-0, column-0 part is the master. It is the block the player places,
 * the only part with a block entity, and the position every click resolves to through masterPos.
 * Placement checks the five other spots first, then fills them with copies of the placed state
 * that differ only in PART. Each part watches its four horizontal neighbours and turns to air when
 * an expected companion is gone, so losing one part takes down the rest; clicks are split by board
 * half and passed to AirHockeyManager.
 */
package com.example.block;

import com.example.arcade.AirHockeyManager;
import com.example.block.entity.AirHockeyBlockEntity;
import com.example.compat.BlockCodecs;
import com.example.compat.Interact;
import com.example.compat.ItemInteractionResult;
import com.example.compat.ShapeCompat;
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
import net.minecraft.class_2398;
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
import net.minecraft.class_4538;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

public class AirHockeyBlock extends class_2248 implements class_2343 {

    /** Which of the six positions of the 3-long, 2-wide table this block is. */
    public enum Part implements class_3542 {
        /**
         * Row counts steps along the facing from the master end and col counts steps to the right
         * of it. partPos and masterPos rely on these numbers, so A_LEFT at (0, 0) is the master's
         * own position.
         */
        A_LEFT("a_left", 0, 0),
        A_RIGHT("a_right", 0, 1),
        MID_LEFT("mid_left", 1, 0),
        MID_RIGHT("mid_right", 1, 1),
        B_LEFT("b_left", 2, 0),
        B_RIGHT("b_right", 2, 1);

        private final String name;
        public final int row;
        public final int col;

        Part(String name, int row, int col) {
            this.name = name;
            this.row = row;
            this.col = col;
        }

        /**
         * Returns the lowercase name given in the constructor, which serves as this value's name
         * in the PART property.
         */
        public String method_15434() {
            return name;
        }

        /**
         * Linear search over the six values; any row outside 0..2 or column outside 0..1 gives
         * null, which the neighbour check reads as a direction leading off the table.
         */
        @Nullable
        public static Part at(int row, int col) {
            for (Part p : values()) {
                if (p.row == row && p.col == col) {
                    return p;
                }
            }
            return null;
        }
    }

    public static final MapCodec<AirHockeyBlock> CODEC = BlockCodecs.simpleCodec(AirHockeyBlock::new);

    public static final class_2754<class_2350> FACING = class_2383.field_11177;
    /**
     * Enum property for which of the six positions a block occupies; together with FACING it is
     * enough to find the master from any part.
     */
    public static final class_2754<Part> PART = class_2754.method_11850("part", Part.class);

    /** Length in px of each end rail piece; the left and right pieces overlap in the middle. */
    private static final double SLOT = 11.36;

    /**
     * Solid table body 12 px high, so its top sits at 0.75 of a block, the same bed height that
     * centre() and the particle code use.
     */
    private static final class_265 BODY = class_2248.method_9541(0, 0, 0, 16, 12, 16);
    private static final Map<Part, Map<class_2350, class_265>> SHAPES = new EnumMap<>(Part.class);

    static {
        // Shapes are built for the base orientation and rotated for each horizontal facing.
        class_265 railW = class_2248.method_9541(0, 12, 0, 2, 14, 16);   // west rail
        class_265 railE = class_2248.method_9541(14, 12, 0, 16, 14, 16); // east rail
        // With SLOT at 11.36 the left piece spans x 0 to 11.36 and the right piece x 4.64 to 16,
        // so the two overlap between 4.64 and 11.36.
        class_265 endS_L = class_2248.method_9541(0, 12, 14, SLOT, 14, 16), endS_R = class_2248.method_9541(16 - SLOT, 12, 14, 16, 14, 16);
        class_265 endN_L = class_2248.method_9541(0, 12, 0, SLOT, 14, 2), endN_R = class_2248.method_9541(16 - SLOT, 12, 0, 16, 14, 2);
        // Row-0 parts get the end rail at the high-z edge and row-2 parts get it at the low-z
        // edge; left parts get the low-x side rail and right parts the high-x one; the middle row
        // has side rails only. Each union is then turned into a per-facing map by
        // ShapeCompat.rotateHorizontal.
        SHAPES.put(Part.A_LEFT, ShapeCompat.rotateHorizontal(class_259.method_17786(BODY, railW, endS_L)));
        SHAPES.put(Part.A_RIGHT, ShapeCompat.rotateHorizontal(class_259.method_17786(BODY, railE, endS_R)));
        SHAPES.put(Part.MID_LEFT, ShapeCompat.rotateHorizontal(class_259.method_1084(BODY, railW)));
        SHAPES.put(Part.MID_RIGHT, ShapeCompat.rotateHorizontal(class_259.method_1084(BODY, railE)));
        SHAPES.put(Part.B_LEFT, ShapeCompat.rotateHorizontal(class_259.method_17786(BODY, railW, endN_L)));
        SHAPES.put(Part.B_RIGHT, ShapeCompat.rotateHorizontal(class_259.method_17786(BODY, railE, endN_R)));
    }

    public AirHockeyBlock(class_4970.class_2251 properties) {
        super(properties);
        // The default state is FACING field_11043 with PART A_LEFT, the master part.
        method_9590(this.field_10647.method_11664()
                .method_11657(FACING, class_2350.field_11043).method_11657(PART, Part.A_LEFT));
    }

    public MapCodec<? extends class_2248> codec() {
        return CODEC;
    }

    // --- geometry helpers -----------------------------------------------------------------

    public static class_2338 masterPos(class_2680 state, class_2338 any) {
        // Undoes partPos by stepping back against the facing by the part's row, then left by its
        // column. Example: facing north (forward -z, right +x), a B_RIGHT block at (1, 0, -2) goes
        // back 2 to (1, 0, 0), then left 1 to the master at (0, 0, 0).
        class_2350 f = state.method_11654(FACING);
        Part part = state.method_11654(PART);
        return any.method_10079(f.method_10153(), part.row).method_10079(f.method_10160(), part.col);
    }

    public static class_2338 partPos(class_2338 master, class_2350 f, Part part) {
        // Moves forward by the row, then right (method_10170) by the column. Called with the
        // master position, so A_LEFT maps to the master itself.
        return master.method_10079(f, part.row).method_10079(f.method_10170(), part.col);
    }

    /** World-space centre of the board's bed. */
    public static class_243 centre(class_2338 master, class_2350 f) {
        // The centre is one block forward of the master's centre (the middle row) and half a block
        // to the right (the seam between columns), 0.75 up at the top of BODY. Facing north with
        // the master at (0, 64, 0), this gives (1.0, 64.75, -0.5).
        class_2350 r = f.method_10170();
        return new class_243(master.method_10263() + 0.5 + f.method_10148() * 1.0 + r.method_10148() * 0.5,
                master.method_10264() + 0.75,
                master.method_10260() + 0.5 + f.method_10165() * 1.0 + r.method_10165() * 0.5);
    }

    /** Board-local (x = right, y = up, z = forward along the facing) to world. */
    public static class_243 toWorld(class_2338 master, class_2350 f, double x, double y, double z) {
        // Adds x along the right vector and z along the facing vector; both are horizontal unit
        // vectors, so world y only gets the y offset.
        class_243 c = centre(master, f);
        class_2350 r = f.method_10170();
        return new class_243(c.field_1352 + r.method_10148() * x + f.method_10148() * z,
                c.field_1351 + y,
                c.field_1350 + r.method_10165() * x + f.method_10165() * z);
    }

    // --- shapes & state ------------------------------------------------------------------

    public class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        // The shape is looked up by part, then by facing, from the table built once in the static
        // block.
        return SHAPES.get(state.method_11654(PART)).get(state.method_11654(FACING));
    }

    @Override
    public @Nullable class_2680 method_9605(class_1750 context) {
        // The table runs along the placer's horizontal facing, so it extends away from the player,
        // and the clicked block itself becomes A_LEFT.
        class_2350 f = context.method_8042();
        class_2338 pos = context.method_8037();
        class_1937 level = context.method_8045();
        // Reject placements where a part would be outside the build height or world border,
        // or where its spot can't be replaced.
        for (Part part : Part.values()) {
            // A_LEFT is the clicked position itself, which this loop does not test.
            if (part == Part.A_LEFT) {
                continue;
            }
            class_2338 p = partPos(pos, f, part);
            if (level.method_31606(p) || !level.method_8621().method_11952(p)
                    || !level.method_8320(p).method_26166(context)) {
                // Returning null cancels the whole placement, so the table is placed either as a
                // whole or not at all here.
                return null;
            }
        }
        return this.method_9564().method_11657(FACING, f).method_11657(PART, Part.A_LEFT);
    }

    public void method_9567(class_1937 level, class_2338 pos, class_2680 state, @Nullable class_1309 placer,
                           class_1799 stack) {
        class_2350 f = state.method_11654(FACING);
        for (Part part : Part.values()) {
            if (part != Part.A_LEFT) {
                // Flag 3 updates neighbours and sends the change to clients; each copy keeps the
                // master's FACING.
                level.method_8652(partPos(pos, f, part), state.method_11657(PART, part), 3);
            }
        }
    }

    @Override
    public class_2680 method_9559(class_2680 state, class_2350 directionToNeighbour, class_2680 neighbourState,
                                  class_1936 level, class_2338 pos, class_2338 neighbourPos) {
        class_2350 f = state.method_11654(FACING);
        Part part = state.method_11654(PART);
        int row = part.row;
        int col = part.col;
        // Translates the neighbour's direction into a grid step relative to this part; up and down
        // fall through to the default handling.
        if (directionToNeighbour == f) {
            row++;
        } else if (directionToNeighbour == f.method_10153()) {
            row--;
        } else if (directionToNeighbour == f.method_10170()) {
            col++;
        } else if (directionToNeighbour == f.method_10160()) {
            col--;
        } else {
            return super.method_9559(state, directionToNeighbour, neighbourState, level, pos, neighbourPos);
        }
        // Example: MID_LEFT (1, 0) hearing from the facing direction expects B_LEFT at (2, 0).
        // Hearing from its left, it gets column -1, so at() is null and nothing is checked.
        Part expected = Part.at(row, col);
        if (expected != null) {
            boolean ok = neighbourState.method_27852(this) && neighbourState.method_11654(FACING) == f
                    && neighbourState.method_11654(PART) == expected;
            // Turning to air updates this spot's own neighbours in turn, so the removal spreads
            // part by part across the table.
            if (!ok) {
                // Companion part missing: this part goes too.
                return class_2246.field_10124.method_9564();
            }
        }
        return super.method_9559(state, directionToNeighbour, neighbourState, level, pos, neighbourPos);
    }

    @Override
    public void method_9576(class_1937 level, class_2338 pos, class_2680 state, class_1657 player) {
        // In creative, breaking a non-master part also removes the master without drops.
        if (!level.method_8608() && player.method_7337() && state.method_11654(PART) != Part.A_LEFT) {
            // Only the master is removed directly; its removal then sets off the neighbour checks
            // that clear the remaining parts.
            class_2338 master = masterPos(state, pos);
            // Skipped if the master spot already holds some other block.
            if (level.method_8320(master).method_27852(this)) {
                level.method_8652(master, class_2246.field_10124.method_9564(), 35);
            }
        }
        super.method_9576(level, pos, state, player);
    }

    // --- gameplay ------------------------------------------------------------------------

    @Override
    public ItemInteractionResult useItemOn(class_1799 stack, class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hitResult) {
        // Only main-hand use reaches the game logic; the other hand gets field_5811 and does
        // nothing here.
        if (hand != class_1268.field_5808) {
            return Interact.item(class_1269.field_5811);
        }
        return Interact.item(use(state, level, pos, player, hitResult));
    }

    @Override
    public class_1269 useWithoutItem(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hitResult) {
        return use(state, level, pos, player, hitResult);
    }

    private class_1269 use(class_2680 state, class_1937 level, class_2338 pos, class_1657 player,
                           class_3965 hitResult) {
        // Game logic runs only on the server for a server player; the client still gets field_5812
        // below.
        if (!level.method_8608() && player instanceof class_3222 sp) {
            class_2338 master = masterPos(state, pos);
            class_2350 f = state.method_11654(FACING);
            class_243 c = centre(master, f);
            class_243 at = hitResult.method_17784();
            // Which half of the board was clicked, measured along the facing axis.
            double along = (at.field_1352 - c.field_1352) * f.method_10148() + (at.field_1350 - c.field_1350) * f.method_10165();
            // The master position identifies the table, so clicks on any of the six parts reach
            // the same game; the player's method_21823 flag is passed along too.
            AirHockeyManager.use(sp, master, along < 0 ? 0 : 1, sp.method_21823());
        }
        return class_1269.field_5812;
    }

    // --- cosmetics: particles rising off the bed ------------------------------------------

    public void method_9496(class_2680 state, class_1937 level, class_2338 pos, class_5819 random) {
        // method_43048(5) is 0 one time in five on average, so particles appear on about 20% of
        // calls.
        if (random.method_43048(5) != 0) {
            return;
        }
        // x and z fall 0.15 to 0.85 into the block; y is 0.02 above the 0.75 bed top, with a small
        // upward speed of 0.012.
        double x = pos.method_10263() + 0.15 + random.method_43058() * 0.7;
        double z = pos.method_10260() + 0.15 + random.method_43058() * 0.7;
        level.method_8406(class_2398.field_11207, x, pos.method_10264() + 0.75 + 0.02,
                z, 0.0, 0.012, 0.0);
    }

    // --- block entity & plumbing ----------------------------------------------------------

    public @Nullable class_2586 method_10123(class_2338 pos, class_2680 state) {
        // Only the A-left part has a block entity.
        return state.method_11654(PART) == Part.A_LEFT ? new AirHockeyBlockEntity(pos, state) : null;
    }

    public class_2680 method_9598(class_2680 state, class_2470 rotation) {
        // PART stays as it is, because row and column are relative to FACING, so turning FACING
        // turns the whole layout.
        return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
    }

    /** A mirror swaps the columns, so each part takes the other column's part and its neighbours still match. */
    public class_2680 method_9569(class_2680 state, class_2415 mirror) {
        // The mirror is applied to FACING as the rotation that method_10345 derives from it.
        class_2680 mirrored = state.method_26186(mirror.method_10345(state.method_11654(FACING)));
        Part part = state.method_11654(PART);
        // field_11302 applies the rotation alone; any other mirror also flips the column, so
        // MID_LEFT (1, 0) becomes MID_RIGHT (1, 1). at() cannot give null here, since 1 - col
        // stays in 0..1.
        return mirror == class_2415.field_11302 ? mirrored : mirrored.method_11657(PART, Part.at(part.row, 1 - part.col));
    }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // FACING and PART must both be registered here for the default state set in the
        // constructor to be valid.
        builder.method_11667(FACING, PART);
    }

    public boolean method_9558(class_2680 state, class_4538 level, class_2338 pos) {
        // Every part counts as supported, whatever is below it.
        return true;
    }

}
