/* Stand-in for the host: Minecraft 1.20.1's state.property.Properties (intermediary class_2741). Not the real game. */
package net.minecraft;

import java.util.List;

/** The shared vanilla block-state properties the mod uses. */
public class class_2741 {
    public static final class_2746 field_12501 = class_2746.method_11825("inverted");
    public static final class_2746 field_12544 = class_2746.method_11825("has_record");
    public static final class_2746 field_12548 = class_2746.method_11825("lit");
    public static final class_2746 field_12484 = class_2746.method_11825("powered");
    public static final class_2753 field_12481 = new class_2753("facing",
            List.of(class_2350.field_11043, class_2350.field_11035, class_2350.field_11039, class_2350.field_11034));
    public static final class_2754<class_2756> field_12533 = class_2754.method_11850("half", class_2756.class);
    public static final class_2758 field_12532 = class_2758.method_11867("rotation", 0, 15);
    public static final class_2754<class_2350.class_2351> field_12496 = class_2754.method_11850("axis", class_2350.class_2351.class);
    public static final class_2754<class_2350.class_2351> field_12529 = class_2754.method_11849("axis", class_2350.class_2351.class,
            class_2350.class_2351.field_11048, class_2350.class_2351.field_11051);
}
