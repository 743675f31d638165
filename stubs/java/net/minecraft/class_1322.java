/* Stand-in for the host: Minecraft 1.20.1's entity.attribute.EntityAttributeModifier (intermediary class_1322). Not the real game. */
package net.minecraft;

import java.util.UUID;

/** A change to an attribute's value (the stand-in applies none). */
public class class_1322 {
    public class_1322(UUID id, String name, double value, class_1323 operation) {
    }

    /** How a modifier combines with the base value. */
    public static enum class_1323 {
        field_6328,
        field_6330,
        field_6331;
    }
}
