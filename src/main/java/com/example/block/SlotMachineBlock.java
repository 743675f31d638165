/*
 * Slot machine block built on TallMachineBlock's two-half body. Clicks on either half reach the
 * SlotMachineBlockEntity at the lower position, together with a flag saying whether the lower half
 * was clicked. A ticker on the server side calls SlotMachineBlockEntity.serverTick.
 */
package com.example.block;

import com.example.ModBlockEntities;
import com.example.block.entity.SlotMachineBlockEntity;
import com.example.compat.BlockCodecs;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2756;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

import org.jetbrains.annotations.Nullable;

/** The slot machine: two stacked blocks, with its block entity in the
 *  lower half. */
public class SlotMachineBlock extends TallMachineBlock implements class_2343 {

    public static final MapCodec<SlotMachineBlock> CODEC = BlockCodecs.simpleCodec(SlotMachineBlock::new);

    /**
     * Both halves use the same box, inset half a pixel on every side. Since the box is symmetric
     * in x and z, it is the same for every facing after rotation.
     */
    public SlotMachineBlock(class_4970.class_2251 properties) {
        super(properties,
                class_2248.method_9541(0.5, 0, 0.5, 15.5, 16, 15.5),
                class_2248.method_9541(0.5, 0, 0.5, 15.5, 16, 15.5));
    }

    public MapCodec<? extends class_2248> codec() {
        return CODEC;
    }

    @Override
    protected void open(class_3222 player, class_2338 lowerPos) {
        // Passes false as the second argument. If the lower position holds no
        // SlotMachineBlockEntity, nothing happens.
        if (player.method_37908().method_8321(lowerPos) instanceof SlotMachineBlockEntity machine) {
            machine.use(player, false);
        }
    }

    @Override
    public class_1269 useWithoutItem(class_2680 state, class_1937 level, class_2338 pos, class_1657 player,
                                     class_3965 hitResult) {
        // The machine is told whether its lower half was the one clicked.
        if (!level.method_8608() && player instanceof class_3222 serverPlayer
                && level.method_8321(lowerPos(state, pos)) instanceof SlotMachineBlockEntity machine) {
            // lowerPos is resolved first, so a click on either half reaches the same entity.
            // field_12607 is the HALF value that lowerPos keeps in place, which is the lower half.
            machine.use(serverPlayer, state.method_11654(HALF) == class_2756.field_12607);
        }
        // Returns field_5812 on the client too, and also when no block entity is found.
        return class_1269.field_5812;
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // Only the lower half gets a block entity; the upper half returns null.
        return state.method_11654(HALF) == class_2756.field_12607
                ? new SlotMachineBlockEntity(pos, state) : null;
    }

    @Nullable
    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 level, class_2680 state, class_2591<T> type) {
        // A ticker is returned only on the server and only for the SLOT_MACHINE type, which makes
        // the cast to SlotMachineBlockEntity hold. The client and every other type get null.
        return !level.method_8608() && type == ModBlockEntities.SLOT_MACHINE
                ? (tickLevel, tickPos, tickState, blockEntity) ->
                        SlotMachineBlockEntity.serverTick(tickLevel, tickPos, tickState,
                                (SlotMachineBlockEntity) blockEntity)
                : null;
    }
}
