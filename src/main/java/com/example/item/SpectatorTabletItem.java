/*
 * When used by a server-side player, the tablet sends that player the tablet list through
 * SpectateNetworking and plays a quiet, high-pitched sound at their position. Both sides return
 * success with the held stack, which is never consumed. The tooltip has two lines in different
 * styles.
 */
package com.example.item;

import com.example.compat.Interact;
import com.example.network.SpectateNetworking;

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
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.jetbrains.annotations.Nullable;

/** The Spectator Tablet: using it sends the player the list of who can be spectated. */
public class SpectatorTabletItem extends class_1792 {
    public SpectatorTabletItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        // Only the server copy of the player qualifies, so the list is sent and the sound played
        // once, not again on the client.
        if (user instanceof class_3222 player) {
            // The list is sent before the sound, so the chime follows the request.
            SpectateNetworking.sendTabletList(player);
            // A short chime to confirm the tablet was used.
            world.method_8396(null, player.method_24515(), class_3417.field_18311.comp_349(),
                    class_3419.field_15248, 0.4F, 1.8F);
        }
        // Success is returned even on the client, where nothing else happens, so the use is not
        // passed on to other handlers.
        return Interact.holder(class_1269.field_5812, user.method_5998(hand));
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        tooltip.add(class_2561.method_43471("item.minigamesarcade.spectator_tablet.tooltip1").method_27692(class_124.field_1080));
        // The second line is styled differently from the first.
        tooltip.add(class_2561.method_43471("item.minigamesarcade.spectator_tablet.tooltip2").method_27692(class_124.field_1062));
    }
}
