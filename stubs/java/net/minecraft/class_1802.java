/* Stand-in for the host: Minecraft 1.20.1's item.Items (intermediary class_1802). Not the real game. */
package net.minecraft;

/** The vanilla items the mod uses, registered under their vanilla ids. */
public class class_1802 {
    /**
     * In Minecraft, air, the seeds, redstone, sunflower, painting and shears have their own item
     * classes; here they are plain items with none of that behaviour.
     */
    public static final class_1792 field_8162 = register("air", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8477 = register("diamond", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8687 = register("emerald", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8204 = register("filled_map", new class_1806(new class_1792.class_1793()));
    public static final class_1792 field_8188 = register("melon_seeds", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8892 = register("painting", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8407 = register("paper", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8706 = register("pumpkin_seeds", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8725 = register("redstone", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8868 = register("shears", new class_1792(new class_1792.class_1793().method_7895(238)));
    public static final class_1792 field_8777 = register("slime_ball", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_17525 = register("sunflower", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8317 = register("wheat_seeds", new class_1792(new class_1792.class_1793()));

    private static class_1792 register(String id, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, new class_2960(id), item);
    }
}
