/* Stand-in for the host: Minecraft 1.20.1's entity.data.TrackedData (intermediary class_2940). Not the real game. */
package net.minecraft;

/** A key into an entity's data tracker. */
public class class_2940<T> {
    private final int field_13306;

    public class_2940(int id, class_2941<T> dataType) {
        this.field_13306 = id;
    }

    public int method_12713() { return field_13306; }
}
