/* Stand-in for the host: Minecraft 1.20.1's block.StairsBlock (intermediary class_2510). Not the real game. */
package net.minecraft;

/** Stairs made from a base block's state (no stair properties in the stand-in). */
public class class_2510 extends class_2248 {
    protected class_2510(class_2680 baseBlockState, class_4970.class_2251 settings) {
        super(settings);
    }
}
