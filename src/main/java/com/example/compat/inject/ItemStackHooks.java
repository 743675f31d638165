package com.example.compat.inject;

import com.example.compat.item.DataComponentType;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;

import org.jetbrains.annotations.Nullable;

/**
 * ItemStack operations injected into {@code class_1799}.
 */
public interface ItemStackHooks {

    /**
     * Shrinks the stack by {@code amount} unless the user is a player in creative mode.
     */
    default void consume(int amount, @Nullable class_1309 entity) {
        // The stack shrinks for a null entity, for any non-player entity, and for a player without
        // the method_31549().field_7477 flag. Only a flagged player keeps the items.
        if (!(entity instanceof class_1657 player) || !player.method_31549().field_7477) {
            ((class_1799) this).method_7934(amount);
        }
    }

    /**
     * Returns a copy with {@code amount} items, then consumes that amount from this stack.
     */
    default class_1799 consumeAndReturn(int amount, @Nullable class_1309 entity) {
        class_1799 self = (class_1799) this;
        // Taken before consume so the result holds the requested amount even after this stack
        // shrinks. When consume skips the shrink, both stacks keep the items.
        class_1799 result = self.method_46651(amount);
        consume(amount, entity);
        return result;
    }

    /**
     * Typed component read.
     */
    @Nullable
    default <T> T get(DataComponentType<T> component) {
        return component.get((class_1799) this);
    }

    default <T> T getOrDefault(DataComponentType<T> component, T defaultValue) {
        T value = component.get((class_1799) this);
        // A stored null and an absent component both yield defaultValue.
        return value != null ? value : defaultValue;
    }

    default boolean has(DataComponentType<?> component) {
        return component.get((class_1799) this) != null;
    }

    /**
     * Writes the component and returns the previous value.
     */
    @Nullable
    default <T> T set(DataComponentType<T> component, @Nullable T value) {
        // Read before the write so the value that was in place is returned. When method_7960() is
        // true, both calls do nothing and this returns null.
        T previous = component.get((class_1799) this);
        component.set((class_1799) this, value);
        return previous;
    }

    @Nullable
    default <T> T remove(DataComponentType<T> component) {
        // Removing is writing null, and every writer treats null as delete.
        return set(component, null);
    }
}
