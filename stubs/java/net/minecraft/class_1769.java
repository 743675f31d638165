/* Stand-in for the host: Minecraft 1.20.1's item.DyeItem (intermediary class_1769). Not the real game. */
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

/** A dye of one colour; constructing one makes it the dye of its colour. */
public class class_1769 extends class_1792 {
    private static final Map<class_1767, class_1769> field_7968 = new EnumMap<>(class_1767.class);

    public class_1769(class_1767 color, class_1792.class_1793 settings) {
        super(settings);
        field_7968.put(color, this);
    }

    public static class_1769 method_7803(class_1767 color) { return field_7968.get(color); }
}
