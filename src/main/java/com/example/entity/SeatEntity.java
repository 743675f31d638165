/*
 * Provides an invisible mount that lets a player sit on a stool or seat block. It has no
 * collision, takes no damage and is never written to the saved world. On the server it discards
 * itself as soon as it has no rider, or when the block at its own position is no longer an
 * ArcadeStoolBlock or a SeatProvider. The check runs both every tick and when a passenger is
 * removed.
 */
package com.example.entity;

import com.example.block.decor.ArcadeStoolBlock;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2487;

/**
 * Invisible seat entity. Spawned at a sittable block's position; a player
 * riding it renders seated-pose. Auto-discards if the rider dismounts or the
 * block is broken.
 */
public class SeatEntity extends class_1297 {

    public SeatEntity(class_1299<? extends SeatEntity> type, class_1937 world) {
        super(type, world);
        this.field_5960 = true; // no collision
    }

    /**
     * Caller must still add the entity to the world and mount the player; this only places it.
     */
    public static SeatEntity create(class_1937 world, double x, double y, double z) {
        SeatEntity e = new SeatEntity(ModEntities.SEAT, world);
        e.method_5814(x, y, z);
        return e;
    }

    @Override protected void method_5693() {}
    /**
     * Rejects every damage source, so the seat can't be destroyed by combat or the environment.
     */
    @Override public boolean method_5643(class_1282 src, float amt) { return false; }
    @Override protected void method_5749(class_2487 nbt) {}
    @Override protected void method_5652(class_2487 nbt) {}

    /**
     * Riding height offset for the passenger.
     */
    @Override
    public double method_5621() {
        // Lowers the rider by a quarter block so they sit on the block's surface rather than above
        // it.
        return -0.25;
    }

    @Override
    public class_243 method_24829(class_1309 passenger) {
        // A dismounting rider is placed 0.35 above the seat position instead of at a searched free
        // spot.
        return new class_243(method_23317(), method_23318() + 0.35, method_23321());
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Checks start only after tick 1, giving the spawner time to mount the rider before the
        // empty-seat rule applies.
        if (!method_37908().method_8608() && field_6012 > 1) {
            if (method_5685().isEmpty()) {
                method_5772();
                method_31472();
                return;
            }
            // Block support check: discard if the stool/seat block under
            // the seat is gone.
            var state = method_37908().method_8320(method_24515());
            // The block at the seat's own position is checked, so the seat must be spawned inside
            // the sittable block's space.
            if (!(state.method_26204() instanceof ArcadeStoolBlock)
                    && !(state.method_26204() instanceof SeatProvider)) {
                method_5772();
                method_31472();
            }
        }
    }

    @Override
    protected void method_5793(class_1297 passenger) {
        super.method_5793(passenger);
        // Discards right after the last rider leaves instead of waiting for the next tick check.
        if (!method_37908().method_8608() && method_5685().isEmpty()) {
            method_31472();
        }
    }

    @Override public boolean method_5863() { return false; }
    public boolean method_31746() { return false; }
    /**
     * Returning false keeps the seat out of saved chunk data, so no riderless seats remain after a
     * reload.
     */
    @Override public boolean method_5786(class_2487 nbt) { return false; }
}
