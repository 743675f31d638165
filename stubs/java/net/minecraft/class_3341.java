/* Stand-in for the host: Minecraft 1.20.1's util.math.BlockBox (intermediary class_3341). Not the real game. */
package net.minecraft;

/** An inclusive box of block positions. */
public class class_3341 {
    private final int field_14380;
    private final int field_14379;
    private final int field_14378;
    private final int field_14377;
    private final int field_14376;
    private final int field_14381;

    /**
     * Inverted bounds are swapped here without any message; the game swaps them too but logs an
     * error first.
     */
    public class_3341(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        this.field_14380 = Math.min(minX, maxX);
        this.field_14379 = Math.min(minY, maxY);
        this.field_14378 = Math.min(minZ, maxZ);
        this.field_14377 = Math.max(minX, maxX);
        this.field_14376 = Math.max(minY, maxY);
        this.field_14381 = Math.max(minZ, maxZ);
    }

    public boolean method_14662(class_2382 pos) {
        return pos.method_10263() >= field_14380 && pos.method_10263() <= field_14377
            && pos.method_10264() >= field_14379 && pos.method_10264() <= field_14376
            && pos.method_10260() >= field_14378 && pos.method_10260() <= field_14381;
    }
}
