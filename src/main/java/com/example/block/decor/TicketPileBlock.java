package com.example.block.decor;

import com.example.compat.BlockCodecs;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_2248;
import net.minecraft.class_259;
import net.minecraft.class_4970;

/** A low heap of prize tickets lying on the floor; purely decorative. */
public class TicketPileBlock extends ShapedDecorBlock {
    public static final MapCodec<TicketPileBlock> CODEC = BlockCodecs.simpleCodec(TicketPileBlock::new);

    public TicketPileBlock(class_4970.class_2251 properties) {
        // A wide bottom layer with a smaller mound on top, 5 pixels high at most.
        super(properties, class_259.method_1084(
                class_2248.method_9541(1, 0, 1, 15, 2, 15),
                class_2248.method_9541(4, 2, 4, 12, 5, 12)));
    }

    @Override
    public MapCodec<TicketPileBlock> codec() {
        return CODEC;
    }
}
