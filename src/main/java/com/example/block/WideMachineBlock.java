/*
 * Makes two-block-wide machines that place, break and answer clicks as one unit. Placement returns
 * a main-half state only when the spot clockwise of it is replaceable and inside the world border;
 * the placed callback then sets the side half there with SIDE true. Each half watches the
 * neighbour toward its partner and turns to air when that partner no longer matches, so losing
 * either half removes the other. Clicks and creative breaks on the side half are resolved to the
 * main position through mainPos, which is the only position subclasses receive in open.
 */
package com.example.block;

import com.example.compat.ShapeCompat;

import java.util.Map;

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
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2746;
import net.minecraft.class_2754;
import net.minecraft.class_3222;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

/**
 * Common shape/behavior for two-block-wide machines. {@link #SIDE} marks the partner half;
 * interactions on either half are routed to the main half.
 */
public abstract class WideMachineBlock extends class_2248 {
    public static final class_2754<class_2350> FACING = class_2383.field_11177;
    /** {@code false} = the main half, {@code true} = the side half. */
    public static final class_2746 SIDE = class_2746.method_11825("side");

    /**
     * One outline per horizontal facing, built once from the north-facing shape the subclass
     * passes in and looked up by FACING.
     */
    private final Map<class_2350, class_265> shapes;

    protected WideMachineBlock(class_4970.class_2251 properties, class_265 northShape) {
        super(properties);
        shapes = ShapeCompat.rotateHorizontal(northShape);
        method_9590(field_10647.method_11664().method_11657(FACING, class_2350.field_11043).method_11657(SIDE, false));
    }

    /**
     * Opens this machine for the player; {@code pos} is the main half's position.
     */
    protected abstract void open(class_3222 player, class_2338 pos);

    /** Direction from the main half to the side half, clockwise from the facing. */
    public static class_2350 sideDirection(class_2680 state) {
        return state.method_11654(FACING).method_10170();
    }

    /** The position of the main half, given any half's state and position. */
    public static class_2338 mainPos(class_2680 state, class_2338 pos) {
        // Example: a side half at (1,64,0) facing north has east as its side direction, so
        // stepping west gives the main half at (0,64,0); a main half returns pos unchanged.
        return state.method_11654(SIDE) ? pos.method_10093(sideDirection(state).method_10153()) : pos;
    }

    public class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 ctx) {
        return shapes.get(state.method_11654(FACING));
    }

    @Nullable
    @Override
    public class_2680 method_9605(class_1750 ctx) {
        // The facing is the opposite of the player's horizontal look, so the machine's front turns
        // toward the player.
        class_2680 state = method_9564().method_11657(FACING, ctx.method_8042().method_10153());
        class_2338 side = ctx.method_8037().method_10093(sideDirection(state));
        class_1937 level = ctx.method_8045();
        // Null cancels placement, so a main half is never placed without room for its side half.
        return level.method_8320(side).method_26166(ctx) && level.method_8621().method_11952(side)
                ? state : null;
    }

    public void method_9567(class_1937 level, class_2338 pos, class_2680 state, @Nullable class_1309 by, class_1799 itemStack) {
        // The side half copies the placed state, keeping its facing, with only SIDE flipped to
        // true.
        level.method_8501(pos.method_10093(sideDirection(state)), state.method_11657(SIDE, true));
    }

    @Override
    public class_2680 method_9559(class_2680 state, class_2350 dir, class_2680 neighbourState,
                                  class_1936 level, class_2338 pos, class_2338 neighbourPos) {
        // The main half checks the neighbour in the side direction; the side half checks back the
        // other way.
        class_2350 toOther = state.method_11654(SIDE) ? sideDirection(state).method_10153() : sideDirection(state);
        if (dir == toOther) {
            // Requiring a different SIDE value stops two main halves, or two side halves, from
            // pairing with each other.
            boolean matches = neighbourState.method_27852(this)
                    && neighbourState.method_11654(SIDE) != state.method_11654(SIDE)
                    && neighbourState.method_11654(FACING) == state.method_11654(FACING);
            // Becoming air here is what removes the surviving half once its partner is broken,
            // replaced or rotated away.
            return matches ? state : class_2246.field_10124.method_9564();
        }
        return super.method_9559(state, dir, neighbourState, level, pos, neighbourPos);
    }

    @Override
    public void method_9576(class_1937 level, class_2338 pos, class_2680 state, class_1657 player) {
        // Creative-breaking the side half also removes the main half without drops.
        if (!level.method_8608() && player.method_7337() && state.method_11654(SIDE)) {
            class_2338 main = mainPos(state, pos);
            class_2680 mainState = level.method_8320(main);
            // Only a matching main half is removed, so an unrelated block at that position is left
            // alone.
            if (mainState.method_27852(this) && !mainState.method_11654(SIDE)) {
                level.method_8652(main, class_2246.field_10124.method_9564(), 35);
                level.method_8444(player, 2001, main, class_2248.method_9507(mainState));
            }
        }
        // The super call still runs the side half's own normal break handling.
        super.method_9576(level, pos, state, player);
    }

    @Override
    public class_1269 useWithoutItem(class_2680 state, class_1937 level, class_2338 pos, class_1657 player,
                                     class_3965 hitResult) {
        if (!level.method_8608() && player instanceof class_3222 serverPlayer) {
            // Either half opens the same machine, because the main position is always what is
            // passed on.
            open(serverPlayer, mainPos(state, pos).method_10062());
        }
        return class_1269.field_5812;
    }

    public class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
    }

    /** A mirror swaps the halves' sides, so each takes the other's side and still finds its partner. */
    public class_2680 method_9569(class_2680 state, class_2415 mirror) {
        class_2680 mirrored = state.method_26186(mirror.method_10345(state.method_11654(FACING)));
        // Example: if the mirror turns a north facing to south, clockwise becomes west, so the old
        // side half at the greater x must now act as the main half.
        return mirror == class_2415.field_11302 ? mirrored : mirrored.method_11657(SIDE, !state.method_11654(SIDE));
    }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // Both properties must be registered here for the with() calls elsewhere in the class to
        // work.
        builder.method_11667(FACING, SIDE);
    }
}
