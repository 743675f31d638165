/* Stand-in for the host: Minecraft 1.20.1's block.Blocks (intermediary class_2246). Not the real game. */
package net.minecraft;

/** The vanilla blocks the mod uses (and AIR), registered with their vanilla ids. */
public class class_2246 {
    public static final class_2248 field_10124 = register("air",
            new class_2248(class_4970.class_2251.method_9637().method_51371().method_9634().method_26250()));
    public static final class_2248 field_10479 = register("grass",
            new class_2248(class_4970.class_2251.method_9637().method_51371().method_9634().method_9626(class_2498.field_11535)));
    public static final class_2248 field_10112 = register("fern",
            new class_2248(class_4970.class_2251.method_9637().method_51371().method_9634().method_9626(class_2498.field_11535)));
    public static final class_2248 field_10442 = register("diamond_ore",
            new class_2248(class_4970.class_2251.method_9637().method_9629(3.0F, 3.0F)));
    public static final class_2248 field_29029 = register("deepslate_diamond_ore",
            new class_2248(class_4970.class_2251.method_9637().method_9629(4.5F, 3.0F).method_9626(class_2498.field_29033)));

    private static class_2248 register(String id, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41175, new class_2960(id), block);
    }
}
