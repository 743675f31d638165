/* Stand-in for the host: Minecraft 1.20.1's text.Style (intermediary class_2583). Not the real game. */
package net.minecraft;

/** An immutable text style: a color (kept as a Formatting color here) and modifier flags (null = unset). */
public final class class_2583 {
    /** EMPTY */
    public static final class_2583 field_24360 = new class_2583(null, null, null, null, null, null);

    private final class_124 color;
    private final Boolean bold;
    private final Boolean italic;
    private final Boolean underlined;
    private final Boolean strikethrough;
    private final Boolean obfuscated;

    private class_2583(class_124 color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough, Boolean obfuscated) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
    }

    /** The color as a Formatting constant, or null (host-only: the real host keeps a TextColor). */
    public class_124 getColorFormatting() {
        return color;
    }

    /** withColor(Formatting) */
    public class_2583 method_10977(class_124 c) {
        return new class_2583(c, bold, italic, underlined, strikethrough, obfuscated);
    }

    /** withItalic */
    public class_2583 method_10978(Boolean i) {
        return new class_2583(color, bold, i, underlined, strikethrough, obfuscated);
    }

    Boolean[] flags() {
        return new Boolean[] {bold, italic, underlined, strikethrough, obfuscated};
    }

    /** Builds a style from a color and the five flags (host-only; used by the text serializer). */
    static class_2583 of(class_124 color, Boolean[] f) {
        return new class_2583(color, f[0], f[1], f[2], f[3], f[4]);
    }

    /** withFormatting: a color replaces the color, a modifier sets its flag, RESET clears all. */
    public class_2583 method_27706(class_124 f) {
        if (f == class_124.field_1070) {
            return field_24360;
        }
        if (f.method_543()) {
            return method_10977(f);
        }
        Boolean[] flags = flags();
        int i = switch (f) {
            case field_1067 -> 0;
            case field_1056 -> 1;
            case field_1073 -> 2;
            case field_1055 -> 3;
            default -> 4;
        };
        flags[i] = true;
        return of(color, flags);
    }

    /** withFormatting(Formatting...) */
    public class_2583 method_27705(class_124... fs) {
        class_2583 s = this;
        for (class_124 f : fs) {
            s = s.method_27706(f);
        }
        return s;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2583 s && s.color == color && java.util.Arrays.equals(s.flags(), flags());
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    @Override
    public String toString() {
        return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + "}";
    }
}
