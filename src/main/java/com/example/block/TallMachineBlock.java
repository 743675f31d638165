/*
 * Shared body for machines that take two stacked cells. Placement makes a lower-half state facing
 * opposite the context direction, then writes the matching upper half above it. Each half checks
 * the vertical neighbour it pairs with and turns to air when that partner is missing or is the
 * same half. The lower half also turns to air when its support check below fails. Clicks on either
 * half are resolved to the lower position before the subclass's open hook runs on the server.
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
import net.minecraft.class_2741;
import net.minecraft.class_2754;
import net.minecraft.class_2756;
import net.minecraft.class_3222;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4538;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

/** Shared body of the two-block machines (lower/upper halves, facing,
 *  placement, support rules, rotated shapes). Subclasses supply the shapes
 *  and the click behaviour. */
public abstract class TallMachineBlock extends class_2248 {

    public static final class_2754<class_2350> FACING = class_2383.field_11177;
    public static final class_2754<class_2756> HALF = class_2741.field_12533;

    /**
     * One shape per horizontal facing, built once per block instance from the north-facing shapes
     * the subclass passes in.
     */
    private final Map<class_2350, class_265> lower;
    private final Map<class_2350, class_265> upper;

    protected TallMachineBlock(class_4970.class_2251 properties,
                               class_265 lowerNorth, class_265 upperNorth) {
        super(properties);
        this.lower = ShapeCompat.rotateHorizontal(lowerNorth);
        this.upper = ShapeCompat.rotateHorizontal(upperNorth);
        method_9590(field_10647.method_11664()
                .method_11657(FACING, class_2350.field_11043)
                .method_11657(HALF, class_2756.field_12607));
    }

    /** Handles a server-side player's click on the machine whose lower half is at {@code lowerPos}. */
    protected abstract void open(class_3222 player, class_2338 lowerPos);

    /** The lower half of a machine, whichever half {@code pos} holds. */
    public static class_2338 lowerPos(class_2680 state, class_2338 pos) {
        // For example, an upper half at y=65 gives y=64 through method_10074, while a lower half
        // returns pos unchanged.
        return state.method_11654(HALF) == class_2756.field_12607 ? pos : pos.method_10074();
    }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        return (state.method_11654(HALF) == class_2756.field_12607 ? lower : upper).get(state.method_11654(FACING));
    }

    @Nullable
    @Override
    public class_2680 method_9605(class_1750 context) {
        class_2338 pos = context.method_8037();
        class_1937 level = context.method_8045();
        // The upper half needs room. pos must lie below method_31600() - 1, and the cell above
        // must pass method_26166 for this context; otherwise null refuses the placement. For
        // example, if method_31600() is 320, y=318 is accepted and y=319 refused.
        if (pos.method_10264() < level.method_31600() - 1
                && level.method_8320(pos.method_10084()).method_26166(context)) {
            // FACING is the reverse of the context direction, the same rule WallPanelBlock uses to
            // face a block toward the player.
            return method_9564()
                    .method_11657(FACING, context.method_8042().method_10153())
                    .method_11657(HALF, class_2756.field_12607);
        }
        return null;
    }

    @Override
    public void method_9567(class_1937 level, class_2338 pos, class_2680 state, @Nullable class_1309 by, class_1799 stack) {
        // Writes the upper half directly above, copying the placed state so both halves share one
        // FACING.
        level.method_8501(pos.method_10084(),
                state.method_11657(HALF, class_2756.field_12609));
    }

    @Override
    public boolean method_9558(class_2680 state, class_4538 level, class_2338 pos) {
        // An upper half is valid only on top of a lower half of this block. A lower half needs the
        // block below to pass method_26206 on its field_11036 face.
        if (state.method_11654(HALF) == class_2756.field_12609) {
            class_2680 below = level.method_8320(pos.method_10074());
            return below.method_27852(this) && below.method_11654(HALF) == class_2756.field_12607;
        }
        class_2338 below = pos.method_10074();
        return level.method_8320(below).method_26206(level, below, class_2350.field_11036);
    }

    @Override
    public class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighbour,
                                  class_1936 level, class_2338 pos, class_2338 neighbourPos) {
        class_2756 half = state.method_11654(HALF);
        // Picks the partner side. A lower half reacts to updates from field_11036, the side where
        // method_9567 put its upper half. An upper half reacts to updates from the other vertical
        // side.
        if (direction.method_10166() == class_2350.class_2351.field_11052
                && (half == class_2756.field_12607) == (direction == class_2350.field_11036)) {
            // Keeps the state only if the partner is this block with the opposite HALF, so two
            // lower halves stacked on each other both fail.
            return neighbour.method_27852(this) && neighbour.method_11654(HALF) != half
                    ? state : class_2246.field_10124.method_9564();
        }
        // When the cell below a lower half changes (field_11033), the support check runs again,
        // and the lower half turns to air if it fails. An upper half is covered by the partner
        // check above.
        if (half == class_2756.field_12607 && direction == class_2350.field_11033 && !state.method_26184(level, pos)) {
            return class_2246.field_10124.method_9564();
        }
        return super.method_9559(state, direction, neighbour, level, pos, neighbourPos);
    }

    @Override
    public void method_9576(class_1937 level, class_2338 pos, class_2680 state, class_1657 player) {
        // This path runs only on the server, when a player passing method_7337 breaks an upper
        // half. The lower half is cleared only if it is still this block's lower half.
        if (!level.method_8608() && player.method_7337() && state.method_11654(HALF) == class_2756.field_12609) {
            class_2338 below = pos.method_10074();
            class_2680 belowState = level.method_8320(below);
            if (belowState.method_27852(this) && belowState.method_11654(HALF) == class_2756.field_12607) {
                // 35: update neighbours and clients, without drops; 2001: block break effect
                level.method_8652(below, class_2246.field_10124.method_9564(), 35);
                // The break effect is sent with method_9507 of the lower state, so the removed
                // lower half still shows its own effect.
                level.method_8444(player, 2001, below, method_9507(belowState));
            }
        }
        super.method_9576(level, pos, state, player);
    }

    @Override
    public class_1269 useWithoutItem(class_2680 state, class_1937 level, class_2338 pos, class_1657 player,
                                     class_3965 hitResult) {
        if (!level.method_8608() && player instanceof class_3222 serverPlayer) {
            // The lower position is resolved before open, so subclasses always receive the lower
            // cell. The method returns field_5812 on both sides.
            open(serverPlayer, lowerPos(state, pos).method_10062());
        }
        return class_1269.field_5812;
    }

    @Override
    public class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
    }

    @Override
    public class_2680 method_9569(class_2680 state, class_2415 mirror) {
        return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // Both properties must be registered here, because the constructor's default state sets
        // both of them.
        builder.method_11667(FACING, HALF);
    }
}
