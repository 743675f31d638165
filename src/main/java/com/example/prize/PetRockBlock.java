package com.example.prize;

import com.example.compat.BlockCodecs;
import com.example.compat.item.DataComponents;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

/**
 * A placed pet rock. Its {@link PetRockBlockEntity} keeps the name the item carried.
 */
public class PetRockBlock extends class_2248 implements class_2343 {
    public static final MapCodec<PetRockBlock> CODEC = BlockCodecs.simpleCodec(PetRockBlock::new);

    /** A pebble, 8 by 8 pixels and 5 tall, centred on the block. */
    private static final class_265 SHAPE = class_2248.method_9541(4, 0, 4, 12, 5, 12);

    public PetRockBlock(class_4970.class_2251 p) {
        super(p);
    }

    public MapCodec<? extends class_2248> codec() {
        return CODEC;
    }

    public class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        return SHAPE;
    }

    public void method_9567(class_1937 level, class_2338 pos, class_2680 state, @Nullable class_1309 placer, class_1799 stack) {
        // The item's name goes to the placed rock, so it is still the same pet.
        class_2561 name = stack.get(DataComponents.CUSTOM_NAME);
        if (name != null && level.method_8321(pos) instanceof PetRockBlockEntity rock) rock.setCustomName(name);
    }

    @Nullable
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new PetRockBlockEntity(pos, state);
    }
}
