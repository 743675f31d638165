/* Stand-in for the host: Minecraft 1.20.1's state.property.Property (intermediary class_2769). Not the real game. */
package net.minecraft;

import java.util.Collection;

/** A named block-state property with a fixed set of values. */
public abstract class class_2769<T extends Comparable<T>> {
    private final Class<T> field_24742;
    private final String field_24743;

    protected class_2769(String name, Class<T> type) {
        this.field_24743 = name;
        this.field_24742 = type;
    }

    public String method_11899() {
        return field_24743;
    }

    public Class<T> method_11902() {
        return field_24742;
    }

    public abstract Collection<T> method_11898();

    public abstract String method_11901(T value);

    @Override
    public String toString() {
        return field_24743;
    }
}
