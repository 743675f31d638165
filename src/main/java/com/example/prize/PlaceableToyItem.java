/*
 * Single-use item that spawns a toy entity, of the type given by the supplier, at the point on the
 * block the player is looking at, and takes one from the stack. A look that hits no block passes
 * without effect. On the server, the toy faces back toward the player, chattering teeth are wound
 * up before they are added to the world, and a sound plays.
 */
package com.example.prize;

import com.example.compat.Interact;

import java.util.function.Supplier;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

public class PlaceableToyItem extends NoveltyItem {
    private final Supplier<class_1299<? extends class_1297>> type;

    public PlaceableToyItem(class_1792.class_1793 properties, Supplier<class_1299<? extends class_1297>> type) {
        super(properties);
        this.type = type;
    }

    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_3965 hit = method_7872(level, player, class_3959.class_242.field_1345);
        // Anything but a block hit returns a pass result and leaves the stack untouched.
        if (hit.method_17783() != class_239.class_240.field_1332) {
            return Interact.holder(class_1269.field_5811, player.method_5998(hand));
        }
        class_1799 stack = player.method_5998(hand);
        if (level instanceof class_3218 server) {
            // The supplier is read at each use. If creation returns null, the use fails and
            // nothing is consumed.
            class_1297 toy = type.get().method_5883(server);
            if (toy == null) return Interact.holder(class_1269.field_5814, player.method_5998(hand));
            class_243 at = hit.method_17784();
            // Adding 180 to the player's yaw turns the toy to face the player.
            toy.method_5808(at.field_1352, at.field_1351, at.field_1350, player.method_36454() + 180f, 0f);
            if (toy instanceof ChatteringTeethEntity teeth) {
                // Winding up happens before the entity is added, so it is already wound when it
                // first appears.
                teeth.windUp();
            }
            server.method_8649(toy);
            server.method_43128(null, at.field_1352, at.field_1351, at.field_1350,
                    class_3417.field_15219, class_3419.field_15248, 0.6f, 1.6f);
        }
        // This runs on both sides once a block was hit, so the client's stack changes along with
        // the server's.
        stack.consume(1, player);
        return Interact.holder(class_1269.field_5812, player.method_5998(hand));
    }
}
