/* Stand-in for the host: Minecraft 1.20.1's entity.mob.MobEntity (intermediary class_1308). Not the real game. */
package net.minecraft;

import org.jetbrains.annotations.Nullable;

/** A living entity with goals; the stand-in's goals do not run AI. */
public abstract class class_1308 extends class_1309 {
    protected final class_1355 field_6201 = new class_1355();
    protected final class_1355 field_6185 = new class_1355();
    protected class_1408 field_6189 = new class_1408(this);

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
        method_5959();
    }

    protected void method_5959() {}

    public static class_5132.class_5133 method_26828() {
        return class_1309.method_26827().method_26867(class_5134.field_23721);
    }

    public void method_5971() {}
    @Nullable protected class_3414 method_5994() { return null; }
    public int method_5970() { return 80; }

    @Override
    public final class_1269 method_5688(class_1657 player, class_1268 hand) {
        return method_5992(player, hand);
    }

    protected class_1269 method_5992(class_1657 player, class_1268 hand) { return class_1269.field_5811; }

    @Override
    public void method_5773() {
        super.method_5773();
        field_6201.method_6275();
        field_6185.method_6275();
    }
}
