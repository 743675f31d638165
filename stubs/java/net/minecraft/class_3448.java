/* Stand-in for the host: Minecraft 1.20.1's stat.StatType (intermediary class_3448). Not the real game. */
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

/** A kind of statistic over the values of a registry; makes one stat per value. */
public class class_3448<T> implements Iterable<class_3445<T>> {
    private final Map<T, class_3445<T>> field_15324 = new IdentityHashMap<>();

    public class_3448(class_2378<T> registry) {
    }

    public boolean method_14958(T value) {
        return field_15324.containsKey(value);
    }

    public class_3445<T> method_14955(T value, class_3446 formatter) {
        return field_15324.computeIfAbsent(value, v -> new class_3445<>(this, v, formatter));
    }

    public class_3445<T> method_14956(T value) {
        return method_14955(value, class_3446.field_16975);
    }

    @Override
    public Iterator<class_3445<T>> iterator() {
        return field_15324.values().iterator();
    }
}
