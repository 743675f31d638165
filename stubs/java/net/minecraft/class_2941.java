/* Stand-in for the host: Minecraft 1.20.1's entity.data.TrackedDataHandler (intermediary class_2941). Not the real game. */
package net.minecraft;

/** The type of a tracked value. */
public interface class_2941<T> {
}
