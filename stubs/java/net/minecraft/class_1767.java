/* Stand-in for the host: Minecraft 1.20.1's util.DyeColor (intermediary class_1767). Not the real game. */
package net.minecraft;

/** The sixteen dye colors. */
public enum class_1767 implements class_3542 {
    field_7952("white"),
    field_7946("orange"),
    field_7958("magenta"),
    field_7951("light_blue"),
    field_7947("yellow"),
    field_7961("lime"),
    field_7954("pink"),
    field_7944("gray"),
    field_7967("light_gray"),
    field_7955("cyan"),
    field_7945("purple"),
    field_7966("blue"),
    field_7957("brown"),
    field_7942("green"),
    field_7964("red"),
    field_7963("black");

    private final String name;

    class_1767(String name) {
        this.name = name;
    }

    public String method_7792() {
        return name;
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
