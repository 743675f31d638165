/* Stand-in for the host: Minecraft 1.20.1's advancement.AdvancementDisplay (intermediary class_185). Not the real game. */
package net.minecraft;

/** How an advancement shows: icon, title, description, frame, flags. */
public class class_185 {
    private final class_2561 field_1240;
    private final class_2561 field_1242;
    private final class_189 field_1237;
    private final boolean field_1236;

    public class_185(class_1799 icon, class_2561 title, class_2561 description, class_2960 background,
                     class_189 frame, boolean showToast, boolean announceToChat, boolean hidden) {
        this.field_1240 = title;
        this.field_1242 = description;
        this.field_1237 = frame;
        this.field_1236 = hidden;
    }

    public class_2561 method_811() {
        return field_1240;
    }

    public class_2561 method_817() {
        return field_1242;
    }

    public class_189 method_815() {
        return field_1237;
    }

    public boolean method_824() {
        return field_1236;
    }
}
