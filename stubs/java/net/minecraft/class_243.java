/* Stand-in for the host: Minecraft 1.20.1's util.math.Vec3d (intermediary class_243). Not the real game. */
package net.minecraft;

import org.joml.Vector3f;

/** An immutable double vector. */
public class class_243 implements class_2374 {
    /** ZERO */
    public static final class_243 field_1353 = new class_243(0, 0, 0);
    public final double field_1352;
    public final double field_1351;
    public final double field_1350;

    public class_243(double x, double y, double z) {
        this.field_1352 = x;
        this.field_1351 = y;
        this.field_1350 = z;
    }

    /** ofCenter */
    public static class_243 method_24953(class_2382 v) {
        return new class_243(v.method_10263() + 0.5, v.method_10264() + 0.5, v.method_10260() + 0.5);
    }

    /** of */
    public static class_243 method_24954(class_2382 v) {
        return new class_243(v.method_10263(), v.method_10264(), v.method_10260());
    }

    /** unpackRgb: 0xRRGGBB to components in 0..1. */
    public static class_243 method_24457(int rgb) {
        return new class_243((rgb >> 16 & 255) / 255.0, (rgb >> 8 & 255) / 255.0, (rgb & 255) / 255.0);
    }

    @Override
    public double method_10216() {
        return field_1352;
    }

    @Override
    public double method_10214() {
        return field_1351;
    }

    @Override
    public double method_10215() {
        return field_1350;
    }

    public class_243 method_1031(double x, double y, double z) {
        return new class_243(field_1352 + x, field_1351 + y, field_1350 + z);
    }

    public class_243 method_1019(class_243 v) {
        return method_1031(v.field_1352, v.field_1351, v.field_1350);
    }

    public class_243 method_1020(class_243 v) {
        return method_1031(-v.field_1352, -v.field_1351, -v.field_1350);
    }

    public class_243 method_1021(double f) {
        return method_18805(f, f, f);
    }

    public class_243 method_18805(double x, double y, double z) {
        return new class_243(field_1352 * x, field_1351 * y, field_1350 * z);
    }

    public double method_1026(class_243 v) {
        return field_1352 * v.field_1352 + field_1351 * v.field_1351 + field_1350 * v.field_1350;
    }

    public class_243 method_1036(class_243 v) {
        return new class_243(field_1351 * v.field_1350 - field_1350 * v.field_1351,
                field_1350 * v.field_1352 - field_1352 * v.field_1350, field_1352 * v.field_1351 - field_1351 * v.field_1352);
    }

    public double method_1027() {
        return method_1026(this);
    }

    public double method_1033() {
        return Math.sqrt(method_1027());
    }

    public double method_37268() {
        return field_1352 * field_1352 + field_1350 * field_1350;
    }

    public class_243 method_1029() {
        double len = method_1033();
        return len < 1.0E-4 ? field_1353 : new class_243(field_1352 / len, field_1351 / len, field_1350 / len);
    }

    /** squaredDistanceTo */
    public double method_1025(class_243 v) {
        return method_1020(v).method_1027();
    }

    /** squaredDistanceTo(x, y, z) */
    public double method_1028(double x, double y, double z) {
        return method_1025(new class_243(x, y, z));
    }

    public Vector3f method_46409() {
        return new Vector3f((float) field_1352, (float) field_1351, (float) field_1350);
    }

    /**
     * Compares coordinates with ==, so NaN never equals itself and 0.0 equals -0.0, unlike the
     * game, which compares each coordinate with Double.compare.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof class_243 v && v.field_1352 == field_1352 && v.field_1351 == field_1351 && v.field_1350 == field_1350;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(field_1352, field_1351, field_1350);
    }

    @Override
    public String toString() {
        return "(" + field_1352 + ", " + field_1351 + ", " + field_1350 + ")";
    }
}
