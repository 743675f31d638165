/* Stand-in for the host: Minecraft 1.20.1's state.property.BooleanProperty (intermediary class_2746). Not the real game. */
package net.minecraft;

import com.google.common.collect.ImmutableSet;
import java.util.Collection;

/** A true/false property (true first, as in Minecraft). */
public class class_2746 extends class_2769<Boolean> {
    private final ImmutableSet<Boolean> field_12575 = ImmutableSet.of(true, false);

    protected class_2746(String name) {
        super(name, Boolean.class);
    }

    public static class_2746 method_11825(String name) {
        return new class_2746(name);
    }

    @Override
    public Collection<Boolean> method_11898() {
        return field_12575;
    }

    @Override
    public String method_11901(Boolean value) {
        return value.toString();
    }
}
