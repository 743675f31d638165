/* Stand-in for the host: Minecraft 1.20.1's item.ArmorItem (intermediary class_1738). Not the real game. */
package net.minecraft;

/** A piece of armour. */
public class class_1738 extends class_1792 implements class_5151 {
    protected final class_8051 field_41933;
    protected final class_1741 field_7881;

    public class_1738(class_1741 material, class_8051 type, class_1792.class_1793 settings) {
        super(settings.method_7895(material.method_48402(type)));
        this.field_7881 = material;
        this.field_41933 = type;
    }

    @Override public class_1304 method_7685() { return field_41933.method_48399(); }

    /** The four armour pieces. */
    public static enum class_8051 {
        field_41934(class_1304.field_6169, "helmet"),
        field_41935(class_1304.field_6174, "chestplate"),
        field_41936(class_1304.field_6172, "leggings"),
        field_41937(class_1304.field_6166, "boots");

        private final class_1304 field_41938;

        class_8051(class_1304 slot, String name) {
            this.field_41938 = slot;
        }

        public class_1304 method_48399() { return field_41938; }
    }
}
