/* Stand-in for the host: Minecraft 1.20.1's entity.data.DataTracker (intermediary class_2945). Not the real game. */
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** An entity's tracked values, kept in memory. */
public class class_2945 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final class_1297 field_13333;
    private final Map<Integer, Object> values = new HashMap<>();

    public class_2945(class_1297 entity) {
        this.field_13333 = entity;
    }

    public static <T> class_2940<T> method_12791(Class<? extends class_1297> entityClass, class_2941<T> handler) {
        return new class_2940<>(NEXT_ID.getAndIncrement(), handler);
    }

    public <T> void method_12784(class_2940<T> key, T value) {
        if (values.containsKey(key.method_12713())) throw new IllegalArgumentException("Duplicate id value for " + key.method_12713() + "!");
        values.put(key.method_12713(), value);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> key) {
        if (!values.containsKey(key.method_12713())) throw new NullPointerException("Unknown data key " + key.method_12713() + " on " + field_13333);
        return (T) values.get(key.method_12713());
    }

    /** Stand-in plumbing: takes every value of {@code other}, as the tracked-data packet carries them to a client's copy. */
    public void copyFrom(class_2945 other) {
        values.putAll(other.values);
    }

    public <T> void method_12778(class_2940<T> key, T value) {
        method_12789(key);
        values.put(key.method_12713(), value);
    }
}
