/* Stand-in for the host: Minecraft 1.20.1's util.shape.VoxelShapes (intermediary class_259). Not the real game. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Shape factories and unions. */
public final class class_259 {
    private static final class_265 field_1384 = new class_265(List.of());
    private static final class_265 field_1385 = new class_265(List.of(new class_238(0, 0, 0, 1, 1, 1)));

    public static class_265 method_1073() {
        return field_1384;
    }

    public static class_265 method_1077() {
        return field_1385;
    }

    public static class_265 method_1081(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        if (minX > maxX || minY > maxY || minZ > maxZ) {
            throw new IllegalArgumentException("The min values need to be smaller or equals to the max values");
        }
        return method_1078(new class_238(minX, minY, minZ, maxX, maxY, maxZ));
    }

    public static class_265 method_1078(class_238 box) {
        return new class_265(List.of(box));
    }

    public static class_265 method_1084(class_265 first, class_265 second) {
        return method_17786(first, second);
    }

    /**
     * Unlike Minecraft, which merges the shapes with a boolean OR, this stub just concatenates
     * their box lists, so overlaps and duplicates stay separate.
     */
    public static class_265 method_17786(class_265 first, class_265... others) {
        List<class_238> boxes = new ArrayList<>(first.method_1090());
        for (class_265 shape : others) {
            boxes.addAll(shape.method_1090());
        }
        return new class_265(boxes);
    }
}
