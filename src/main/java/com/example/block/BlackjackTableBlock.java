/*
 * Blackjack table built on WideMachineBlock with a 14.5-high outline. Opening it hands the player
 * and position to BlackjackNetworking. Only states with SIDE false get a BlackjackBlockEntity,
 * which is ticked through BlackjackBlockEntity.serverTick when method_8608 is false.
 */
package com.example.block;

import com.example.ModBlockEntities;
import com.example.block.entity.BlackjackBlockEntity;
import com.example.compat.BlockCodecs;
import com.example.network.BlackjackNetworking;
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

public class BlackjackTableBlock extends WideMachineBlock implements class_2343 {

    public static final MapCodec<BlackjackTableBlock> CODEC =
            BlockCodecs.simpleCodec(BlackjackTableBlock::new);

    public BlackjackTableBlock(class_4970.class_2251 properties) {
        super(properties, class_2248.method_9541(0, 0, 0, 16, 14.5, 16));
    }

    @Override
    public MapCodec<BlackjackTableBlock> codec() {
        return CODEC;
    }

    @Override
    protected void open(class_3222 player, class_2338 pos) {
        BlackjackNetworking.open(player, pos);
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // States with SIDE true get no block entity, so each table's BlackjackBlockEntity lives
        // only where SIDE is false.
        return state.method_11654(SIDE) ? null : new BlackjackBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 level, class_2680 state,
                                                                 class_2591<T> type) {
        // Any other type, or a level where method_8608 is true, gets null and no ticker.
        if (!level.method_8608() && type == ModBlockEntities.BLACKJACK) {
            // The cast depends on the check above, which matched the type to
            // ModBlockEntities.BLACKJACK.
            return (level1, pos, state1, blockEntity) ->
                    BlackjackBlockEntity.serverTick(level1, pos, state1, (BlackjackBlockEntity) blockEntity);
        }
        return null;
    }
}
