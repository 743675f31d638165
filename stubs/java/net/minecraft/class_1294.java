/* Stand-in for the host: Minecraft 1.20.1's entity.effect.StatusEffects (intermediary class_1294). Not the real game. */
package net.minecraft;

/** The vanilla status effects the mod uses. */
public class class_1294 {
    public static final class_1291 field_5904 = register("speed", 3402751);
    public static final class_1291 field_5917 = register("haste", 14270531);
    public static final class_1291 field_5913 = register("jump_boost", 16646020);
    public static final class_1291 field_5924 = register("regeneration", 13458603);
    public static final class_1291 field_5918 = register("fire_resistance", 14981690);
    public static final class_1291 field_5925 = register("night_vision", 12779366);
    public static final class_1291 field_5926 = register("luck", 5882118);
    public static final class_1291 field_5906 = register("slow_falling", 15978425);

    private static class_1291 register(String id, int color) {
        return new class_1291(class_4081.field_18271, color) {};
    }
}
