/* Stand-in for the host: Minecraft 1.20.1's registry.entry.RegistryEntry (intermediary class_6880). Not the real game. */
package net.minecraft;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

/** A value, possibly with its registry key (a Reference). */
public interface class_6880<T> {
    /** value */
    T comp_349();

    /** getKey */
    Optional<class_5321<T>> method_40230();

    /** isIn */
    boolean method_40220(class_6862<T> tag);

    /** matchesKey */
    default boolean method_40225(class_5321<T> key) {
        return method_40230().map(k -> k == key).orElse(false);
    }

    /** of: a direct entry without key. */
    static <T> class_6880<T> method_40223(T value) {
        return new class_6881<>(value);
    }

    /** RegistryEntry.Direct: a value outside any registry. */
    record class_6881<T>(T comp_349) implements class_6880<T> {
        @Override
        public Optional<class_5321<T>> method_40230() {
            return Optional.empty();
        }

        @Override
        public boolean method_40220(class_6862<T> tag) {
            return false;
        }
    }

    /** RegistryEntry.Reference: a registered value with its key and tags. */
    final class class_6883<T> implements class_6880<T> {
        private final class_5321<T> key;
        private final T value;
        private final Set<class_6862<T>> tags = new HashSet<>();

        class_6883(class_5321<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        /** registryKey */
        public class_5321<T> method_40237() {
            return key;
        }

        @Override
        public T comp_349() {
            return value;
        }

        @Override
        public Optional<class_5321<T>> method_40230() {
            return Optional.of(key);
        }

        @Override
        public boolean method_40220(class_6862<T> tag) {
            return tags.contains(tag);
        }

        /** The tags this entry is in (host-only; the host fills them). */
        public Set<class_6862<T>> tags() {
            return tags;
        }

        @Override
        public String toString() {
            return "Reference{" + key + "=" + value + "}";
        }
    }
}
