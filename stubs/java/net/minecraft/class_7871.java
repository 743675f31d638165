/* Stand-in for the host: Minecraft 1.20.1's registry.RegistryEntryLookup (intermediary class_7871). Not the real game. */
package net.minecraft;

import java.util.Optional;

/** Looks registry entries up by key. */
public interface class_7871<T> {
    /** getOptional(key) */
    Optional<class_6880.class_6883<T>> method_46746(class_5321<T> key);
}
