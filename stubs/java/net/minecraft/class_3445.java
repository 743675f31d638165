/* Stand-in for the host: Minecraft 1.20.1's stat.Stat (intermediary class_3445). Not the real game. */
package net.minecraft;

import java.util.Objects;

/** One statistic: a stat type and the value it counts (an item, a block, a custom id...). */
public class class_3445<T> {
    private final T field_15320;
    private final class_3448<T> field_15321;

    protected class_3445(class_3448<T> type, T value, class_3446 formatter) {
        this.field_15321 = type;
        this.field_15320 = value;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof class_3445<?> s && s.field_15321 == field_15321 && Objects.equals(s.field_15320, field_15320);
    }

    @Override
    public int hashCode() {
        return Objects.hash(field_15321, field_15320);
    }

    @Override
    public String toString() {
        return "Stat{" + field_15320 + "}";
    }
}
