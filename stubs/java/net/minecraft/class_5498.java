/* Stand-in for the host: Minecraft 1.20.1's client.option.Perspective (intermediary class_5498). Not the real game. */
package net.minecraft;

/** The camera perspective. */
public enum class_5498 {
    field_26664(true),
    field_26665(false),
    field_26666(false);

    private final boolean field_26668;

    class_5498(boolean firstPerson) {
        this.field_26668 = firstPerson;
    }

    public boolean method_31034() {
        return field_26668;
    }
}
