/* Stand-in for the host: Minecraft 1.20.1's registry.SimpleRegistry (intermediary class_2370). Not the real game. */
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/** An in-memory registry; ids must be unique. */
public class class_2370<T> implements class_2378<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final Map<class_2960, class_6880.class_6883<T>> byId = new LinkedHashMap<>();
    private final Map<T, class_6880.class_6883<T>> byValue = new IdentityHashMap<>();
    private final List<T> rawIds = new ArrayList<>();

    public class_2370(class_5321<? extends class_2378<T>> key) {
        this.key = key;
    }

    /** Adds a value (host side of registering); duplicate ids or values throw. */
    public class_6880.class_6883<T> add(class_5321<T> entryKey, T value) {
        // Unlike the game's registry, this stub has no frozen state, so adding still works after
        // the point where the game would throw.
        if (byId.containsKey(entryKey.method_29177())) {
            throw new IllegalStateException("Adding duplicate key '" + entryKey + "' to registry");
        }
        if (byValue.containsKey(value)) {
            throw new IllegalStateException("Adding duplicate value '" + value + "' to registry");
        }
        class_6880.class_6883<T> ref = new class_6880.class_6883<>(entryKey, value);
        byId.put(entryKey.method_29177(), ref);
        byValue.put(value, ref);
        rawIds.add(value);
        if (value instanceof class_1747 blockItem) {
            blockItem.method_7713(class_1792.field_8003, blockItem);
        }
        return ref;
    }

    @Override
    public class_5321<? extends class_2378<T>> method_30517() {
        return key;
    }

    @Override
    public class_2960 method_10221(T value) {
        class_6880.class_6883<T> ref = byValue.get(value);
        return ref == null ? null : ref.method_40237().method_29177();
    }

    @Override
    public Optional<class_5321<T>> method_29113(T value) {
        return Optional.ofNullable(byValue.get(value)).map(class_6880.class_6883::method_40237);
    }

    @Override
    public T method_10223(class_2960 id) {
        class_6880.class_6883<T> ref = id == null ? null : byId.get(id);
        return ref == null ? null : ref.comp_349();
    }

    @Override
    public T method_29107(class_5321<T> key) {
        class_6880.class_6883<T> ref = key == null ? null : byId.get(key.method_29177());
        return ref == null ? null : ref.comp_349();
    }

    @Override
    public Set<class_2960> method_10235() {
        return Collections.unmodifiableSet(byId.keySet());
    }

    @Override
    public Set<class_5321<T>> method_42021() {
        return byId.values().stream().map(class_6880.class_6883::method_40237).collect(Collectors.toCollection(java.util.LinkedHashSet::new));
    }

    @Override
    public Optional<class_6880.class_6883<T>> method_40264(class_5321<T> key) {
        return Optional.ofNullable(byId.get(key.method_29177()));
    }

    @Override
    public class_6880<T> method_47983(T value) {
        class_6880.class_6883<T> ref = byValue.get(value);
        return ref != null ? ref : class_6880.method_40223(value);
    }

    @Override
    public class_7225.class_7226<T> method_46771() {
        return key -> Optional.ofNullable(byId.get(key.method_29177()));
    }

    @Override
    public int method_10206(T value) {
        // Finds values by equals in a list scan; the game keys raw ids by identity, so values that
        // are equal but distinct may get a different id here.
        return rawIds.indexOf(value);
    }

    @Override
    public T method_10200(int index) {
        return index >= 0 && index < rawIds.size() ? rawIds.get(index) : null;
    }

    @Override
    public Iterator<T> iterator() {
        return Collections.unmodifiableList(rawIds).iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + key + "]";
    }
}
