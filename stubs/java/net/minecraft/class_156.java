/* Stand-in for the host: Minecraft 1.20.1's util.Util (intermediary class_156). Not the real game. */
package net.minecraft;

/** Utilities; the stand-in has only the game's millisecond clock and translation keys. */
public final class class_156 {
    /** Host-only: milliseconds added to the clock, so tests can let time pass without waiting. Only ever raise it. */
    public static long skew;

    private class_156() {
    }

    public static long method_658() {
        return System.nanoTime() / 1_000_000L + skew;
    }

    /** createTranslationKey: {@code type.namespace.path}, with '/' in the path turned into '.'. */
    public static String method_646(String type, class_2960 id) {
        return type + "." + id.method_12836() + "." + id.method_12832().replace('/', '.');
    }
}
