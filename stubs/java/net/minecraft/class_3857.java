/* Stand-in for the host: Minecraft 1.20.1's entity.projectile.thrown.ThrownItemEntity (intermediary class_3857). Not the real game. */
package net.minecraft;

/** A thrown projectile shown as an item. */
public abstract class class_3857 extends class_3855 implements class_3856 {
    private static final class_2940<class_1799> field_17082 = class_2945.method_12791(class_3857.class, class_2943.field_13322);

    public class_3857(class_1299<? extends class_3857> type, class_1937 world) {
        super(type, world);
    }

    public class_3857(class_1299<? extends class_3857> type, double x, double y, double z, class_1937 world) {
        super(type, x, y, z, world);
    }

    public class_3857(class_1299<? extends class_3857> type, class_1309 owner, class_1937 world) {
        super(type, owner, world);
    }

    @Override
    protected void method_5693() {
        field_6011.method_12784(field_17082, class_1799.field_8037);
    }

    /**
     * A one-item copy of any stack is stored; the game skips storing a plain stack of the default
     * item, leaving the tracker empty so the default is shown.
     */
    public void method_16940(class_1799 stack) {
        field_6011.method_12778(field_17082, stack.method_46651(1));
    }

    protected abstract class_1792 method_16942();

    public class_1799 method_16943() {
        class_1799 stack = field_6011.method_12789(field_17082);
        return stack.method_7960() ? new class_1799(method_16942()) : stack;
    }

    @Override
    public class_1799 method_7495() {
        return method_16943();
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        class_1799 stack = field_6011.method_12789(field_17082);
        if (!stack.method_7960()) nbt.method_10566("Item", stack.method_7953(new class_2487()));
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        method_16940(class_1799.method_7915(nbt.method_10562("Item")));
    }
}
