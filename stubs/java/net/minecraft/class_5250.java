/* Stand-in for the host: Minecraft 1.20.1's text.MutableText (intermediary class_5250). Not the real game. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

/** A text whose style and siblings can be changed. */
public class class_5250 implements class_2561 {
    private final class_7417 content;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.field_24360;

    class_5250(class_7417 content) {
        this.content = content;
    }

    /** of */
    public static class_5250 method_43477(class_7417 content) {
        return new class_5250(content);
    }

    @Override
    public class_7417 method_10851() {
        return content;
    }

    @Override
    public class_2583 method_10866() {
        return style;
    }

    @Override
    public List<class_2561> method_10855() {
        return siblings;
    }

    /** setStyle */
    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    /** append(Text) */
    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    /** append(String) */
    public class_5250 method_27693(String text) {
        return method_10852(class_2561.method_43470(text));
    }

    /** styled */
    public class_5250 method_27694(UnaryOperator<class_2583> f) {
        return method_10862(f.apply(style));
    }

    /** formatted */
    public class_5250 method_27692(class_124 f) {
        return method_10862(style.method_27706(f));
    }

    /** formatted(Formatting...) */
    public class_5250 method_27695(class_124... fs) {
        return method_10862(style.method_27705(fs));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_5250 t && t.content.equals(content) && t.style.equals(style) && t.siblings.equals(siblings);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(content, style, siblings);
    }

    @Override
    public String toString() {
        // Always writes content, siblings and style in this one fixed form, while the game's text
        // leaves an empty style and an empty sibling list out of its string.
        return "text{" + content + ", siblings=" + siblings + ", style=" + style + "}";
    }
}
