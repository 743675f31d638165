/* Stand-in for the host: Minecraft 1.20.1's entity.vehicle.BoatEntity (intermediary class_1690). Not the real game. */
package net.minecraft;

/** A boat. */
public class class_1690 extends class_1297 {
    public class_1690(class_1299<? extends class_1690> type, class_1937 world) {
        super(type, world);
    }

    @Override protected void method_5693() {}
    @Override protected void method_5652(class_2487 nbt) {}
    @Override protected void method_5749(class_2487 nbt) {}
}
