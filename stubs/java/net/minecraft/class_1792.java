/* Stand-in for the host: Minecraft 1.20.1's item.Item (intermediary class_1792). Not the real game. */
package net.minecraft;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.jetbrains.annotations.Nullable;

/** An item and the behaviour of its stacks. */
public class class_1792 implements class_1935 {
    public static final Map<class_2248, class_1792> field_8003 = new HashMap<>();
    protected static final UUID field_8006 = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");
    private final int field_8013;
    @Nullable private final class_4174 field_18672;
    @Nullable private String field_8014;

    public class_1792(class_1793 settings) {
        this.field_8013 = settings.field_8020;
        // The max damage set in the settings is not kept here, unlike Minecraft, where the item
        // stores it and stacks track damage against it.
        this.field_18672 = settings.foodComponent;
    }

    public static int method_7880(class_1792 item) { return item == null ? 0 : class_7923.field_41178.method_10206(item); }

    @Override public class_1792 method_8389() { return this; }

    public int method_7882() { return field_8013; }
    public boolean method_19263() { return field_18672 != null; }
    @Nullable public class_4174 method_19264() { return field_18672; }

    protected String method_7869() {
        if (field_8014 == null) {
            field_8014 = class_156.method_646("item", class_7923.field_41178.method_10221(this));
        }
        return field_8014;
    }

    public String method_7876() { return method_7869(); }
    public String method_7866(class_1799 stack) { return method_7876(); }
    public class_2561 method_7864(class_1799 stack) { return class_2561.method_43471(method_7866(stack)); }

    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (field_18672 != null && user.method_7332(field_18672.method_19233())) {
            user.method_6019(hand);
            return class_1271.method_22428(stack);
        }
        // A food that cannot be eaten right now gets a pass here; Minecraft returns a fail for it.
        return class_1271.method_22430(stack);
    }

    public class_1269 method_7884(class_1838 context) { return class_1269.field_5811; }

    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
        return field_18672 != null ? user.method_18866(world, stack) : stack;
    }

    public int method_7881(class_1799 stack) {
        return field_18672 == null ? 0 : field_18672.method_19234() ? 16 : 32;
    }

    public class_1839 method_7853(class_1799 stack) {
        return field_18672 != null ? class_1839.field_8950 : class_1839.field_8952;
    }

    public void method_7840(class_1799 stack, class_1937 world, class_1309 user, int remainingUseTicks) {}
    public void method_7852(class_1937 world, class_1309 user, class_1799 stack, int remainingUseTicks) {}
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {}
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {}
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) { return false; }

    public Multimap<class_1320, class_1322> method_7844(class_1304 slot) { return ImmutableMultimap.of(); }

    protected static class_3965 method_7872(class_1937 world, class_1657 player, class_3959.class_242 fluidHandling) {
        class_243 eye = player.method_33571();
        class_243 end = eye.method_1019(player.method_5828(1.0F).method_1021(5.0));
        return world.method_17742(new class_3959(eye, end, class_3959.class_3960.field_17559, fluidHandling, player));
    }

    @Override public String toString() { return class_7923.field_41178.method_10221(this).method_12832(); }

    /** What an item is built from. */
    public static class class_1793 {
        int field_8020 = 64;
        int field_8019;
        @Nullable class_4174 foodComponent;

        public class_1793 method_19265(class_4174 food) {
            this.foodComponent = food;
            return this;
        }

        public class_1793 method_7889(int maxCount) {
            if (field_8019 > 0) throw new RuntimeException("Unable to have damage AND stack.");
            this.field_8020 = maxCount;
            return this;
        }

        public class_1793 method_7895(int maxDamage) {
            this.field_8019 = maxDamage;
            this.field_8020 = 1;
            return this;
        }

        public class_1793 method_7894(class_1814 rarity) {
            // Rarity is ignored here; Minecraft stores it on the item.
            return this;
        }
    }
}
