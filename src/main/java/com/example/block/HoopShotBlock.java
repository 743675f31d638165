/*
 * Keeps a five-part hoop-shot machine as states of one block, told apart by PART and sharing one
 * FACING. Placement validates the four positions that partPos derives from the start, and the
 * placed callback fills them. startPos reverses partPos, so any part can find the start, which
 * holds the only block entity and receives all tokens and clicks. Each part checks the neighbours
 * that linked() gives it and turns to air when one is wrong. Breaking any part therefore removes
 * the whole chain.
 */
package com.example.block;

import com.example.ModItems;
import com.example.arcade.HoopManager;
import com.example.block.entity.HoopMachineBlockEntity;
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
 * Hoop-shot arcade machine made of five parts: start, ramp and back in a row along the facing,
 * with mid and top stacked above the back. Only the start part carries a block entity; every
 * part checks its linked neighbours and breaks when one goes missing.
 */
public class HoopShotBlock extends class_2248 implements class_2343 {
    /**
     * Each part's string serves as its value in the "part" state property.
     */
    public enum Part implements class_3542 {
        START("start"), RAMP("ramp"), BACK("back"), MID("mid"), TOP("top");
        private final String name;
        Part(String name) { this.name = name; }
        public String method_15434() { return name; }
    }

    public static final MapCodec<HoopShotBlock> CODEC = BlockCodecs.simpleCodec(HoopShotBlock::new);
    public static final class_2754<class_2350> FACING = class_2383.field_11177;
    /**
     * The property covers all five Part constants under the name "part".
     */
    public static final class_2754<Part> PART = class_2754.method_11850("part", Part.class);

    /**
     * Start outline: a 12-pixel base with 1-pixel rails up to full height on both sides, one entry
     * per horizontal facing.
     */
    private static final Map<class_2350, class_265> START_SHAPE = ShapeCompat.rotateHorizontal(class_259.method_17786(
            class_2248.method_9541(0, 0, 0, 16, 12, 16),
            class_2248.method_9541(0, 12, 0, 1, 16, 16), class_2248.method_9541(15, 12, 0, 16, 16, 16)));
    /**
     * The ramp has the same rails as the start, on a 13-pixel base.
     */
    private static final Map<class_2350, class_265> RAMP_SHAPE = ShapeCompat.rotateHorizontal(class_259.method_17786(
            class_2248.method_9541(0, 0, 0, 16, 13, 16),
            class_2248.method_9541(0, 13, 0, 1, 16, 16), class_2248.method_9541(15, 13, 0, 16, 16, 16)));
    private static final Map<class_2350, class_265> BACK_SHAPE = ShapeCompat.rotateHorizontal(class_259.method_17786(
            class_2248.method_9541(0, 0, 0, 16, 16, 16)));
    /**
     * The mid part is a 2-pixel panel along one edge plus full-height side walls, and is open
     * elsewhere.
     */
    private static final Map<class_2350, class_265> MID_SHAPE = ShapeCompat.rotateHorizontal(class_259.method_17786(
            class_2248.method_9541(0, 0, 0, 16, 16, 2),
            class_2248.method_9541(0, 0, 0, 1, 16, 16), class_2248.method_9541(15, 0, 0, 16, 16, 16)));
    /**
     * The top part keeps the full-height panel, but its side walls stop at 8 pixels.
     */
    private static final Map<class_2350, class_265> TOP_SHAPE = ShapeCompat.rotateHorizontal(class_259.method_17786(
            class_2248.method_9541(0, 0, 0, 16, 16, 2),
            class_2248.method_9541(0, 0, 0, 1, 8, 16), class_2248.method_9541(15, 0, 0, 16, 8, 16)));

    public HoopShotBlock(class_4970.class_2251 properties) {
        super(properties);
        this.method_9590(this.field_10647.method_11664()
                .method_11657(FACING, class_2350.field_11043).method_11657(PART, Part.START));
    }

    public MapCodec<? extends class_2248> codec() {
        return CODEC;
    }

    /** Start position given any found part and the machine's facing. */
    public static class_2338 startPos(class_2680 state, class_2338 found) {
        // Works backwards along the opposite of FACING. Facing north with TOP found at (5,66,0),
        // it goes down 2 and south 2 to reach the start at (5,64,2).
        class_2350 back = state.method_11654(FACING).method_10153();
        return switch (state.method_11654(PART)) {
            case START -> found;
            case RAMP -> found.method_10093(back);
            case BACK -> found.method_10079(back, 2);
            case MID -> found.method_10074().method_10079(back, 2);
            case TOP -> found.method_10087(2).method_10079(back, 2);
        };
    }

    /**
     * Forward counterpart of startPos: ramp one block ahead along f, back two ahead, and mid and
     * top one and two above the back.
     */
    private static class_2338 partPos(class_2338 start, class_2350 f, Part part) {
        return switch (part) {
            case START -> start;
            case RAMP -> start.method_10093(f);
            case BACK -> start.method_10079(f, 2);
            case MID -> start.method_10079(f, 2).method_10084();
            case TOP -> start.method_10079(f, 2).method_10086(2);
        };
    }

    public class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        class_2350 f = state.method_11654(FACING);
        return switch (state.method_11654(PART)) {
            case START -> START_SHAPE.get(f);
            case RAMP -> RAMP_SHAPE.get(f);
            case BACK -> BACK_SHAPE.get(f);
            case MID -> MID_SHAPE.get(f);
            case TOP -> TOP_SHAPE.get(f);
        };
    }

    @Override
    @Nullable
    public class_2680 method_9605(class_1750 context) {
        // The start sits at the clicked position, and the machine extends in the placer's facing,
        // away from them.
        class_2350 f = context.method_8042();
        class_2338 pos = context.method_8037();
        class_1937 level = context.method_8045();
        // Each of the four other positions must be within height limits, inside the world border
        // and replaceable; one failure returns null. Facing east from (0,64,0), it checks
        // (1,64,0), (2,64,0), (2,65,0) and (2,66,0).
        for (Part part : Part.values()) {
            if (part == Part.START) continue;
            class_2338 p = partPos(pos, f, part);
            if (!level.method_31606(p) && level.method_8621().method_11952(p)
                    && level.method_8320(p).method_26166(context)) continue;
            return null;
        }
        // Only the start state is returned; the other parts are written after it is placed.
        return method_9564().method_11657(FACING, f).method_11657(PART, Part.START);
    }

    public void method_9567(class_1937 level, class_2338 pos, class_2680 state, @Nullable class_1309 by, class_1799 stack) {
        class_2350 f = state.method_11654(FACING);
        for (Part part : Part.values()) {
            if (part == Part.START) continue;
            // Each part copies the start state with only PART changed, so all parts share its
            // facing. Flag 3 notifies neighbours and clients.
            level.method_8652(partPos(pos, f, part), state.method_11657(PART, part), 3);
        }
    }

    /**
     * Names the part that must sit in direction dir, or null when that side is unlinked. Start →
     * ramp → back run along f and back → mid → top run upward, and each link is declared from both
     * ends.
     */
    @Nullable
    private static Part linked(Part part, class_2350 f, class_2350 dir) {
        return switch (part) {
            case START -> dir == f ? Part.RAMP : null;
            case RAMP -> dir == f.method_10153() ? Part.START : dir == f ? Part.BACK : null;
            case BACK -> dir == f.method_10153() ? Part.RAMP
                    : dir == class_2350.field_11036 ? Part.MID : null;
            case MID -> dir == class_2350.field_11033 ? Part.BACK
                    : dir == class_2350.field_11036 ? Part.TOP : null;
            case TOP -> dir == class_2350.field_11033 ? Part.MID : null;
        };
    }

    @Override
    public class_2680 method_9559(class_2680 state, class_2350 dir, class_2680 neighbour, class_1936 level,
                                  class_2338 pos, class_2338 neighbourPos) {
        class_2350 f = state.method_11654(FACING);
        // Only linked sides are checked; updates from other directions go to the default handling.
        Part expected = linked(state.method_11654(PART), f, dir);
        if (expected != null) {
            // A wrong or missing linked neighbour turns this part to air, which updates its own
            // links in turn. Breaking TOP turns MID, BACK, RAMP and START to air one after
            // another.
            boolean ok = neighbour.method_27852(this) && neighbour.method_11654(FACING) == f
                    && neighbour.method_11654(PART) == expected;
            if (!ok) return class_2246.field_10124.method_9564();
        }
        return super.method_9559(state, dir, neighbour, level, pos, neighbourPos);
    }

    public boolean method_9558(class_2680 state, class_4538 level, class_2338 pos) {
        return true; // integrity is checked through the links.
    }

    @Override
    public void method_9576(class_1937 level, class_2338 pos, class_2680 state, class_1657 player) {
        // On the server, breaking a non-start part in creative removes the start first.
        if (!level.method_8608() && player.method_7337() && state.method_11654(PART) != Part.START) {
            class_2338 start = startPos(state, pos);
            class_2680 startState = level.method_8320(start);
            // Flags 35 include drop-skipping bit 32, and the start's removal updates its linked
            // ramp.
            if (startState.method_27852(this)) level.method_8652(start, class_2246.field_10124.method_9564(), 35);
        }
        super.method_9576(level, pos, state, player);
    }

    @Override
    public ItemInteractionResult useItemOn(class_1799 stack, class_2680 state, class_1937 level, class_2338 pos,
                                           class_1657 player, class_1268 hand, class_3965 hit) {
        // A basketball gets the pass result; other non-token items get TRY_WITH_EMPTY_HAND.
        if (stack.method_31574(ModItems.ARCADE_BASKETBALL)) return Interact.item(class_1269.field_5811);
        if (!stack.method_31574(ModItems.ARCADE_TOKEN)) return Interact.item(Interact.TRY_WITH_EMPTY_HAND);
        if (!level.method_8608() && player instanceof class_3222 sp) {
            // The token goes to the manager keyed by the start position, whichever part was
            // clicked; the client only reports success.
            HoopManager.insertToken(sp, startPos(state, pos));
        }
        return Interact.item(class_1269.field_5812);
    }

    @Override
    public class_1269 useWithoutItem(class_2680 state, class_1937 level, class_2338 pos, class_1657 player,
                                     class_3965 hit) {
        if (!level.method_8608() && player instanceof class_3222 sp) {
            // Empty-hand clicks also go to the manager at the start position, on the server only.
            HoopManager.clicked(sp, startPos(state, pos));
        }
        return class_1269.field_5812;
    }

    @Nullable
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // Only the start gets a block entity, so every interaction first resolves startPos.
        return state.method_11654(PART) == Part.START ? new HoopMachineBlockEntity(pos, state) : null;
    }

    /**
     * Only FACING turns; PART is kept.
     */
    public class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
    }

    public class_2680 method_9569(class_2680 state, class_2415 mirror) {
        return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
    }

    /**
     * Both properties must be registered here before the constructor sets FACING and PART.
     */
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING, PART);
    }
}
