/* Stand-in for the host: Minecraft 1.20.1's state.property.DirectionProperty (intermediary class_2753). Not the real game. */
package net.minecraft;

import java.util.Collection;

/** An enum property over directions. */
public class class_2753 extends class_2754<class_2350> {
    protected class_2753(String name, Collection<class_2350> values) {
        super(name, class_2350.class, values);
    }
}
