package com.example.block.decor;

import com.example.compat.BlockCodecs;
import com.example.entity.SeatEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

/**
 * A round bar stool. Clicking it seats the player on an invisible {@link SeatEntity}, which goes
 * away when the player stands up or the stool is broken.
 */
public class ArcadeStoolBlock extends class_2248 {
    public static final MapCodec<ArcadeStoolBlock> CODEC = BlockCodecs.simpleCodec(ArcadeStoolBlock::new);

    /** Base plate, post and cushion; the cushion top is at 12 pixels. */
    private static final class_265 SHAPE = class_259.method_17786(
            class_2248.method_9541(4, 0, 4, 12, 1, 12),
            class_2248.method_9541(7, 1, 7, 9, 10, 9),
            class_2248.method_9541(3, 10, 3, 13, 12, 13));
    /**
     * Height of the seat entity in the block. It must stay below 1, as the seat checks the block
     * it stands in; with the seat's rider offset this puts the player on the cushion.
     */
    private static final double SEAT_Y = 0.7;

    public ArcadeStoolBlock(class_4970.class_2251 properties) {
        super(properties);
    }

    @Override
    public MapCodec<ArcadeStoolBlock> codec() {
        return CODEC;
    }

    public class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        return SHAPE;
    }

    @Override
    public class_1269 useWithoutItem(class_2680 state, class_1937 level, class_2338 pos, class_1657 player,
            class_3965 hit) {
        if (level.method_8608()) return class_1269.field_5812;
        // One rider per stool, and a player already riding something is not moved.
        if (player.method_5765()
                || !level.method_8390(SeatEntity.class, new class_238(pos), e -> true).isEmpty()) {
            return class_1269.field_5811;
        }
        SeatEntity seat = SeatEntity.create(level,
                pos.method_10263() + 0.5, pos.method_10264() + SEAT_Y, pos.method_10260() + 0.5);
        level.method_8649(seat);
        player.method_5804(seat);
        return class_1269.field_5812;
    }
}
