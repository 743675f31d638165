/* Stand-in for the host: Minecraft 1.20.1's entity.attribute.EntityAttribute (intermediary class_1320). Not the real game. */
package net.minecraft;

/** An entity attribute with a default value. */
public class class_1320 {
    private final double field_23697;

    public class_1320(String translationKey, double fallback) {
        this.field_23697 = fallback;
    }

    public double method_6169() { return field_23697; }
}
