/* Stand-in for the host: Minecraft 1.20.1's state.State (intermediary class_2688). Not the real game. */
package net.minecraft;

import com.google.common.collect.ImmutableMap;
import java.util.HashMap;
import java.util.Map;

/** One combination of property values of an owner (a block's state). */
public abstract class class_2688<O, S> {
    protected final O field_24739;
    private final ImmutableMap<class_2769<?>, Comparable<?>> field_24738;
    /** Every state of the same owner by its values; set by the state manager. */
    Map<Map<class_2769<?>, Comparable<?>>, S> field_24741;

    protected class_2688(O owner, ImmutableMap<class_2769<?>, Comparable<?>> entries) {
        this.field_24739 = owner;
        this.field_24738 = entries;
    }

    public ImmutableMap<class_2769<?>, Comparable<?>> method_11656() {
        return field_24738;
    }

    public boolean method_28498(class_2769<?> property) {
        return field_24738.containsKey(property);
    }

    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        Comparable<?> value = field_24738.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + field_24739);
        }
        return property.method_11902().cast(value);
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>, V extends T> S method_11657(class_2769<T> property, V value) {
        if (!field_24738.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + field_24739);
        }
        Map<class_2769<?>, Comparable<?>> wanted = new HashMap<>(field_24738);
        wanted.put(property, value);
        S state = field_24741.get(wanted);
        if (state == null) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + field_24739 + ", it is not an allowed value");
        }
        return state;
    }

    @Override
    public String toString() {
        // Minecraft prints the values as [name=value,...] using each property's value names; this
        // stub prints the map's own toString, in braces.
        return field_24739 + (field_24738.isEmpty() ? "" : field_24738.toString());
    }
}
