package com.example.prize;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3857;
import net.minecraft.class_3965;

/**
 * A thrown rubber ball. It bounces off every block face, keeping {@link #BOUNCE} of its speed each
 * time, and turns back into its item where it comes to rest.
 */
public class BouncyBallEntity extends class_3857 {
    /** Share of the speed kept at each bounce. */
    private static final double BOUNCE = 0.7;
    /** A floor bounce slower than this upward means the ball has come to rest. */
    private static final double REST = 0.12;

    public BouncyBallEntity(class_1299<? extends BouncyBallEntity> type, class_1937 level) {
        super(type, level);
    }

    /** A ball thrown by {@code owner}, carrying the thrown stack so the same item comes back. */
    public BouncyBallEntity(class_1937 level, class_1309 owner, class_1799 stack) {
        super(ModPrizes.BOUNCY_BALL_ENTITY, owner, level);
        method_16940(stack);
    }

    @Override
    protected class_1792 method_16942() {
        return ModPrizes.BOUNCY_BALL;
    }

    @Override
    protected void method_24920(class_3965 hit) {
        super.method_24920(hit);
        class_243 v = method_18798();
        class_2350 side = hit.method_17780();
        // The speed across the struck face flips; the bounce runs on both sides so the client's
        // path matches the server's.
        v = (switch (side.method_10166()) {
            case field_11048 -> new class_243(-v.field_1352, v.field_1351, v.field_1350);
            case field_11052 -> new class_243(v.field_1352, -v.field_1351, v.field_1350);
            case field_11051 -> new class_243(v.field_1352, v.field_1351, -v.field_1350);
        }).method_1021(BOUNCE);
        method_18799(v);
        if (!(method_37908() instanceof class_3218 level)) return;
        if (side == class_2350.field_11036 && v.field_1351 < REST) {
            // Too slow to bounce again: it becomes its item where it lies.
            method_5775(method_16943());
            method_31472();
            return;
        }
        // Louder for harder bounces.
        level.method_43128(null, method_23317(), method_23318(), method_23321(), class_3417.field_15148,
                class_3419.field_15248, (float) Math.min(1.0, 0.3 + v.method_1033()), 1.4f + level.method_8409().method_43057() * 0.3f);
    }
}
