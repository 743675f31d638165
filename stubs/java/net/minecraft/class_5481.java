/* Stand-in for the host: Minecraft 1.20.1's text.OrderedText (intermediary class_5481). Not the real game. */
package net.minecraft;

/** A text as a sequence of styled code points, as renderers see it. */
@FunctionalInterface
public interface class_5481 {
    boolean accept(class_5224 visitor);
}
