package com.example.compat;

import com.mojang.serialization.MapCodec;

import java.util.function.Function;

import net.minecraft.class_2248;
import net.minecraft.class_4970;

/**
 * Codec factories for block registration.
 */
public final class BlockCodecs {
    private BlockCodecs() {
    }

    /**
     * A minimal {@link MapCodec} that always yields a block built by {@code factory} from default
     * block settings.
     */
    public static <B extends class_2248> MapCodec<B> simpleCodec(Function<class_4970.class_2251, B> factory) {
        // The codec reads and writes no fields. Every decode builds a new block from default
        // settings, so encoded settings are never restored.
        return MapCodec.unit(() -> factory.apply(class_4970.class_2251.method_9637()));
    }
}
