/* Stand-in for the host: Minecraft 1.20.1's util.BlockRotation (intermediary class_2470). Not the real game. */
package net.minecraft;

/** A rotation about the Y axis by quarter turns. */
public enum class_2470 implements class_3542 {
    field_11467("none", 0),
    field_11463("clockwise_90", 1),
    field_11464("180", 2),
    field_11465("counterclockwise_90", 3);

    private final String id;
    private final int quarters;

    class_2470(String id, int quarters) {
        this.id = id;
        this.quarters = quarters;
    }

    /** rotate(Direction): vertical directions stay. */
    public class_2350 method_10503(class_2350 d) {
        return d.method_10166() == class_2350.class_2351.field_11052 ? d : class_2350.method_10139(d.method_10161() + quarters);
    }

    /** rotate(rotation, fullTurn) */
    public int method_10502(int rotation, int fullTurn) {
        return (rotation + fullTurn * quarters / 4) % fullTurn;
    }

    @Override
    public String method_15434() {
        return id;
    }
}
