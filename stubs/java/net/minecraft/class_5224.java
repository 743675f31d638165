/* Stand-in for the host: Minecraft 1.20.1's text.CharacterVisitor (intermediary class_5224). Not the real game. */
package net.minecraft;

/** Receives the styled code points of an OrderedText. */
@FunctionalInterface
public interface class_5224 {
    boolean accept(int index, class_2583 style, int codePoint);
}
