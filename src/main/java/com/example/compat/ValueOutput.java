package com.example.compat;

import com.mojang.serialization.Codec;

import net.minecraft.class_2487;
import net.minecraft.class_2520;
import net.minecraft.class_7225;

import org.jetbrains.annotations.Nullable;

/**
 * Keyed writer backed by a {@link class_2487}. Primitive writes map onto the tag's putters;
 * {@link #store}/{@link #storeNullable} encode a {@code Codec} value into the tag.
 */
public final class ValueOutput {
    private final class_2487 tag;
    private final class_7225.class_7874 registries;

    public ValueOutput(class_2487 tag, class_7225.class_7874 registries) {
        // Writes go straight into this tag, which is the compound passed to saveAdditional.
        this.tag = tag;
        this.registries = registries;
    }

    public class_2487 tag() {
        return tag;
    }

    public void putInt(String key, int v) {
        tag.method_10569(key, v);
    }

    public void putLong(String key, long v) {
        tag.method_10544(key, v);
    }

    public void putDouble(String key, double v) {
        tag.method_10549(key, v);
    }

    public void putFloat(String key, float v) {
        tag.method_10548(key, v);
    }

    public void putBoolean(String key, boolean v) {
        tag.method_10556(key, v);
    }

    public void putString(String key, String v) {
        tag.method_10582(key, v);
    }

    public void putIntArray(String key, int[] v) {
        tag.method_10539(key, v);
    }

    /** Stores {@code value} only when non-null; a null value leaves the key absent. */
    public <T> void storeNullable(String key, Codec<T> codec, @Nullable T value) {
        if (value != null) {
            // A null value never reaches the codec, so codecs here need not accept null.
            store(key, codec, value);
        }
    }

    /** Encodes {@code value} with {@code codec} under {@code key}; nothing is written if encoding fails. */
    public <T> void store(String key, Codec<T> codec, T value) {
        // An encoding failure is silent and leaves the key as it was. Readers must treat every
        // stored key as possibly absent.
        codec.encodeStart(Compat.nbtOps(registries), value).result()
                .ifPresent(t -> tag.method_10566(key, t));
    }
}
