/* Stand-in for the host: Minecraft 1.20.1's registry.DynamicRegistryManager (intermediary class_5455). Not the real game. */
package net.minecraft;

import java.util.Optional;

/** Registries by registry key (built-in ones, plus the world's data-driven ones on a server). */
public interface class_5455 extends class_7225.class_7874 {
    /** EMPTY */
    class_6890 field_40585 = new class_6890() {
        @Override
        public <E> Optional<class_2378<E>> method_33310(class_5321<? extends class_2378<? extends E>> key) {
            return Optional.empty();
        }
    };

    /** getOptional */
    <E> Optional<class_2378<E>> method_33310(class_5321<? extends class_2378<? extends E>> key);

    /** get: throws if missing. */
    default <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
        return this.<E>method_33310(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    @Override
    default <T> Optional<class_7225.class_7226<T>> method_46759(class_5321<? extends class_2378<? extends T>> key) {
        return this.<T>method_33310(key).map(class_2378::method_46771);
    }

    /** of: a manager over a registry of registries. */
    @SuppressWarnings("unchecked")
    static class_6890 method_40302(class_2378<? extends class_2378<?>> registries) {
        return new class_6890() {
            @Override
            public <E> Optional<class_2378<E>> method_33310(class_5321<? extends class_2378<? extends E>> key) {
                return Optional.ofNullable((class_2378<E>) registries.method_10223(key.method_29177()));
            }
        };
    }

    /** DynamicRegistryManager.Immutable */
    interface class_6890 extends class_5455 {
    }
}
