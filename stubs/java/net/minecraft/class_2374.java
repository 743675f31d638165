/* Stand-in for the host: Minecraft 1.20.1's util.math.Position (intermediary class_2374). Not the real game. */
package net.minecraft;

/** A point in space. */
public interface class_2374 {
    double method_10216();

    double method_10214();

    double method_10215();
}
