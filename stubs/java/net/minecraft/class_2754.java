/* Stand-in for the host: Minecraft 1.20.1's state.property.EnumProperty (intermediary class_2754). Not the real game. */
package net.minecraft;

import com.google.common.collect.ImmutableSet;
import java.util.Arrays;
import java.util.Collection;

/** A property over the constants of a string-identifiable enum. */
public class class_2754<T extends Enum<T> & class_3542> extends class_2769<T> {
    private final ImmutableSet<T> field_12595;

    protected class_2754(String name, Class<T> type, Collection<T> values) {
        super(name, type);
        this.field_12595 = ImmutableSet.copyOf(values);
    }

    public static <T extends Enum<T> & class_3542> class_2754<T> method_11850(String name, Class<T> type) {
        return new class_2754<>(name, type, Arrays.asList(type.getEnumConstants()));
    }

    @SafeVarargs
    public static <T extends Enum<T> & class_3542> class_2754<T> method_11849(String name, Class<T> type, T... values) {
        return new class_2754<>(name, type, Arrays.asList(values));
    }

    @Override
    public Collection<T> method_11898() {
        return field_12595;
    }

    @Override
    public String method_11901(T value) {
        return value.method_15434();
    }
}
