/* Stand-in for the host: Minecraft 1.20.1's registry.RegistryKey (intermediary class_5321). Not the real game. */
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A registry's key plus a value id; interned, so keys compare by identity as in the game. */
public final class class_5321<T> {
    private static final Map<String, class_5321<?>> INSTANCES = new ConcurrentHashMap<>();
    private final class_2960 registry;
    private final class_2960 value;

    private class_5321(class_2960 registry, class_2960 value) {
        this.registry = registry;
        this.value = value;
    }

    /** of(registryKey, id) */
    public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        return method_29181(registry.value, id);
    }

    /** of(registryId, id) */
    @SuppressWarnings("unchecked")
    public static <T> class_5321<T> method_29181(class_2960 registry, class_2960 id) {
        return (class_5321<T>) INSTANCES.computeIfAbsent(registry + ":" + id, k -> new class_5321<>(registry, id));
    }

    /** ofRegistry */
    public static <T> class_5321<class_2378<T>> method_29180(class_2960 registry) {
        return method_29181(new class_2960("root"), registry);
    }

    /** getValue */
    public class_2960 method_29177() {
        return value;
    }

    @Override
    public String toString() {
        return "ResourceKey[" + registry + " / " + value + "]";
    }
}
