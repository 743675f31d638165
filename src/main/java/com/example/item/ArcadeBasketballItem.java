/*
 * A ball that is charged by holding use and thrown on release. Use starts holding the hand, and on
 * release the server passes the number of ticks held to HoopManager.throwBall. On every server
 * inventory tick the stack is emptied once HoopManager stops accepting it for that player.
 */
package com.example.item;

import com.example.arcade.HoopManager;
import com.example.compat.Interact;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_3222;

public class ArcadeBasketballItem extends class_1792 {
    public ArcadeBasketballItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        // Starting the hand's use is what later makes the release callback fire.
        user.method_6019(hand);
        return Interact.holder(class_1269.field_21466, user.method_5998(hand));
    }

    @Override
    public class_1839 method_7853(class_1799 stack) {
        return class_1839.field_8951;
    }

    @Override
    public int method_7881(class_1799 stack) {
        // A very long limit, so the hold does not time out; only its difference from the remaining
        // ticks matters.
        return 72000;
    }

    @Override
    public void method_7840(class_1799 stack, class_1937 world, class_1309 user, int remainingUseTicks) {
        if (!world.method_8608() && user instanceof class_3222 player) {
            // Ticks held equal the limit minus the remaining ticks, e.g. 72000 - 71970 = 30.
            HoopManager.throwBall(player, method_7881(stack) - remainingUseTicks);
        }
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
        if (world.method_8608()) return;
        if (entity instanceof class_3222 player && !HoopManager.validBall(player, stack)) {
            // A count of zero empties the stack, so a ball no longer valid for this player
            // vanishes.
            stack.method_7939(0);
        }
    }
}
