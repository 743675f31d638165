/* Stand-in for the host: Minecraft 1.20.1's structure.StructurePiece (intermediary class_3443). Not the real game. */
package net.minecraft;

/** One piece of a generated structure, with its bounding box. */
public abstract class class_3443 {
    protected class_3341 field_15315;

    /** Stand-in shape: no piece type or chain length. */
    protected class_3443(class_3341 boundingBox) {
        this.field_15315 = boundingBox;
    }

    public class_3341 method_14935() {
        return field_15315;
    }
}
