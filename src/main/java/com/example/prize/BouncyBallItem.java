/*
 * Throws a ball from the held stack when the item is used. On the server it spawns a ball entity
 * carrying a one-item copy of the held stack, launches it along the player's look direction and
 * plays a throw sound. On either side one item is then consumed, and the shrunken hand stack is
 * returned with a success result.
 */
package com.example.prize;

import com.example.compat.Interact;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * A rubber ball. Using it throws one from the stack as a {@link BouncyBallEntity}.
 */
public class BouncyBallItem extends NoveltyItem {

    public BouncyBallItem(class_1792.class_1793 p) {
        super(p);
    }

    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 inHand = player.method_5998(hand);
        if (level instanceof class_3218 server) {
            // The one-item copy is taken before the consume call below, so the ball's stack is
            // separate from the hand stack that shrinks.
            BouncyBallEntity ball = new BouncyBallEntity(server, player, inHand.method_46651(1));
            ball.method_24919(player, player.method_36455(), player.method_36454(), 0f, 1.1f, 0.5f);
            server.method_8649(ball);
            server.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                    class_3417.field_14694, class_3419.field_15248, 0.6f, 1.2f);
        }
        inHand.consume(1, player);
        // The hand is read again after consuming, so the caller receives the reduced stack, which
        // may now be empty.
        return Interact.holder(class_1269.field_5812, player.method_5998(hand));
    }
}
