/* Stand-in for the host: Minecraft 1.20.1's util.StringIdentifiable (intermediary class_3542). Not the real game. */
package net.minecraft;

/** A value with a lowercase string name (block state property values). */
public interface class_3542 {
    /** asString */
    String method_15434();
}
