/* Stand-in for the host: Minecraft 1.20.1's item.ItemStack (intermediary class_1799). Not the real game. */
package net.minecraft;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Optional;
import org.jetbrains.annotations.Nullable;

/** An item with a count and optional NBT. */
public final class class_1799 implements com.example.compat.inject.ItemStackHooks {
    public static final class_1799 field_8037 = new class_1799((Void) null);
    /** An NBT compound, passed through as it is: the stand-in's codecs only ever read and write NBT. */
    private static final Codec<class_2487> TAG = new Codec<>() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> DataResult<T> encode(class_2487 input, DynamicOps<T> ops, T prefix) {
            return DataResult.success((T) input.method_10553());
        }

        @Override
        public <T> DataResult<Pair<class_2487, T>> decode(DynamicOps<T> ops, T input) {
            return input instanceof class_2487 c ? DataResult.success(Pair.of(c.method_10553(), input))
                    : DataResult.error(() -> "Not a compound: " + input);
        }
    };
    /** Item id, count and the stack's NBT under "tag", as 1.20.1 stores a stack. */
    public static final Codec<class_1799> field_24671 = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.<class_1792>xmap(id -> class_7923.field_41178.method_10223(new class_2960(id)),
                    item -> class_7923.field_41178.method_10221(item).toString()).fieldOf("id").forGetter(class_1799::method_7909),
            Codec.INT.optionalFieldOf("Count", 1).forGetter(class_1799::method_7947),
            TAG.<Optional<class_2487>>xmap(Optional::of, Optional::get).optionalFieldOf("tag", Optional.empty())
                    .forGetter(stack -> Optional.ofNullable(stack.nbt))
    ).apply(i, (item, count, tag) -> {
        // Count is optional in this codec and defaults to 1; Minecraft's stack codec requires it.
        class_1799 stack = new class_1799(item, count);
        stack.nbt = tag.orElse(null);
        return stack;
    }));
    @Nullable private final class_1792 item;
    private int count;
    @Nullable private class_2487 nbt;

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    private class_1799(Void unused) {
        this.item = null;
    }

    /**
     * No exception is caught here and the tag is copied; Minecraft turns a stack that fails to
     * load into the empty stack and passes the tag through the item's NBT post-processing.
     */
    public static class_1799 method_7915(class_2487 nbt) {
        class_1792 item = class_7923.field_41178.method_10223(new class_2960(nbt.method_10558("id")));
        class_1799 stack = new class_1799(item, nbt.method_10571("Count"));
        if (nbt.method_10573("tag", 10)) stack.nbt = nbt.method_10562("tag").method_10553();
        return stack;
    }

    public class_2487 method_7953(class_2487 out) {
        out.method_10582("id", class_7923.field_41178.method_10221(method_7909()).toString());
        out.method_10567("Count", (byte) count);
        if (nbt != null) out.method_10566("tag", nbt.method_10553());
        return out;
    }

    public boolean method_7960() {
        return item == null || item == class_1802.field_8162 || count <= 0;
    }

    public class_1792 method_7909() { return method_7960() ? class_1802.field_8162 : item; }
    public boolean method_31574(class_1792 item) { return method_7909() == item; }
    public int method_7947() { return method_7960() ? 0 : count; }
    public void method_7939(int count) { this.count = count; }
    public void method_7933(int amount) { method_7939(count + amount); }
    public void method_7934(int amount) { method_7933(-amount); }
    public int method_7914() { return method_7909().method_7882(); }

    public class_1799 method_7971(int amount) {
        int n = Math.min(amount, method_7947());
        class_1799 part = method_46651(n);
        method_7934(n);
        return part;
    }

    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        if (nbt != null) copy.nbt = nbt.method_10553();
        return copy;
    }

    public class_1799 method_46651(int count) {
        if (method_7960()) return field_8037;
        class_1799 copy = method_7972();
        copy.method_7939(count);
        return copy;
    }

    public static boolean method_31577(class_1799 a, class_1799 b) {
        return a.method_31574(b.method_7909()) && java.util.Objects.equals(a.nbt, b.nbt);
    }

    public static boolean method_7973(class_1799 a, class_1799 b) {
        return a.method_7960() && b.method_7960() || a.method_7947() == b.method_7947() && method_31577(a, b);
    }

    @Nullable public class_2487 method_7969() { return nbt; }
    public void method_7980(@Nullable class_2487 nbt) { this.nbt = nbt; }

    public class_2487 method_7948() {
        if (nbt == null) nbt = new class_2487();
        return nbt;
    }

    @Nullable
    public class_2487 method_7941(String key) {
        return nbt != null && nbt.method_10573(key, 10) ? nbt.method_10562(key) : null;
    }

    public class_2487 method_7911(String key) {
        if (nbt != null && nbt.method_10573(key, 10)) return nbt.method_10562(key);
        class_2487 sub = new class_2487();
        method_7948().method_10566(key, sub);
        return sub;
    }

    public void method_7983(String key) {
        if (nbt != null && nbt.method_10545(key)) {
            nbt.method_10551(key);
            if (nbt.method_33133()) nbt = null;
        }
    }

    public boolean method_7938() {
        class_2487 display = method_7941("display");
        return display != null && display.method_10573("Name", 8);
    }

    public class_2561 method_7964() {
        if (method_7938()) {
            // Minecraft catches a malformed name here, removes it from display and falls back to
            // the item name; this stub does not.
            class_2561 name = class_2561.class_2562.method_10877(method_7941("display").method_10558("Name"));
            if (name != null) return name;
        }
        return method_7909().method_7864(this);
    }

    public class_1799 method_7977(@Nullable class_2561 name) {
        if (name == null) {
            // A null name here may delete an empty display compound; Minecraft instead gets or
            // creates display and only removes Name from it.
            method_7925();
        } else {
            method_7911("display").method_10582("Name", class_2561.class_2562.method_10867(name));
        }
        return this;
    }

    public void method_7925() {
        class_2487 display = method_7941("display");
        if (display == null) return;
        display.method_10551("Name");
        if (display.method_33133()) method_7983("display");
    }

    public class_1271<class_1799> method_7913(class_1937 world, class_1657 user, class_1268 hand) {
        return method_7909().method_7836(world, user, hand);
    }

    /**
     * Unlike Minecraft, there is no adventure-mode CanPlaceOn check and no use statistic is
     * counted.
     */
    public class_1269 method_7981(class_1838 context) { return method_7909().method_7884(context); }
    public class_1799 method_7910(class_1937 world, class_1309 user) { return method_7909().method_7861(this, world, user); }
    public int method_7935() { return method_7909().method_7881(this); }
    public void method_7930(class_1937 world, class_1309 user, int remainingUseTicks) { method_7909().method_7840(this, world, user, remainingUseTicks); }
    public void method_7949(class_1937 world, class_1309 user, int remainingUseTicks) { method_7909().method_7852(world, user, this, remainingUseTicks); }

    public void method_7917(class_1937 world, class_1297 entity, int slot, boolean selected) {
        if (!method_7960()) method_7909().method_7888(this, world, entity, slot, selected);
    }

    @Override public String toString() { return method_7947() + " " + method_7909(); }
}
