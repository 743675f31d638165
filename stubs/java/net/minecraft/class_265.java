/* Stand-in for the host: Minecraft 1.20.1's util.shape.VoxelShape (intermediary class_265). Not the real game. */
package net.minecraft;

import java.util.List;

/** A shape as a list of boxes in block coordinates. */
public class class_265 {
    private final List<class_238> boxes;

    class_265(List<class_238> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public boolean method_1110() {
        return boxes.isEmpty();
    }

    /**
     * Returns the boxes exactly as built; Minecraft rebuilds the list from its voxel grid, so
     * boxes may come back merged or split there.
     */
    public List<class_238> method_1090() {
        return boxes;
    }

    public double method_1091(class_2350.class_2351 axis) {
        double min = Double.POSITIVE_INFINITY;
        for (class_238 b : boxes) {
            min = Math.min(min, axis == class_2350.class_2351.field_11048 ? b.field_1323 : axis == class_2350.class_2351.field_11052 ? b.field_1322 : b.field_1321);
        }
        return min;
    }

    public double method_1105(class_2350.class_2351 axis) {
        double max = Double.NEGATIVE_INFINITY;
        for (class_238 b : boxes) {
            max = Math.max(max, axis == class_2350.class_2351.field_11048 ? b.field_1320 : axis == class_2350.class_2351.field_11052 ? b.field_1325 : b.field_1324);
        }
        return max;
    }

    @Override
    public String toString() {
        return "VoxelShape" + boxes;
    }
}
