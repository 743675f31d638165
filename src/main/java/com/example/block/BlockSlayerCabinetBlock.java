/*
 * Arcade cabinet that turns paint and skin items away with a block_slayer message. On states whose
 * HALF is field_12609, it spawns particles over the top of the block on one of three values from a
 * method_43048(3) roll.
 */
package com.example.block;

import com.example.compat.BlockCodecs;
import com.example.compat.Interact;
import com.example.compat.ItemInteractionResult;
import com.example.item.CabinetSkinItem;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1767;
import net.minecraft.class_1769;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2756;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

public class BlockSlayerCabinetBlock extends ArcadeCabinetBlock {

    public static final MapCodec<BlockSlayerCabinetBlock> CODEC =
            BlockCodecs.simpleCodec(BlockSlayerCabinetBlock::new);

    public BlockSlayerCabinetBlock(class_4970.class_2251 properties) {
        super(properties);
    }

    @Override
    public MapCodec<? extends class_2248> codec() {
        return CODEC;
    }

    @Override
    public ItemInteractionResult useItemOn(class_1799 stack, class_2680 state, class_1937 level, class_2338 pos,
                                           class_1657 player, class_1268 hand, class_3965 hitResult) {
        // A CabinetSkinItem, or a stack matching class_1769.method_7803 for any class_1767 value,
        // counts as paint.
        boolean paint = stack.method_7909() instanceof CabinetSkinItem;
        for (class_1767 color : class_1767.values()) {
            paint |= stack.method_31574(class_1769.method_7803(color));
        }
        if (!paint) return Interact.item(Interact.TRY_WITH_EMPTY_HAND);
        // The message goes out only when method_8608 is false, while field_5812 is returned on
        // both sides.
        if (!level.method_8608()) {
            player.method_7353(class_2561.method_43471("minigamesarcade.block_slayer.no_paint"), true);
        }
        return Interact.item(class_1269.field_5812);
    }

    @Override
    public void method_9496(class_2680 state, class_1937 level, class_2338 pos, class_5819 random) {
        // Passes when method_43048(3) returns 0, one of its three values, so it fires more often
        // than the method_43048(8) check in BeelineCabinetBlock.
        if (state.method_11654(HALF) == class_2756.field_12609 && random.method_43048(3) == 0) {
            // Offsets run from 0.15 to 0.85 on x and z; a method_43058 value of 0.5 gives 0.15 +
            // 0.35 = 0.5, the middle of the block.
            double cx = pos.method_10263() + 0.15 + random.method_43058() * 0.7;
            double cz = pos.method_10260() + 0.15 + random.method_43058() * 0.7;
            // A second method_43048(3) roll picks field_11251 when it returns 0 and field_27783
            // otherwise. y is 1.02 above pos, with an upward speed of 0.02.
            level.method_8406(random.method_43048(3) == 0 ? class_2398.field_11251 : class_2398.field_27783,
                    cx, pos.method_10264() + 1.02, cz, 0.0, 0.02, 0.0);
        }
    }
}
