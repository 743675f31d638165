package com.example.compat;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.class_238;
import net.minecraft.class_2350;
import net.minecraft.class_259;
import net.minecraft.class_265;

/**
 * Turns a shape drawn facing north into the shape for every horizontal facing.
 */
public final class ShapeCompat {
    private ShapeCompat() {}

    /**
     * North keeps the shape as given; east, south and west are it turned clockwise (seen from above)
     * about the block centre once, twice and three times. The inverse of
     * {@code FacingDecorBlock.localHit}.
     */
    public static Map<class_2350, class_265> rotateHorizontal(class_265 northShape) {
        Map<class_2350, class_265> shapes = new EnumMap<>(class_2350.class);
        class_265 shape = northShape;
        shapes.put(class_2350.field_11043, shape);
        for (class_2350 facing : new class_2350[] {class_2350.field_11034, class_2350.field_11035, class_2350.field_11039}) {
            shape = clockwise(shape);
            shapes.put(facing, shape);
        }
        return shapes;
    }

    /** (x, z) -> (1 - z, x) for every box of the shape. */
    private static class_265 clockwise(class_265 shape) {
        class_265 turned = class_259.method_1073();
        for (class_238 b : shape.method_1090()) {
            turned = class_259.method_1084(turned, class_259.method_1081(1 - b.field_1324, b.field_1322, b.field_1323,
                    1 - b.field_1321, b.field_1325, b.field_1320));
        }
        return turned;
    }
}
