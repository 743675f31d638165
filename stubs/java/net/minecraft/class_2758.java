/* Stand-in for the host: Minecraft 1.20.1's state.property.IntProperty (intermediary class_2758). Not the real game. */
package net.minecraft;

import com.google.common.collect.ImmutableSet;
import java.util.Collection;

/** An integer property over min..max. */
public class class_2758 extends class_2769<Integer> {
    private final ImmutableSet<Integer> field_12614;

    protected class_2758(String name, int min, int max) {
        super(name, Integer.class);
        ImmutableSet.Builder<Integer> values = ImmutableSet.builder();
        for (int i = min; i <= max; i++) {
            values.add(i);
        }
        this.field_12614 = values.build();
    }

    public static class_2758 method_11867(String name, int min, int max) {
        return new class_2758(name, min, max);
    }

    @Override
    public Collection<Integer> method_11898() {
        return field_12614;
    }

    @Override
    public String method_11901(Integer value) {
        return value.toString();
    }
}
