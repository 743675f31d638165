/* Stand-in for the host: Minecraft 1.20.1's text.LiteralTextContent (intermediary class_2585). Not the real game. */
package net.minecraft;

/** A literal string. */
public record class_2585(String comp_737) implements class_7417 {
    @Override
    public String plainString() {
        return comp_737;
    }
}
