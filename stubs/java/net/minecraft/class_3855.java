/* Stand-in for the host: Minecraft 1.20.1's entity.projectile.thrown.ThrownEntity (intermediary class_3855). Not the real game. */
package net.minecraft;

/** A thrown projectile: moves by its velocity and gravity, and stops at the first non-air block. */
public abstract class class_3855 extends class_1676 {
    protected class_3855(class_1299<? extends class_3855> type, class_1937 world) {
        super(type, world);
    }

    protected class_3855(class_1299<? extends class_3855> type, double x, double y, double z, class_1937 world) {
        this(type, world);
        method_5814(x, y, z);
    }

    protected class_3855(class_1299<? extends class_3855> type, class_1309 owner, class_1937 world) {
        this(type, owner.method_23317(), owner.method_23320() - 0.1, owner.method_23321(), world);
        method_7432(owner);
    }

    protected float method_7490() { return 0.03F; }

    @Override
    public void method_5773() {
        super.method_5773();
        class_243 v = method_18798();
        class_243 next = method_19538().method_1019(v);
        class_2338 at = class_2338.method_49637(next.field_1352, next.field_1351, next.field_1350);
        if (!field_5960 && !method_37908().method_8320(at).method_26215()) {
            class_2350 side = class_2350.method_10142(-v.field_1352, -v.field_1351, -v.field_1350);
            method_7488(new class_3965(next, side, at, false));
            if (method_31481()) return;
            // As in the game, the move uses the velocity the hit left (a bounce turns it back).
            v = method_18798();
            next = method_19538().method_1019(v);
        }
        method_33574(next);
        v = v.method_1021(0.99);
        if (!method_5740()) v = v.method_1031(0.0, -method_7490(), 0.0);
        method_18799(v);
    }
}
