/* Stand-in for the host: Minecraft 1.20.1's text.TranslatableTextContent (intermediary class_2588). Not the real game. */
package net.minecraft;

import java.util.Arrays;

/** A translation key with arguments. No language is loaded, so it shows its key (or fallback). */
public class class_2588 implements class_7417 {
    private final String key;
    private final String fallback;
    private final Object[] args;

    public class_2588(String key, String fallback, Object[] args) {
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    /** getKey */
    public String method_11022() {
        return key;
    }

    /** getFallback */
    public String method_48323() {
        return fallback;
    }

    /** getArgs */
    public Object[] method_11023() {
        return args;
    }

    @Override
    public String plainString() {
        return fallback != null ? fallback : key;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2588 t && t.key.equals(key) && java.util.Objects.equals(t.fallback, fallback)
                && Arrays.equals(t.args, args);
    }

    @Override
    public int hashCode() {
        return key.hashCode() * 31 + Arrays.hashCode(args);
    }

    @Override
    public String toString() {
        return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}";
    }
}
