/*
 * Pairs a reader and a writer over a class_1799 into a typed component. of() takes both functions
 * as given, while persistent() builds them from a Codec stored under one key. Both get and set
 * check method_7960 first: when it is true, get returns null without calling the reader and set
 * drops the write.
 */
package com.example.compat.item;

import com.example.compat.Compat;
import com.mojang.serialization.Codec;

import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2520;
import net.minecraft.class_2960;

import org.jetbrains.annotations.Nullable;

public final class DataComponentType<T> {

    private final Function<class_1799, @Nullable T> reader;
    private final BiConsumer<class_1799, @Nullable T> writer;

    private DataComponentType(Function<class_1799, @Nullable T> reader, BiConsumer<class_1799, @Nullable T> writer) {
        this.reader = reader;
        this.writer = writer;
    }

    public static <T> DataComponentType<T> of(
            Function<class_1799, @Nullable T> reader, BiConsumer<class_1799, @Nullable T> writer) {
        return new DataComponentType<>(reader, writer);
    }

    /**
     * A codec component persisted at {@code id} in the stack's root compound.
     */
    public static <T> DataComponentType<T> persistent(class_2960 id, Codec<T> codec) {
        // The key is computed once and captured by both lambdas, so reads and writes always use
        // the same compound key.
        String key = id.toString();
        return new DataComponentType<>(itemStack -> {
            class_2487 root = itemStack.method_7969();
            class_2520 element = root == null ? null : root.method_10580(key);
            if (element == null) {
                return null;
            }
            // A parse failure gives an empty result and reads as null, the same as a missing key.
            return codec.parse(Compat.nbtOps(Compat.registries()), element).result().orElse(null);
        }, (itemStack, value) -> {
            if (value == null) {
                itemStack.method_7983(key);
                return;
            }
            // If encoding fails, nothing is written and any previous value under the key stays.
            codec.encodeStart(Compat.nbtOps(Compat.registries()), value)
                    .result()
                    .ifPresent(element -> itemStack.method_7948().method_10566(key, element));
        });
    }

    @Nullable
    public T get(class_1799 stack) {
        return stack.method_7960() ? null : reader.apply(stack);
    }

    public void set(class_1799 stack, @Nullable T value) {
        if (!stack.method_7960()) {
            writer.accept(stack, value);
        }
    }
}
