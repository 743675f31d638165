/*
 * Builds a four-part dance machine from one block: a PAD at the placed cell, with BASE, MID and
 * TOP stacked one cell further along FACING. partPos maps the pad to each part and padPos maps any
 * part back, so every part resolves to one anchor; that anchor holds the only block entity and is
 * what DanceManager receives on use. Placement checks the three cabinet cells, onPlaced fills
 * them, and method_9559 uses linked to turn a part to air when its neighbour in the chain is
 * wrong. As a result, removing one part takes the whole machine down.
 */
package com.example.block;

import com.example.arcade.DanceManager;
import com.example.block.entity.DanceMachineBlockEntity;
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
 * The dance machine: a floor pad with a cabinet standing one block in front of it
 * (facing direction), three blocks tall (base, mid, top).
 *
 * Only PAD ({@code part=pad}) is a BlockEntity; the other segments re-derive the pad
 * position from their state.
 */
public class DanceMachineBlock extends class_2248 implements class_2343 {
    /**
     * Pad height in blocks: 3 of 16 pixels, 3 / 16 = 0.1875, the same height as PAD_SHAPE.
     */
    public static final double PAD_HEIGHT = 0.1875;

    /**
     * Values of the PART property; method_15434 gives the lower-case name stored in the block
     * state.
     */
    public enum Part implements class_3542 {
        PAD("pad"), BASE("base"), MID("mid"), TOP("top");
        private final String name;
        Part(String name) { this.name = name; }
        @Override public String method_15434() { return name; }
    }

    public static final MapCodec<DanceMachineBlock> CODEC = BlockCodecs.simpleCodec(DanceMachineBlock::new);

    public static final class_2754<class_2350> FACING = class_2383.field_11177;
    /**
     * Together with FACING, PART locates each cell relative to the pad, which is all that padPos
     * needs.
     */
    public static final class_2754<Part> PART = class_2754.method_11850("part", Part.class);

    // Floor pad: 16x3x16.
    private static final class_265 PAD_SHAPE = class_2248.method_9541(0, 0, 0, 16, 3, 16);
    // Cabinet body plus a narrower, lower strip along z 14–16.
    private static final Map<class_2350, class_265> BASE_SHAPE = ShapeCompat.rotateHorizontal(class_259.method_1084(
            class_2248.method_9541(0, 0, 0, 16, 16, 14),
            class_2248.method_9541(1, 0, 14, 15, 12, 16)));
    /**
     * The mid section is the cabinet body alone, 14 px deep, and leaves the z 14–16 strip empty.
     */
    private static final Map<class_2350, class_265> MID_SHAPE = ShapeCompat.rotateHorizontal(
            class_2248.method_9541(0, 0, 0, 16, 16, 14));
    /**
     * The top section is the body up to 13 px, plus a full-depth slab from 13 to 16 px that covers
     * the z 14–16 strip.
     */
    private static final Map<class_2350, class_265> TOP_SHAPE = ShapeCompat.rotateHorizontal(class_259.method_1084(
            class_2248.method_9541(0, 0, 0, 16, 13, 14),
            class_2248.method_9541(0, 13, 0, 16, 16, 16)));

    public DanceMachineBlock(class_4970.class_2251 p) {
        super(p);
        // Default is a north-facing pad; method_9605 sets the real facing.
        this.method_9590(field_10647.method_11664()
                .method_11657(FACING, class_2350.field_11043).method_11657(PART, Part.PAD));
    }

    public MapCodec<? extends class_2248> codec() {
        return CODEC;
    }

    /** The pad anchor for a console part, from that part's state. */
    public static class_2338 padPos(class_2680 state, class_2338 pos) {
        // Works back from any part, where back is the side opposite FACING. For a north-facing TOP
        // at (5, 66, 7), down 2 gives (5, 64, 7), and one step south gives the pad at (5, 64, 8).
        class_2350 back = state.method_11654(FACING).method_10153();
        return switch (state.method_11654(PART)) {
            case PAD -> pos;
            case BASE -> pos.method_10093(back);
            case MID -> pos.method_10074().method_10093(back);
            case TOP -> pos.method_10087(2).method_10093(back);
        };
    }

    /**
     * Inverse of padPos: for facing north and a pad at (5, 64, 8), BASE is at (5, 64, 7), MID at
     * (5, 65, 7) and TOP at (5, 66, 7).
     */
    private static class_2338 partPos(class_2338 pad, class_2350 facing, Part part) {
        return switch (part) {
            case PAD -> pad;
            case BASE -> pad.method_10093(facing);
            case MID -> pad.method_10093(facing).method_10084();
            case TOP -> pad.method_10093(facing).method_10086(2);
        };
    }

    /**
     * The pad shape is the same for every facing; the three cabinet parts look up their rotated
     * shape by FACING.
     */
    public class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 ctx) {
        class_2350 f = state.method_11654(FACING);
        return switch (state.method_11654(PART)) {
            case PAD -> PAD_SHAPE;
            case BASE -> BASE_SHAPE.get(f);
            case MID -> MID_SHAPE.get(f);
            case TOP -> TOP_SHAPE.get(f);
        };
    }

    @Override
    @Nullable
    public class_2680 method_9605(class_1750 ctx) {
        // Unlike the claw machine, FACING is the player's own horizontal facing, so the cabinet
        // rises on the far side of the pad from the placer.
        class_2350 facing = ctx.method_8042();
        class_2338 pad = ctx.method_8037();
        class_1937 level = ctx.method_8045();
        // Whole footprint must fit inside the build height and world border and only
        // replace replaceable blocks.
        for (Part part : Part.values()) {
            // The pad cell itself is not checked in this loop; only the three cabinet cells are.
            if (part == Part.PAD) continue;
            class_2338 p = partPos(pad, facing, part);
            if (level.method_31606(p)
                    || !level.method_8621().method_11952(p)
                    || !level.method_8320(p).method_26166(ctx)) {
                return null;
            }
        }
        return method_9564().method_11657(FACING, facing).method_11657(PART, Part.PAD);
    }

    public void method_9567(class_1937 level, class_2338 pos, class_2680 state, @Nullable class_1309 placer, class_1799 stack) {
        class_2350 facing = state.method_11654(FACING);
        for (Part part : Part.values()) {
            if (part == Part.PAD) continue; // already placed by the game
            // Each cabinet cell gets the pad's state with only PART changed, so all four cells
            // share the FACING that linked and method_9559 compare.
            level.method_8652(partPos(pos, facing, part), state.method_11657(PART, part), 3);
        }
    }

    // The part that must sit next to {@code part} in direction {@code dir}, or null if none.
    @Nullable
    private static Part linked(Part part, class_2350 facing, class_2350 dir) {
        // The links form one chain, PAD–BASE–MID–TOP, and each part checks only its direct
        // neighbours in it. For a north-facing machine, PAD looks north for BASE, BASE looks south
        // for PAD and up for MID, and TOP looks down for MID.
        return switch (part) {
            case PAD -> dir == facing ? Part.BASE : null;
            case BASE -> dir == facing.method_10153() ? Part.PAD : dir == class_2350.field_11036 ? Part.MID : null;
            case MID -> dir == class_2350.field_11033 ? Part.BASE : dir == class_2350.field_11036 ? Part.TOP : null;
            case TOP -> dir == class_2350.field_11033 ? Part.MID : null;
        };
    }

    @Override
    public class_2680 method_9559(class_2680 state, class_2350 dir, class_2680 neighbour,
                                  class_1936 level, class_2338 pos, class_2338 nbPos) {
        class_2350 facing = state.method_11654(FACING);
        Part linked = linked(state.method_11654(PART), facing, dir);
        // A part whose linked neighbour is not this block, with the same FACING and the expected
        // PART, becomes air. For example, breaking MID turns BASE and TOP to air, and BASE
        // vanishing then turns PAD to air.
        if (linked != null) {
            boolean ok = neighbour.method_27852(this) && neighbour.method_11654(FACING) == facing
                    && neighbour.method_11654(PART) == linked;
            if (!ok) return class_2246.field_10124.method_9564();
        }
        // Updates from directions outside the chain fall through to the default handling.
        return super.method_9559(state, dir, neighbour, level, pos, nbPos);
    }

    @Override
    public void method_9576(class_1937 level, class_2338 pos, class_2680 state, class_1657 player) {
        // On the server, a creative player breaking a cabinet part removes the pad directly, after
        // checking it is still this block; the remaining parts then clear through method_9559.
        if (!level.method_8608() && player.method_7337() && state.method_11654(PART) != Part.PAD) {
            class_2338 pad = padPos(state, pos);
            if (level.method_8320(pad).method_27852(this)) {
                level.method_8652(pad, class_2246.field_10124.method_9564(), 35);
            }
        }
        super.method_9576(level, pos, state, player);
    }

    @Override
    public ItemInteractionResult useItemOn(class_1799 stack, class_2680 state, class_1937 level,
                                           class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        // Ignores the held stack and all other arguments, and answers every held-item use with
        // Interact.TRY_WITH_EMPTY_HAND.
        return Interact.item(Interact.TRY_WITH_EMPTY_HAND);
    }

    @Override
    public class_1269 useWithoutItem(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hit) {
        if (!level.method_8608() && player instanceof class_3222 sp) {
            // Every part passes the same pad position, so a click on the pad or on any cabinet
            // cell opens the same machine.
            DanceManager.open(sp, padPos(state, pos));
        }
        return class_1269.field_5812;
    }

    @Nullable
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // Only the pad gets an entity, at the position that padPos returns for every part.
        return state.method_11654(PART) == Part.PAD ? new DanceMachineBlockEntity(pos, state) : null;
    }

    public class_2680 method_9598(class_2680 state, class_2470 rot) {
        // Rotation changes FACING only; PART and the relative layout are unchanged.
        return state.method_11657(FACING, rot.method_10503(state.method_11654(FACING)));
    }

    public class_2680 method_9569(class_2680 state, class_2415 mirror) {
        return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
    }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // Both properties must be registered for the get and with calls on FACING and PART to
        // work.
        builder.method_11667(FACING, PART);
    }

    // No support check: the parts hold each other via method_9559.
    public boolean method_9558(class_2680 state, class_4538 level, class_2338 pos) {
        // Returning true also makes support checks pass for every part, so only the chain check in
        // method_9559 removes parts.
        return true;
    }
}
