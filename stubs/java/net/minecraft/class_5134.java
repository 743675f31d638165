/* Stand-in for the host: Minecraft 1.20.1's entity.attribute.EntityAttributes (intermediary class_5134). Not the real game. */
package net.minecraft;

/** The vanilla attributes the mod uses. */
public class class_5134 {
    public static final class_1320 field_23716 = new class_1320("attribute.name.generic.max_health", 20.0);
    public static final class_1320 field_23719 = new class_1320("attribute.name.generic.movement_speed", 0.7);
    public static final class_1320 field_23721 = new class_1320("attribute.name.generic.attack_damage", 2.0);
    public static final class_1320 field_23722 = new class_1320("attribute.name.generic.attack_knockback", 0.0);
}
