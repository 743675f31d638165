/*
 * Toy entity with simple physics of its own: in water it is pushed toward a resting depth and
 * slowed, and out of water gravity applies and ground friction brings it to a stop. On the server
 * it squeaks whenever a player is within 1.4 blocks, at most once per 30 ticks, and quacks when a
 * moving boat is within 4 blocks, at most once per 60 ticks. Interacting makes it squeak, and a
 * player's hit turns it back into an item.
 */
package com.example.prize;


import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1313;
import net.minecraft.class_1657;
import net.minecraft.class_1690;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3486;

public class RubberDuckEntity extends class_1297 {
    private int squeakCooldown;
    private int quackCooldown;

    public RubberDuckEntity(class_1299<? extends RubberDuckEntity> type, class_1937 level) {
        super(type, level);
    }

    @Override
    protected void method_5693() {
    }

    @Override
    public void method_5773() {
        super.method_5773();
        class_243 v = method_18798();
        double fluid = method_5861(class_3486.field_15517);
        // Floats on water, falls and slides to a stop otherwise
        if (fluid > 0) {
            // Submersion above 0.12 pushes it up and less pulls it down, while vertical speed is
            // damped by 0.6. For example, a fluid height of 0.5 adds 0.38 * 0.08 = 0.0304 upward.
            v = new class_243(v.field_1352 * 0.92, v.field_1351 * 0.6 + (fluid - 0.12) * 0.08, v.field_1350 * 0.92);
        } else {
            v = v.method_1031(0, -0.04, 0);
            // On the ground, horizontal speed drops to 60% each tick.
            if (method_24828()) v = v.method_18805(0.6, 1.0, 0.6);
        }
        method_5784(class_1313.field_6308, v);
        // After moving, the stored velocity loses another 2% as drag.
        method_18799(v.method_1021(0.98));
        if (method_37908() instanceof class_3218 level) {
            // While counting down, no player check is made, so a player standing close hears one
            // squeak every 31 ticks.
            if (squeakCooldown > 0) {
                squeakCooldown--;
            } else if (level.method_18460(this, 1.4) != null) {
                squeak(level);
            }
            if (quackCooldown <= 0) {
                // Quack when a moving boat is nearby
                for (class_1690 boat : level.method_18467(class_1690.class, method_5829().method_1014(4.0))) {
                    // A squared velocity length above 0.003 is roughly 0.055 blocks per tick.
                    if (boat.method_18798().method_37268() > 0.003) {
                        level.method_43128(null, method_23317(), method_23318(), method_23321(),
                                class_3417.field_14871, class_3419.field_15254, 1f, 0.55f);
                        quackCooldown = 60;
                        // Stopping at the first moving boat gives one quack even when several are
                        // near.
                        break;
                    }
                }
            } else {
                quackCooldown--;
            }
        }
    }

    private void squeak(class_3218 level) {
        level.method_43128(null, method_23317(), method_23318(), method_23321(),
                class_3417.field_15219, class_3419.field_15254, 0.8f, 1.8f + level.method_8409().method_43057() * 0.2f);
        squeakCooldown = 30;
    }

    public class_1269 method_5688(class_1657 player, class_1268 hand) {
        if (method_37908() instanceof class_3218 level) {
            squeak(level);
            level.method_14199(class_2398.field_11201, method_23317(), method_23318() + 0.5, method_23321(),
                    1, 0.1, 0.05, 0.1, 0.0);
        }
        return class_1269.field_5812;
    }

    public boolean method_5643(class_1282 source, float amount) {
        if (!(method_37908() instanceof class_3218 level)) return false;
        // Only player-caused damage counts, and only while alive, so two hits before removal
        // cannot drop two ducks. Other damage is ignored and reports false.
        if (source.method_5529() instanceof class_1657 && method_5805()) {
            method_5775(new class_1799(ModPrizes.RUBBER_DUCK));
            method_31472();
            return true;
        }
        return false;
    }

    @Override
    public boolean method_5863() {
        // Returning true lets players target the duck, which is how interaction and hits reach it.
        return true;
    }

    public boolean method_5810() {
        return true;
    }

    public boolean method_30948() {
        return false;
    }

    @Override
    protected void method_5749(class_2487 tag) {
    }

    @Override
    protected void method_5652(class_2487 tag) {
    }
}
