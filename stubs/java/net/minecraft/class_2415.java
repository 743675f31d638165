/* Stand-in for the host: Minecraft 1.20.1's util.BlockMirror (intermediary class_2415). Not the real game. */
package net.minecraft;

/** A mirroring of a structure. */
public enum class_2415 implements class_3542 {
    field_11302("none"),
    field_11300("left_right"),
    field_11301("front_back");

    private final String id;

    class_2415(String id) {
        this.id = id;
    }

    /** mirror(rotation, fullTurn) */
    public int method_10344(int rotation, int fullTurn) {
        int half = fullTurn / 2;
        int j = rotation > half ? rotation - fullTurn : rotation;
        return switch (this) {
            case field_11301 -> (fullTurn - j) % fullTurn;
            case field_11300 -> (half - j + fullTurn) % fullTurn;
            default -> rotation;
        };
    }

    /** getRotation: the rotation that mirrors a facing. */
    public class_2470 method_10345(class_2350 d) {
        class_2350.class_2351 axis = d.method_10166();
        return this == field_11300 && axis == class_2350.class_2351.field_11051 || this == field_11301 && axis == class_2350.class_2351.field_11048
                ? class_2470.field_11464 : class_2470.field_11467;
    }

    @Override
    public String method_15434() {
        return id;
    }
}
