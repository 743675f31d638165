package com.example.hamster;

import com.example.block.WideMachineBlock;
import com.example.compat.BlockCodecs;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

import org.jetbrains.annotations.Nullable;

/**
 * A two-block race track for hamsters. Only the main half holds the {@link HamsterRaceBlockEntity};
 * a click on either half is routed there.
 *
 * <p>The constructor must not read {@link ModHamsters#RACE_TRACK} or
 * {@link ModHamsters#RACE_TRACK_ENTITY}: both are still null while ModHamsters builds this block.</p>
 */
public class HamsterRaceBlock extends WideMachineBlock implements class_2343 {
    public static final MapCodec<HamsterRaceBlock> CODEC = BlockCodecs.simpleCodec(HamsterRaceBlock::new);

    public HamsterRaceBlock(class_4970.class_2251 properties) {
        // A low board, 4/16 of a block tall, over the whole footprint.
        super(properties, class_2248.method_9541(0, 0, 0, 16, 4, 16));
    }

    @Override
    public MapCodec<HamsterRaceBlock> codec() {
        return CODEC;
    }

    @Override
    protected void open(class_3222 player, class_2338 pos) {
        if (player.method_37908().method_8321(pos) instanceof HamsterRaceBlockEntity track) track.use(player);
    }

    @Override
    public void method_9536(class_2680 state, class_1937 level, class_2338 pos, class_2680 newState, boolean movedByPiston) {
        // Entered hamsters are dropped before the block entity goes, so none is lost when the
        // track breaks. A state change within this block keeps them.
        if (!state.method_27852(newState.method_26204()) && level.method_8321(pos) instanceof HamsterRaceBlockEntity track) {
            track.preRemoveSideEffects(pos, state);
        }
        super.method_9536(state, level, pos, newState, movedByPiston);
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return state.method_11654(SIDE) ? null : new HamsterRaceBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 level, class_2680 state, class_2591<T> type) {
        // The race runs on the server only; the client sees it through block-entity updates.
        if (!level.method_8608() && type == ModHamsters.RACE_TRACK_ENTITY) {
            return (l, p, s, be) -> ((HamsterRaceBlockEntity) be).tick();
        }
        return null;
    }
}
