/* Stand-in for the host: Minecraft 1.20.1's registry.Registry (intermediary class_2378). Not the real game. */
package net.minecraft;

import java.util.Optional;
import java.util.Set;

/** A registry of values by id; the stand-in's only implementation is {@link class_2370}. */
public interface class_2378<T> extends class_2359<T> {
    /** getKey: this registry's key. */
    class_5321<? extends class_2378<T>> method_30517();

    /** getId: null if the value is not registered. */
    class_2960 method_10221(T value);

    /** getKey(value) */
    Optional<class_5321<T>> method_29113(T value);

    /** get(id): null if absent. */
    T method_10223(class_2960 id);

    /** get(key): null if absent. */
    T method_29107(class_5321<T> key);

    /** getIds */
    Set<class_2960> method_10235();

    /** getKeys */
    Set<class_5321<T>> method_42021();

    /** getEntry(key) */
    Optional<class_6880.class_6883<T>> method_40264(class_5321<T> key);

    /** getEntry(value) */
    class_6880<T> method_47983(T value);

    /** getReadOnlyWrapper */
    class_7225.class_7226<T> method_46771();

    /** getOrEmpty(id) */
    default Optional<T> method_17966(class_2960 id) {
        return Optional.ofNullable(method_10223(id));
    }

    /** register(registry, id, value) */
    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        return method_39197(registry, class_5321.method_29179(registry.method_30517(), id), value);
    }

    /** register(registry, key, value) */
    static <V, T extends V> T method_39197(class_2378<V> registry, class_5321<V> key, T value) {
        ((class_2370<V>) registry).add(key, value);
        return value;
    }

    /** registerReference(registry, key, value) */
    static <T> class_6880.class_6883<T> method_47984(class_2378<T> registry, class_5321<T> key, T value) {
        return ((class_2370<T>) registry).add(key, value);
    }

    /** registerReference(registry, id, value) */
    static <T> class_6880.class_6883<T> method_47985(class_2378<T> registry, class_2960 id, T value) {
        return method_47984(registry, class_5321.method_29179(registry.method_30517(), id), value);
    }
}
