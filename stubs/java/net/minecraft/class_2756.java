/* Stand-in for the host: Minecraft 1.20.1's block.enums.DoubleBlockHalf (intermediary class_2756). Not the real game. */
package net.minecraft;

/** Upper or lower half of a two-block-tall block. */
public enum class_2756 implements class_3542 {
    field_12609("upper"),
    field_12607("lower");

    private final String name;

    class_2756(String name) {
        this.name = name;
    }

    @Override
    public String method_15434() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
