/* Stand-in for the host: Minecraft 1.20.1's structure.StructureStart (intermediary class_3449). Not the real game. */
package net.minecraft;

import java.util.List;

/** A generated structure: its pieces. */
public final class class_3449 {
    private final List<class_3443> field_34940;

    /** Stand-in shape: no structure, chunk position or references. */
    public class_3449(List<class_3443> children) {
        this.field_34940 = List.copyOf(children);
    }

    public List<class_3443> method_14963() {
        return field_34940;
    }

    public boolean method_16657() {
        return !field_34940.isEmpty();
    }
}
