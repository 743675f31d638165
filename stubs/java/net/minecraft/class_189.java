/* Stand-in for the host: Minecraft 1.20.1's advancement.AdvancementFrame (intermediary class_189). Not the real game. */
package net.minecraft;

/** The frame of an advancement: task, challenge or goal. */
public enum class_189 {
    field_1254("task"),
    field_1250("challenge"),
    field_1249("goal");

    private final String field_1251;

    class_189(String id) {
        this.field_1251 = id;
    }

    public static class_189 method_833(String id) {
        for (class_189 f : values()) {
            if (f.field_1251.equals(id)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Unknown advancement frame " + id);
    }
}
