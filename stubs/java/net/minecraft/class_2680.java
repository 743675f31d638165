/* Stand-in for the host: Minecraft 1.20.1's block.BlockState (intermediary class_2680). Not the real game. */
package net.minecraft;

import com.google.common.collect.ImmutableMap;

/** A block with one combination of its property values. */
public class class_2680 extends class_4970.class_4971 {
    public class_2680(class_2248 block, ImmutableMap<class_2769<?>, Comparable<?>> entries) {
        super(block, entries);
    }

    @Override
    protected class_2680 method_26233() {
        return this;
    }
}
