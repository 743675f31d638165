package com.example.compat;

import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.class_2487;
import net.minecraft.class_2520;
import net.minecraft.class_7225;

/**
 * Keyed reader backed by a {@link class_2487}, with a registry lookup for codec reads.
 */
public final class ValueInput {
    private final class_2487 tag;
    private final class_7225.class_7874 registries;

    public ValueInput(class_2487 tag, class_7225.class_7874 registries) {
        this.tag = tag;
        this.registries = registries;
    }

    public class_2487 tag() {
        return tag;
    }

    /** The registry lookup, for decoding registry references inside nested values. */
    public class_7225.class_7874 lookup() {
        return registries;
    }

    // 99 = any numeric tag type.
    public int getIntOr(String key, int def) {
        // A missing key or a non-numeric tag yields def rather than an exception. The same rule
        // holds for the numeric getters below.
        return tag.method_10573(key, 99) ? tag.method_10550(key) : def;
    }

    public long getLongOr(String key, long def) {
        return tag.method_10573(key, 99) ? tag.method_10537(key) : def;
    }

    public double getDoubleOr(String key, double def) {
        return tag.method_10573(key, 99) ? tag.method_10574(key) : def;
    }

    public float getFloatOr(String key, float def) {
        return tag.method_10573(key, 99) ? tag.method_10583(key) : def;
    }

    public boolean getBooleanOr(String key, boolean def) {
        return tag.method_10573(key, 99) ? tag.method_10577(key) : def;
    }

    // 8 = string tag type.
    public String getStringOr(String key, String def) {
        // A key holding a non-string tag yields def.
        return tag.method_10573(key, 8) ? tag.method_10558(key) : def;
    }

    /** 11 = int array tag type; empty when the key holds no int array. */
    public Optional<int[]> getIntArray(String key) {
        return tag.method_10573(key, 11) ? Optional.of(tag.method_10561(key)) : Optional.empty();
    }

    /**
     * Decodes {@code key} with {@code codec}, mapping an absent key or a decode failure to
     * {@link Optional#empty()}. Item stack tags in the {@code count} layout are first passed
     * through {@link #legacyStack}.
     */
    public <T> Optional<T> read(String key, Codec<T> codec) {
        class_2520 t = tag.method_10580(key);
        if (t == null) {
            return Optional.empty();
        }
        // Every codec read goes through legacyStack. Any compound shaped like a stack is reshaped,
        // whatever codec is used.
        return codec.parse(Compat.nbtOps(registries), legacyStack(t)).result();
    }

    /** Re-shape an item stack tag with {@code id}/{@code count} into the {@code id}/{@code Count}
     * layout, clamping the count to 1..64 and dropping {@code components}; any other tag passes
     * through untouched. */
    private static class_2520 legacyStack(class_2520 t) {
        // Only a compound with a string id, a numeric count and no Count is rewritten. A tag that
        // already has Count passes through.
        if (!(t instanceof class_2487 c) || !(c.method_10573("id", 8) && c.method_10573("count", 99) && !c.method_10545("Count"))) {
            return t;
        }
        class_2487 copy = c.method_10553();
        // The count is clamped before the byte cast. For example, 0 or -5 becomes 1, 100 becomes
        // 64, and 64 still fits a byte.
        copy.method_10567("Count", (byte) Math.max(1, Math.min(64, c.method_10550("count"))));
        copy.method_10551("count");
        // Dropping components means data stored there never reaches the decoded stack.
        copy.method_10551("components");
        return copy;
    }
}
