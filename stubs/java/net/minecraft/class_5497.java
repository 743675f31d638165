/* Stand-in for the host: Minecraft 1.20.1's structure.processor.StructureProcessorList (intermediary class_5497). Not the real game. */
package net.minecraft;

import java.util.List;

/** The processors a template is placed through, in order. */
public class class_5497 {
    private final List<class_3491> field_26662;

    public class_5497(List<class_3491> list) {
        this.field_26662 = list;
    }

    public List<class_3491> method_31027() {
        return field_26662;
    }
}
