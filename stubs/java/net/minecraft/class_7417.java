/* Stand-in for the host: Minecraft 1.20.1's text.TextContent (intermediary class_7417). Not the real game. */
package net.minecraft;

/** What a text shows, before style and siblings. */
public interface class_7417 {
    /** The plain string this content shows (host-only; the real host visits content). */
    String plainString();
}
