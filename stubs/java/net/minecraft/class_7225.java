/* Stand-in for the host: Minecraft 1.20.1's registry.RegistryWrapper (intermediary class_7225). Not the real game. */
package net.minecraft;

import java.util.Optional;

/** A read-only view of a registry's entries. */
public interface class_7225<T> extends class_7871<T> {
    /** RegistryWrapper.Impl: the wrapper of one registry. */
    interface class_7226<T> extends class_7225<T> {
    }

    /** RegistryWrapper.WrapperLookup: finds registry wrappers by registry key. */
    interface class_7874 {
        /** getOptionalWrapper */
        <T> Optional<class_7226<T>> method_46759(class_5321<? extends class_2378<? extends T>> registryKey);
    }
}
