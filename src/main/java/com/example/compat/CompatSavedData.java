package com.example.compat;

import com.mojang.serialization.Codec;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2520;
import net.minecraft.class_26;

/**
 * Saved data persisted through a codec that is bound when the instance is obtained via
 * {@link #get}.
 */
public abstract class CompatSavedData extends class_18 {
    private Codec<CompatSavedData> compatCodec;

    /**
     * Bound automatically by {@link #get}, so subclasses never carry a codec reference.
     */
    final void bindCodec(Codec<?> codec) {
        // This cast is unchecked. The codec must handle this instance's own class, because
        // method_75 encodes this with it.
        this.compatCodec = (Codec<CompatSavedData>) codec;
    }

    @Override
    public class_2487 method_75(class_2487 tag) {
        // Without a bound codec (an instance not obtained through get), the tag is returned
        // exactly as passed in.
        if (compatCodec != null) {
            // An encoding failure, or a result that is not a compound, is dropped silently and
            // leaves tag unchanged.
            class_2520 t = compatCodec.encodeStart(Compat.nbtOps(Compat.registries()), this).result().orElse(null);
            if (t instanceof class_2487 c) {
                tag.method_10543(c);
            }
        }
        return tag;
    }

    /**
     * Loads {@code type} from {@code storage} at {@code type.fileName()} with its codec, or creates
     * it with its constructor (also when decoding fails), binding the codec either way.
     */
    @SuppressWarnings("unchecked")
    public static <T extends CompatSavedData> T get(class_26 storage, SavedDataType<T> type) {
        return (T) storage.method_17924(
                tag -> {
                    // Decoding uses the built-in registries, the same as method_75 uses for
                    // encoding. A failed parse falls back to a fresh instance, and saved content
                    // is lost.
                    T t = type.codec().parse(Compat.nbtOps(Compat.registries()), tag).result()
                            .orElseGet(type.constructor());
                    t.bindCodec(type.codec());
                    return t;
                },
                () -> {
                    T t = type.constructor().get();
                    t.bindCodec(type.codec());
                    return t;
                },
                type.fileName());
    }
}
