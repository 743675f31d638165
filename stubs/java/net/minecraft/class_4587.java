/* Stand-in for the host: Minecraft 1.20.1's client.util.math.MatrixStack (intermediary class_4587). Not the real game. */
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** A stack of position and normal matrices, as in the game. */
public class class_4587 {
    private final Deque<class_4665> field_20898 = new ArrayDeque<>();

    public class_4587() {
        field_20898.add(new class_4665(new Matrix4f(), new Matrix3f()));
    }

    public void method_46416(float x, float y, float z) {
        field_20898.getLast().field_21327.translate(x, y, z);
    }

    public void method_22904(double x, double y, double z) {
        method_46416((float) x, (float) y, (float) z);
    }

    public void method_22905(float x, float y, float z) {
        class_4665 e = field_20898.getLast();
        e.field_21327.scale(x, y, z);
        if (x == y && y == z) {
            if (x < 0) {
                e.field_21328.scale(-1);
            }
            return;
        }
        float ix = 1 / x, iy = 1 / y, iz = 1 / z;
        float k = (float) Math.cbrt(ix * iy * iz);
        e.field_21328.scale(k * ix, k * iy, k * iz);
    }

    public void method_22907(Quaternionf rotation) {
        class_4665 e = field_20898.getLast();
        e.field_21327.rotate(rotation);
        e.field_21328.rotate(rotation);
    }

    public void method_22903() {
        class_4665 e = field_20898.getLast();
        field_20898.addLast(new class_4665(new Matrix4f(e.field_21327), new Matrix3f(e.field_21328)));
    }

    public void method_22909() {
        field_20898.removeLast();
    }

    public class_4665 method_23760() {
        return field_20898.getLast();
    }

    /** One entry of the stack: a position matrix and a normal matrix. */
    public static final class class_4665 {
        final Matrix4f field_21327;
        final Matrix3f field_21328;

        class_4665(Matrix4f positionMatrix, Matrix3f normalMatrix) {
            this.field_21327 = positionMatrix;
            this.field_21328 = normalMatrix;
        }

        public Matrix4f method_23761() {
            return field_21327;
        }

        public Matrix3f method_23762() {
            return field_21328;
        }
    }
}
