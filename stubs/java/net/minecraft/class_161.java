/* Stand-in for the host: Minecraft 1.20.1's advancement.Advancement (intermediary class_161). Not the real game. */
package net.minecraft;

/** An advancement: id, parent, display and the criteria names that must be met (requirements). */
public class class_161 {
    private final class_2960 field_1144;
    private final class_161 field_1143;
    private final class_185 field_1146;
    private final String[][] field_1142;

    /** Stand-in shape: rewards and criterion conditions are left out; each requirement is a group of criteria, any of which completes it. */
    public class_161(class_2960 id, class_161 parent, class_185 display, String[][] requirements) {
        this.field_1144 = id;
        this.field_1143 = parent;
        this.field_1146 = display;
        this.field_1142 = requirements;
    }

    public class_2960 method_688() {
        return field_1144;
    }

    public class_161 method_687() {
        return field_1143;
    }

    public class_185 method_686() {
        return field_1146;
    }

    public String[][] method_680() {
        return field_1142;
    }

    @Override
    public String toString() {
        return "Advancement{" + field_1144 + "}";
    }
}
