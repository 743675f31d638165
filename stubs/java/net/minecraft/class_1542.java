/* Stand-in for the host: Minecraft 1.20.1's entity.ItemEntity (intermediary class_1542). Not the real game. */
package net.minecraft;

import java.util.UUID;
import org.jetbrains.annotations.Nullable;

/** A dropped item stack. */
public class class_1542 extends class_1297 {
    private class_1799 stack = class_1799.field_8037;
    public int field_7202;
    @Nullable private UUID field_41893;

    public class_1542(class_1299<? extends class_1542> type, class_1937 world) {
        super(type, world);
    }

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        // Minecraft adds a random sideways push of up to 0.1 each way; here it is zero.
        this(world, x, y, z, stack, 0.0, 0.2, 0.0);
    }

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack, double vx, double vy, double vz) {
        this(class_1299.field_6052, world);
        method_5814(x, y, z);
        method_18800(vx, vy, vz);
        method_6979(stack);
    }

    @Override protected void method_5693() {}

    public class_1799 method_6983() { return stack; }
    public void method_6979(class_1799 stack) { this.stack = stack; }
    public void method_6982(int pickupDelay) { this.field_7202 = pickupDelay; }
    public void method_6988() { this.field_7202 = 10; }
    public void method_48349(@Nullable UUID owner) { this.field_41893 = owner; }
    /** Host plumbing: the owner set by setOwner. */
    @Nullable public UUID owner() { return field_41893; }

    @Override
    public void method_5773() {
        // Only the pickup delay counts down: no motion, merging or age-based despawn as in
        // Minecraft.
        super.method_5773();
        if (field_7202 > 0) field_7202--;
        if (stack.method_7960()) method_31472();
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        nbt.method_10566("Item", stack.method_7953(new class_2487()));
        nbt.method_10575("PickupDelay", (short) field_7202);
        if (field_41893 != null) nbt.method_25927("Owner", field_41893);
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        stack = class_1799.method_7915(nbt.method_10562("Item"));
        field_7202 = nbt.method_10568("PickupDelay");
        if (nbt.method_25928("Owner")) field_41893 = nbt.method_25926("Owner");
    }
}
