package com.example.block.decor;

import com.example.block.WallPanelBlock;
import com.example.compat.BlockCodecs;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_2248;
import net.minecraft.class_4970;

/**
 * A strip of marquee bulbs hung on a wall. It mounts like the other wall panels: against the
 * clicked wall, or facing the player when placed on a floor or ceiling. The chasing of the
 * bulbs is drawn by the client.
 */
public class MarqueeLightsBlock extends WallPanelBlock {
    public static final MapCodec<MarqueeLightsBlock> CODEC = BlockCodecs.simpleCodec(MarqueeLightsBlock::new);

    public MarqueeLightsBlock(class_4970.class_2251 properties) {
        // A 6 pixel high strip, 2 pixels deep, against the wall behind it.
        super(properties, class_2248.method_9541(0, 5, 14, 16, 11, 16));
    }

    @Override
    public MapCodec<MarqueeLightsBlock> codec() {
        return CODEC;
    }
}
