/* Stand-in for the host: Minecraft 1.20.1's registry.DefaultedRegistry (intermediary class_7922). Not the real game. */
package net.minecraft;

/** A registry that answers unknown ids with a default value. */
public interface class_7922<T> extends class_2378<T> {
    /** getDefaultId */
    class_2960 method_10137();
}
