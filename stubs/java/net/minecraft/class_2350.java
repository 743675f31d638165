/* Stand-in for the host: Minecraft 1.20.1's util.math.Direction (intermediary class_2350). Not the real game. */
package net.minecraft;

/** The six block faces. */
public enum class_2350 implements class_3542 {
    field_11033("down", 1, -1, 0, -1, 0),
    field_11036("up", 0, -1, 0, 1, 0),
    field_11043("north", 3, 2, 0, 0, -1),
    field_11035("south", 2, 0, 0, 0, 1),
    field_11039("west", 5, 1, -1, 0, 0),
    field_11034("east", 4, 3, 1, 0, 0);

    private static final class_2350[] HORIZONTAL = {field_11035, field_11039, field_11043, field_11034};
    private final String name;
    private final int opposite;
    private final int horizontal;
    private final class_2382 vector;

    class_2350(String name, int opposite, int horizontal, int x, int y, int z) {
        this.name = name;
        this.opposite = opposite;
        this.horizontal = horizontal;
        this.vector = new class_2382(x, y, z);
    }

    /** fromHorizontal: 0 south, 1 west, 2 north, 3 east (wrapping). */
    public static class_2350 method_10139(int index) {
        // Wraps with floorMod, so -1 gives east; the game takes the absolute value of the
        // remainder, so -1 gives west there.
        return HORIZONTAL[Math.floorMod(index, 4)];
    }

    /** fromRotation: the horizontal facing of a yaw in degrees. */
    public static class_2350 method_10150(double yaw) {
        return method_10139((int) Math.floor(yaw / 90.0 + 0.5) & 3);
    }

    /** getFacing: the direction closest to a vector. */
    public static class_2350 method_10142(double x, double y, double z) {
        class_2350 best = field_11043;
        // Starting at negative infinity makes a zero vector give down; the game starts at
        // Float.MIN_VALUE and gives north for it.
        double bestDot = Double.NEGATIVE_INFINITY;
        for (class_2350 d : values()) {
            double dot = x * d.method_10148() + y * d.method_10164() + z * d.method_10165();
            if (dot > bestDot) {
                bestDot = dot;
                best = d;
            }
        }
        return best;
    }

    /** getHorizontal */
    public int method_10161() {
        return horizontal;
    }

    public int method_10148() {
        return vector.method_10263();
    }

    public int method_10164() {
        return vector.method_10264();
    }

    public int method_10165() {
        return vector.method_10260();
    }

    /** getOpposite */
    public class_2350 method_10153() {
        return values()[opposite];
    }

    /** rotateYClockwise: vertical directions throw, as in the game. */
    public class_2350 method_10170() {
        if (horizontal < 0) {
            throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        }
        return method_10139(horizontal + 1);
    }

    /** rotateYCounterclockwise */
    public class_2350 method_10160() {
        if (horizontal < 0) {
            throw new IllegalStateException("Unable to get CCW facing of " + this);
        }
        return method_10139(horizontal + 3);
    }

    /** getAxis */
    public class_2351 method_10166() {
        return vector.method_10263() != 0 ? class_2351.field_11048 : vector.method_10264() != 0 ? class_2351.field_11052 : class_2351.field_11051;
    }

    /** asRotation: yaw degrees of a horizontal direction (south 0). */
    public float method_10144() {
        return (horizontal & 3) * 90;
    }

    @Override
    public String method_15434() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    /** Direction.Axis */
    public enum class_2351 implements class_3542 {
        field_11048("x"),
        field_11052("y"),
        field_11051("z");

        private final String name;

        class_2351(String name) {
            this.name = name;
        }

        /** isHorizontal */
        public boolean method_10179() {
            return this != field_11052;
        }

        @Override
        public String method_15434() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
