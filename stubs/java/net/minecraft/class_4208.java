/* Stand-in for the host: Minecraft 1.20.1's util.math.GlobalPos (intermediary class_4208). Not the real game. */
package net.minecraft;

import java.util.Objects;

/** A block position in a given world. */
public final class class_4208 {
    private final class_5321<class_1937> dimension;
    private final class_2338 pos;

    private class_4208(class_5321<class_1937> dimension, class_2338 pos) {
        this.dimension = dimension;
        this.pos = pos;
    }

    /** create */
    public static class_4208 method_19443(class_5321<class_1937> dimension, class_2338 pos) {
        return new class_4208(dimension, pos);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_4208 g && g.dimension == dimension && g.pos.equals(pos);
    }

    @Override
    public int hashCode() {
        return Objects.hash(dimension, pos);
    }

    @Override
    public String toString() {
        return dimension + " " + pos;
    }
}
