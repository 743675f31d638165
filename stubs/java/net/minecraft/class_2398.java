/* Stand-in for the host: Minecraft 1.20.1's particle.ParticleTypes (intermediary class_2398). Not the real game. */
package net.minecraft;

/** Vanilla particle types the mod uses, registered under their vanilla ids. */
public class class_2398 {
    public static final class_2400 field_11201 = register("heart");
    public static final class_2400 field_11203 = register("poof");
    public static final class_2400 field_11207 = register("end_rod");
    public static final class_2400 field_11211 = register("happy_villager");
    public static final class_2400 field_11214 = register("portal");
    public static final class_2400 field_11220 = register("totem_of_undying");
    public static final class_2400 field_11224 = register("note");
    public static final class_2400 field_11240 = register("flame");
    public static final class_2400 field_11246 = register("item_slime");
    public static final class_2400 field_11248 = register("firework");
    public static final class_2400 field_11251 = register("smoke");
    public static final class_2400 field_20537 = register("falling_nectar");
    public static final class_2400 field_23190 = register("reverse_portal");
    public static final class_2400 field_27783 = register("small_flame");
    public static final class_2400 field_29642 = register("wax_on");
    public static final class_2400 field_29643 = register("wax_off");
    public static final class_2396<class_2390> field_11212 = class_2378.method_10230(class_7923.field_41180,
        new class_2960("dust"), new class_2396<class_2390>(false) { });

    private static class_2400 register(String id) {
        // The flag passed here is dropped by this stub's particle type constructor, unlike the
        // game, which keeps it as the type's always-show setting.
        return class_2378.method_10230(class_7923.field_41180, new class_2960(id), new class_2400(false));
    }
}
