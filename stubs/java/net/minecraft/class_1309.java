/* Stand-in for the host: Minecraft 1.20.1's entity.LivingEntity (intermediary class_1309). Not the real game. */
package net.minecraft;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import org.jetbrains.annotations.Nullable;

/** An entity with health, attributes, equipment, status effects and item use. */
public abstract class class_1309 extends class_1297 {
    private final Map<class_1320, Double> attributes;
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private final Map<class_1291, class_1293> field_6280 = new HashMap<>();
    protected class_1799 field_6277 = class_1799.field_8037;
    protected int field_6222;
    @Nullable private class_1268 activeHand;
    public boolean field_6282;
    public final class_8080 field_42108 = new class_8080();
    private float health;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        class_5132 defaults = class_5132.forType(type);
        this.attributes = new HashMap<>((defaults != null ? defaults : method_26827().method_26866()).values);
        this.health = method_6063();
    }

    @Override protected void method_5693() {}

    @Override
    public void method_5652(class_2487 nbt) {
        // Saves only Health; Minecraft also writes absorption, status effects, attributes and
        // more.
        nbt.method_10548("Health", health);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        if (nbt.method_10573("Health", 99)) method_6033(nbt.method_10583("Health"));
    }

    public static class_5132.class_5133 method_26827() {
        return class_5132.method_26861().method_26867(class_5134.field_23716).method_26867(class_5134.field_23719);
    }

    public double method_26825(class_1320 attribute) { return attributes.getOrDefault(attribute, attribute.method_6169()); }
    public float method_6063() { return (float) method_26825(class_5134.field_23716); }
    public float method_6032() { return health; }
    /** Head and body yaw: the stand-in renders nothing, so nothing keeps them. */
    public void method_5847(float headYaw) { }
    public void method_5636(float bodyYaw) { }
    public void method_6033(float health) { this.health = Math.max(0.0F, Math.min(health, method_6063())); }
    public void method_6025(float amount) { if (health > 0.0F) method_6033(health + amount); }
    public boolean method_29504() { return health <= 0.0F; }
    @Override public boolean method_5805() { return !method_31481() && health > 0.0F; }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Armour, invulnerability ticks and the damage source are ignored, and a lethal hit
        // removes the entity at once rather than after Minecraft's death animation.
        if (method_29504()) return false;
        method_6033(health - amount);
        if (method_29504()) method_5650(class_1297.class_5529.field_26998);
        return true;
    }

    public class_1799 method_6118(class_1304 slot) { return equipment.getOrDefault(slot, class_1799.field_8037); }
    @Override public void method_5673(class_1304 slot, class_1799 stack) { equipment.put(slot, stack); }
    public class_1799 method_5998(class_1268 hand) {
        return method_6118(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171);
    }
    public void method_6122(class_1268 hand, class_1799 stack) {
        method_5673(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171, stack);
    }
    public class_1799 method_6047() { return method_6118(class_1304.field_6173); }
    /** The slot a shift-click or dispenser puts {@code stack} in: its Equipment slot, else the main hand. */
    public static class_1304 method_32326(class_1799 stack) {
        return stack.method_7909() instanceof class_5151 equipment ? equipment.method_7685() : class_1304.field_6173;
    }
    public class_1799 method_6079() { return method_6118(class_1304.field_6171); }

    public boolean method_6092(class_1293 effect) { return method_37222(effect, null); }
    public boolean method_37222(class_1293 effect, @Nullable class_1297 source) {
        // Always replaces any existing effect and returns true; Minecraft checks whether the
        // effect may apply and merges it with an existing one, and nothing here ticks effects
        // down.
        field_6280.put(effect.method_5579(), effect);
        return true;
    }
    @Nullable public class_1293 method_6112(class_1291 effect) { return field_6280.get(effect); }

    @Nullable protected class_3414 method_6011(class_1282 source) { return null; }
    public float method_6017() { return 1.0F; }

    public void method_6019(class_1268 hand) {
        class_1799 stack = method_5998(hand);
        if (stack.method_7960() || method_6115()) return;
        field_6277 = stack;
        field_6222 = stack.method_7935();
        activeHand = hand;
    }
    public boolean method_6115() { return !field_6277.method_7960(); }
    public class_1799 method_6030() { return field_6277; }
    public void method_6021() {
        field_6277 = class_1799.field_8037;
        field_6222 = 0;
        activeHand = null;
    }
    public void method_6075() {
        if (method_6115()) field_6277.method_7930(method_37908(), this, field_6222);
        method_6021();
    }
    protected void method_6040() {
        if (activeHand == null || !method_6115()) return;
        class_1268 hand = activeHand;
        class_1799 result = field_6277.method_7910(method_37908(), this);
        method_6021();
        method_6122(hand, result);
    }
    protected void method_6076() {
        if (!method_6115()) return;
        field_6277.method_7949(method_37908(), this, field_6222);
        // Finishes on reaching zero even for items used on release and on either side, cases
        // Minecraft skips.
        if (--field_6222 <= 0) method_6040();
    }

    public class_1799 method_18866(class_1937 world, class_1799 stack) {
        class_4174 food = stack.method_7909().method_19264();
        if (food != null)
            for (var pair : food.method_19235())
                if (field_5974.method_43057() < pair.getSecond()) {
                    class_1293 e = pair.getFirst();
                    method_6092(new class_1293(e.method_5579(), e.method_5584(), e.method_5578()));
                }
        if (!(this instanceof class_1657 player) || !player.method_31549().field_7477) stack.method_7934(1);
        return stack;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        method_6076();
    }
}
