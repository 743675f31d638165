/* Stand-in for the host: Minecraft 1.20.1's stat.StatFormatter (intermediary class_3446). Not the real game. */
package net.minecraft;

import java.text.NumberFormat;
import java.util.Locale;

/** Turns a stat value into display text. */
@FunctionalInterface
public interface class_3446 {
    class_3446 field_16975 = NumberFormat.getIntegerInstance(Locale.US)::format;

    String format(int value);
}
