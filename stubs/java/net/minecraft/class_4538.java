/* Stand-in for the host: Minecraft 1.20.1's world.WorldView (intermediary class_4538). Not the real game. */
package net.minecraft;

/** A readable world. */
public interface class_4538 extends class_1920, class_1941, class_8235 {
    class_5455 method_30349();

    boolean method_8608();
}
