/*
 * A key item that, when used by a server-side player, asks MachineOwners for that player's
 * summary; both sides return success with the held stack. Its tooltip has three lines.
 */
package com.example.item;

import com.example.arcade.MachineOwners;
import com.example.compat.Interact;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

public class OwnerKeyItem extends class_1792 {
    public OwnerKeyItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        // The client copy of the player is not a server player, so the summary is requested once,
        // on the server.
        if (user instanceof class_3222 player) {
            MachineOwners.summary(player);
        }
        // The held stack comes back unchanged, so using the key never uses it up.
        return Interact.holder(class_1269.field_5812, user.method_5998(hand));
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        tooltip.add(class_2561.method_43471("item.minigamesarcade.owner_key.tooltip1").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("item.minigamesarcade.owner_key.tooltip2").method_27692(class_124.field_1080));
        // The third line is styled differently from the first two.
        tooltip.add(class_2561.method_43471("item.minigamesarcade.owner_key.tooltip3").method_27692(class_124.field_1062));
    }
}
