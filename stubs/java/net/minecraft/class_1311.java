/* Stand-in for the host: Minecraft 1.20.1's entity.SpawnGroup (intermediary class_1311). Not the real game. */
package net.minecraft;

/** Spawn categories of entity types. */
public enum class_1311 implements class_3542 {
    /** MONSTER */
    field_6302("monster"),
    /** CREATURE */
    field_6294("creature"),
    /** MISC */
    field_17715("misc");

    private final String name;

    class_1311(String name) {
        this.name = name;
    }

    @Override
    public String method_15434() {
        return name;
    }
}
