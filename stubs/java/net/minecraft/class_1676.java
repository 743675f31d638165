/* Stand-in for the host: Minecraft 1.20.1's entity.projectile.ProjectileEntity (intermediary class_1676). Not the real game. */
package net.minecraft;

import java.util.UUID;
import org.jetbrains.annotations.Nullable;

/** An entity shot or thrown by an owner. */
public abstract class class_1676 extends class_1297 {
    @Nullable private UUID field_22478;

    protected class_1676(class_1299<? extends class_1676> type, class_1937 world) {
        super(type, world);
    }

    public void method_7432(@Nullable class_1297 entity) {
        this.field_22478 = entity == null ? null : entity.method_5667();
    }

    /**
     * divergence is ignored here, so the shot follows (x, y, z) exactly; Minecraft adds random
     * spread scaled by it.
     */
    public void method_7485(double x, double y, double z, float speed, float divergence) {
        class_243 v = new class_243(x, y, z).method_1029().method_1021(speed);
        method_18799(v);
        double h = Math.sqrt(v.method_37268());
        method_36456((float) (Math.atan2(v.field_1352, v.field_1350) * 57.2957763671875));
        method_36457((float) (Math.atan2(v.field_1351, h) * 57.2957763671875));
    }

    public void method_24919(class_1297 shooter, float pitch, float yaw, float roll, float speed, float divergence) {
        float x = -class_3532.method_15374(yaw * 0.017453292F) * class_3532.method_15362(pitch * 0.017453292F);
        float y = -class_3532.method_15374((pitch + roll) * 0.017453292F);
        float z = class_3532.method_15362(yaw * 0.017453292F) * class_3532.method_15362(pitch * 0.017453292F);
        method_7485(x, y, z, speed, divergence);
        class_243 sv = shooter.method_18798();
        method_18799(method_18798().method_1031(sv.field_1352, shooter.method_24828() ? 0.0 : sv.field_1351, sv.field_1350));
    }

    protected void method_7488(class_239 hit) {
        // Only block hits are dispatched here; Minecraft also sends entity hits to their own
        // handler.
        if (hit.method_17783() == class_239.class_240.field_1332) method_24920((class_3965) hit);
    }

    protected void method_24920(class_3965 hit) {}

    @Override
    protected void method_5652(class_2487 nbt) {
        if (field_22478 != null) nbt.method_25927("Owner", field_22478);
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        if (nbt.method_25928("Owner")) field_22478 = nbt.method_25926("Owner");
    }
}
