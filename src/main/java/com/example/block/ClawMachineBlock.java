/*
 * Defines a two-block cabinet made of one block: the lower and upper halves are told apart by
 * HALF, and FACING turns the shape. Placement returns the lower half facing the player, and
 * method_9567 then writes the matching upper half above it. From then on, method_9559 turns either
 * half to air once its partner is gone, so the pair lives and dies together. Only the lower half
 * owns a ClawMachineBlockEntity and a server-side ticker, and a click on either half opens the
 * claw game for the lower position.
 */
package com.example.block;

import com.example.ModBlockEntities;
import com.example.block.entity.ClawMachineBlockEntity;
import com.example.compat.BlockCodecs;
import com.example.compat.ShapeCompat;
import com.example.network.ClawNetworking;
import com.mojang.serialization.MapCodec;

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
import net.minecraft.class_2343;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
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
import net.minecraft.class_5558;

import org.jetbrains.annotations.Nullable;

/** 1x1x2 cabinet. Uses vanilla {@code half} (lower/upper) and {@code facing}. */
public class ClawMachineBlock extends class_2248 implements class_2343 {
    public static final MapCodec<ClawMachineBlock> CODEC = BlockCodecs.simpleCodec(ClawMachineBlock::new);

    public static final class_2754<class_2350> FACING = class_2383.field_11177;
    public static final class_2754<class_2756> HALF = class_2741.field_12533;

    // Body slightly inset from the cell.
    private static final class_265 LOWER = class_2248.method_9541(0.5, 0, 0.5, 15.5, 16, 15.5);
    /**
     * Upper outline per facing, looked up by the state's FACING in method_9530; the lower half
     * uses the single LOWER shape for every facing.
     */
    private static final Map<class_2350, class_265> UPPER =
            ShapeCompat.rotateHorizontal(class_2248.method_9541(0.5, 0, 0.5, 15.5, 16, 15.5));

    public ClawMachineBlock(class_4970.class_2251 p) {
        super(p);
        // Default is a north-facing lower half; method_9605 always overrides the facing at
        // placement.
        this.method_9590(field_10647.method_11664()
                .method_11657(FACING, class_2350.field_11043).method_11657(HALF, class_2756.field_12607));
    }

    public MapCodec<? extends class_2248> codec() {
        return CODEC;
    }

    @Nullable
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // Only the lower half gets a block entity; the upper half returns null, so all machine
        // data sits at the lower position.
        return state.method_11654(HALF) == class_2756.field_12607 ? new ClawMachineBlockEntity(pos, state) : null;
    }

    @Nullable
    public <T extends class_2586> class_5558<T> method_31645(
            class_1937 level, class_2680 state, class_2591<T> type) {
        // No ticker on the client, and none for any type other than CLAW_MACHINE, which is what
        // makes the cast inside the lambda hold.
        return level.method_8608() || type != ModBlockEntities.CLAW_MACHINE ? null
                : (lvl, pos, st, be) -> ClawMachineBlockEntity.serverTick(lvl, pos, st, (ClawMachineBlockEntity) be);
    }

    public class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 ctx) {
        return state.method_11654(HALF) == class_2756.field_12607 ? LOWER : UPPER.get(state.method_11654(FACING));
    }

    @Override
    @Nullable
    public class_2680 method_9605(class_1750 ctx) {
        class_2338 pos = ctx.method_8037();
        class_1937 level = ctx.method_8045();
        // The upper half needs room: y must be below the world's top value minus one, and the cell
        // above must be replaceable by this placement, or null cancels the placement. With a top
        // value of 320, a click at y 318 passes (318 < 319) and a click at y 319 fails.
        if (pos.method_10264() < level.method_31600() - 1 && level.method_8320(pos.method_10084()).method_26166(ctx)) {
            // The front turns back toward the placer: a player looking north gets a south-facing
            // machine.
            return method_9564().method_11657(FACING, ctx.method_8042().method_10153())
                    .method_11657(HALF, class_2756.field_12607);
        }
        return null;
    }

    public void method_9567(class_1937 level, class_2338 pos, class_2680 state, @Nullable class_1309 placer, class_1799 stack) {
        // The upper half is the placed state with only HALF changed, so both halves share FACING;
        // method_9605 already checked that this cell is replaceable.
        level.method_8501(pos.method_10084(), state.method_11657(HALF, class_2756.field_12609));
    }

    public boolean method_9558(class_2680 state, class_4538 level, class_2338 pos) {
        // An upper half is valid only directly on top of a lower half of this same block.
        if (state.method_11654(HALF) == class_2756.field_12609) {
            class_2680 below = level.method_8320(pos.method_10074());
            return below.method_27852(this) && below.method_11654(HALF) == class_2756.field_12607;
        }
        // A lower half needs the block below to have a full solid top face.
        class_2338 below = pos.method_10074();
        return level.method_8320(below).method_26206(level, below, class_2350.field_11036);
    }

    @Override
    public class_2680 method_9559(class_2680 state, class_2350 dir, class_2680 neighbour, class_1936 level,
                                  class_2338 pos, class_2338 nbPos) {
        // The condition below reads as (half is lower) == (dir is up). It is true for a lower half
        // looking up or an upper half looking down, that is, toward its partner.
        class_2756 half = state.method_11654(HALF);
        // The other half sits above the lower half and below the upper half.
        if (dir.method_10166() == class_2350.class_2351.field_11052
                && half == class_2756.field_12607 == (dir == class_2350.field_11036)) {
            // If the partner cell no longer holds this block in the other half, this half becomes
            // air, and that change triggers the same check in the remaining cells.
            return neighbour.method_27852(this) && neighbour.method_11654(HALF) != half
                    ? state : class_2246.field_10124.method_9564();
        }
        // A lower half that loses its support, judged by the same rule as method_9558, also turns
        // to air; its upper half then follows through the partner check above.
        if (half == class_2756.field_12607 && dir == class_2350.field_11033 && !state.method_26184(level, pos)) {
            return class_2246.field_10124.method_9564();
        }
        return super.method_9559(state, dir, neighbour, level, pos, nbPos);
    }

    @Override
    public void method_9576(class_1937 level, class_2338 pos, class_2680 state, class_1657 player) {
        // This runs only on the server, for a creative player breaking the upper half, and removes
        // the lower half directly here. In every other case, the lower half is cleared by
        // method_9559 once its upper neighbour is gone.
        if (!level.method_8608() && player.method_7337() && state.method_11654(HALF) == class_2756.field_12609) {
            class_2338 below = pos.method_10074();
            class_2680 belowState = level.method_8320(below);
            if (belowState.method_27852(this) && belowState.method_11654(HALF) == class_2756.field_12607) {
                level.method_8652(below, class_2246.field_10124.method_9564(), 35);
                // The world event carries the raw id of the removed lower state, not the state of
                // the broken upper half.
                level.method_8444(player, 2001, below, class_2248.method_9507(belowState));
            }
        }
        // The parent's break handling runs in every case, after any lower-half removal.
        super.method_9576(level, pos, state, player);
    }

    @Override
    public class_1269 useWithoutItem(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hit) {
        // Only a server-side player opens the game; the client still returns success, so both
        // sides treat the click as handled.
        if (!level.method_8608() && player instanceof class_3222 sp) {
            // always open with the LOWER position
            ClawNetworking.open(sp, state.method_11654(HALF) == class_2756.field_12607 ? pos : pos.method_10074());
        }
        return class_1269.field_5812;
    }

    public class_2680 method_9598(class_2680 state, class_2470 rot) {
        // Rotation changes FACING only; HALF stays as it is.
        return state.method_11657(FACING, rot.method_10503(state.method_11654(FACING)));
    }

    public class_2680 method_9569(class_2680 state, class_2415 mirror) {
        // Mirroring is applied as the rotation that the mirror gives for the current facing.
        return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
    }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // Both properties must be registered here, or every get and with call on FACING and HALF
        // above would fail.
        builder.method_11667(FACING, HALF);
    }
}
