/* Stand-in for the host: Minecraft 1.20.1's registry.SimpleDefaultedRegistry (intermediary class_2348). Not the real game. */
package net.minecraft;

import java.util.function.Supplier;

/** A registry whose unknown ids map to the value registered under a default id. */
public class class_2348<T> extends class_2370<T> implements class_7922<T> {
    private final class_2960 defaultId;
    private final Supplier<T> defaultValue;

    /** {@code defaultValue} (may be null) loads the class that registers the default, e.g. Items.AIR. */
    public class_2348(String defaultId, class_5321<? extends class_2378<T>> key, Supplier<T> defaultValue) {
        super(key);
        this.defaultId = new class_2960(defaultId);
        this.defaultValue = defaultValue;
    }

    @Override
    public class_2960 method_10137() {
        return defaultId;
    }

    private T fallback() {
        T value = super.method_10223(defaultId);
        return value != null || defaultValue == null ? value : defaultValue.get();
    }

    @Override
    public T method_10223(class_2960 id) {
        T value = super.method_10223(id);
        return value != null ? value : fallback();
    }

    @Override
    public java.util.Optional<T> method_17966(class_2960 id) {
        return java.util.Optional.ofNullable(super.method_10223(id));
    }

    @Override
    public class_2960 method_10221(T value) {
        class_2960 id = super.method_10221(value);
        return id != null ? id : defaultId;
    }

    @Override
    public T method_10200(int index) {
        T value = super.method_10200(index);
        return value != null ? value : fallback();
    }
}
