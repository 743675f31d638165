/*
 * Cabinet variant that refuses paint and gives off glitter particles on display ticks. A cabinet
 * skin or any dye used on it is answered with an action-bar refusal and a success result. Other
 * items fall through to the empty-hand handling.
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

/** A Golden Cabinet can't be painted. It glitters instead. */
public class GoldenCabinetBlock extends ArcadeCabinetBlock {
    /**
     * This own codec keeps the subclass from being rebuilt as the parent cabinet.
     */
    public static final MapCodec<GoldenCabinetBlock> CODEC = BlockCodecs.simpleCodec(GoldenCabinetBlock::new);

    public GoldenCabinetBlock(class_4970.class_2251 properties) {
        super(properties);
    }

    @Override
    public MapCodec<? extends class_2248> codec() {
        return CODEC;
    }

    @Override
    public ItemInteractionResult useItemOn(class_1799 stack, class_2680 state, class_1937 level, class_2338 pos,
                                           class_1657 player, class_1268 hand, class_3965 hitResult) {
        // Neither dyes nor cabinet skins paint over the gold; tell the player in the action bar.
        boolean paint = stack.method_7909() instanceof CabinetSkinItem;
        // Compares the stack with each colour's dye item, so any of the sixteen dyes counts as
        // paint.
        for (class_1767 color : class_1767.values()) paint |= stack.method_31574(class_1769.method_7803(color));
        // Anything that isn't paint gets TRY_WITH_EMPTY_HAND, which leaves the click to the
        // no-item interaction.
        if (!paint) return Interact.item(Interact.TRY_WITH_EMPTY_HAND);
        if (!level.method_8608()) {
            player.method_7353(class_2561.method_43471("minigamesarcade.golden.no_paint"), true);
        }
        // Both sides return success, but only the server sends the message.
        return Interact.item(class_1269.field_5812);
    }

    public void method_9496(class_2680 state, class_1937 level, class_2338 pos, class_5819 random) {
        // Occasional glitter, on one call in three.
        if (random.method_43048(3) != 0) return;
        // Glitter starts up to one block above the position, raised by 0.1 on the lower half. x
        // and z run from -0.05 to 1.05, just past the block's sides.
        double y = pos.method_10264() + (state.method_11654(HALF) == class_2756.field_12607 ? 0.1 : 0.0) + random.method_43058();
        double x = pos.method_10263() - 0.05 + random.method_43058() * 1.1;
        double z = pos.method_10260() - 0.05 + random.method_43058() * 1.1;
        // One particle in four uses the first type, and each drifts upward at 0.01.
        level.method_8406(random.method_43048(4) == 0 ? class_2398.field_11207 : class_2398.field_29642,
                x, y, z, 0, 0.01, 0);
    }
}
