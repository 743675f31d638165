/*
 * Defines a wall panel that owns a LeaderboardBlockEntity, whose serverTick runs only on the
 * server side, and records the placing player as its owner. When a panel appears, changes
 * field_11177 or is replaced by another block, it schedules a one-tick delayed block tick on
 * itself or on matching neighbours. method_9588 answers each such tick with
 * LeaderboardBlockEntity.recomputeWall. Using it with no item asks LeaderboardNetworking to open
 * the configuration screen for that player.
 */
package com.example.block;

import com.example.ModBlockEntities;
import com.example.block.entity.LeaderboardBlockEntity;
import com.example.compat.BlockCodecs;
import com.example.compat.CompatBlockEntity;
import com.example.network.LeaderboardNetworking;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2350;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

/** Wall-mounted scoreboard. Wall-backed attachment is inherited from {@link WallPanelBlock}. */
public class LeaderboardBlock extends WallPanelBlock implements class_2343 {

    /**
     * Returned by codec(); it builds blocks through the properties-only constructor, so every
     * decoded panel gets the same fixed shape.
     */
    public static final MapCodec<LeaderboardBlock> CODEC = BlockCodecs.simpleCodec(LeaderboardBlock::new);

    public LeaderboardBlock(class_4970.class_2251 properties) {
        // Flat panel, 2px deep, covering the full block face.
        super(properties, class_2248.method_9541(0, 0, 14, 16, 16, 16));
    }

    @Override
    public MapCodec<LeaderboardBlock> codec() {
        return CODEC;
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new LeaderboardBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends class_2586> class_5558<T> method_31645(
            class_1937 level, class_2680 state, class_2591<T> type) {
        // A ticker is returned only when method_8608 is false and the type is LEADERBOARD; every
        // other case gets null. The cast of be relies on that type check.
        if (!level.method_8608() && type == ModBlockEntities.LEADERBOARD) {
            return (l, p, s, be) -> LeaderboardBlockEntity.serverTick(l, p, s, (LeaderboardBlockEntity) be);
        }
        return null;
    }

    @Override
    public void method_9567(class_1937 level, class_2338 pos, class_2680 state,
            @Nullable class_1309 placer, class_1799 stack) {
        super.method_9567(level, pos, state, placer, stack);
        // setOwner is called only when the placer is a class_1657 and the entity at pos is already
        // a LeaderboardBlockEntity; other placers leave it untouched.
        if (!level.method_8608() && placer instanceof class_1657 player
                && level.method_8321(pos) instanceof LeaderboardBlockEntity leaderboard) {
            leaderboard.setOwner(player.method_5667());
        }
    }

    @Override
    public void method_9615(class_2680 state, class_1937 level, class_2338 pos, class_2680 oldState, boolean movedByPiston) {
        super.method_9615(state, level, pos, oldState, movedByPiston);
        // Recompute the merged wall panel when the leaderboard is placed or rotated,
        // one tick later.
        if (!level.method_8608() && (!oldState.method_27852(this)
                || oldState.method_11654(field_11177) != state.method_11654(field_11177))) {
            level.method_39279(pos, this, 1);
        }
    }

    @Override
    public void method_9588(class_2680 state, class_3218 level, class_2338 pos, class_5819 random) {
        // Serves the delayed ticks from both method_9615 and method_9536; recomputeWall works from
        // the level and position alone.
        LeaderboardBlockEntity.recomputeWall(level, pos);
    }

    @Override
    public void method_9536(class_2680 state, class_1937 world, class_2338 pos,
            class_2680 newState, boolean movedByPiston) {
        // Cleanup and neighbour rescheduling run only when the block really changes on a
        // class_3218 level; anything else goes straight to super.
        if (!state.method_27852(newState.method_26204()) && world instanceof class_3218 level) {
            if (level.method_8321(pos) instanceof CompatBlockEntity machine) {
                machine.preRemoveSideEffects(pos, state);
            }
            super.method_9536(state, level, pos, newState, movedByPiston);
            // This panel and its wall neighbours may now be fragments of different
            // merged panels.
            net.minecraft.class_2350 facing = state.method_11654(field_11177);
            // The four neighbours checked are the method_10084 and method_10074 offsets plus one
            // step each way along right, which comes from facing.method_10160().
            net.minecraft.class_2350 right = facing.method_10160();
            for (class_2338 neighbour : new class_2338[] {
                    pos.method_10084(), pos.method_10074(),
                    pos.method_10093(right), pos.method_10093(right.method_10153())}) {
                class_2680 neighbourState = level.method_8320(neighbour);
                // Only this block with the same facing is rescheduled, each neighbour with its own
                // one-tick delay before its recompute.
                if (neighbourState.method_27852(this) && neighbourState.method_11654(field_11177) == facing) {
                    level.method_39279(neighbour, this, 1);
                }
            }
        } else {
            super.method_9536(state, world, pos, newState, movedByPiston);
        }
    }

    @Override
    public class_1269 useWithoutItem(class_2680 state, class_1937 level, class_2338 pos,
            class_1657 player, class_3965 hit) {
        // The screen opens only from the server branch for class_3222 players; the client still
        // returns field_5812.
        if (!level.method_8608() && player instanceof class_3222 sp) {
            LeaderboardNetworking.openConfig(sp, pos);
        }
        return class_1269.field_5812;
    }
}
