/* Stand-in for the host: Minecraft 1.20.1's server.network.ServerPlayerInteractionManager (intermediary class_3225). Not the real game. */
package net.minecraft;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;

/** A player's block and item use, in 1.20.1's order (with Fabric's UseBlockCallback first). */
public class class_3225 {
    /** Stand-in shape: keeps no player; each call is given it. */
    public class_3225(class_3222 player) {
    }

    public class_1269 method_14262(class_3222 player, class_1937 world, class_1799 stack, class_1268 hand,
            class_3965 hitResult) {
        class_1269 callback = UseBlockCallback.EVENT.invoker().interact(player, world, hand, hitResult);
        if (callback != class_1269.field_5811) return callback;
        // In this stub a spectator always gets PASS, whereas the game first opens the block's
        // menu, if it has one, and returns SUCCESS.
        if (player.method_7325()) return class_1269.field_5811;
        class_2680 state = world.method_8320(hitResult.method_17777());
        boolean holding = !player.method_6047().method_7960() || !player.method_6079().method_7960();
        if (!(player.method_21823() && holding)) {
            class_1269 result = state.method_26174(world, player, hand, hitResult);
            // Unlike the game, this stub triggers no item-used-on-block advancement criterion.
            if (result.method_23665()) return result;
        }
        if (stack.method_7960() || player.method_7357().method_7904(stack.method_7909())) return class_1269.field_5811;
        class_1838 context = new class_1838(player, hand, hitResult);
        if (!player.method_31549().field_7477) return stack.method_7981(context);
        int count = stack.method_7947();
        class_1269 result = stack.method_7981(context);
        stack.method_7939(count);
        return result;
    }

    public class_1269 method_14256(class_3222 player, class_1937 world, class_1799 stack, class_1268 hand) {
        if (player.method_7325() || player.method_7357().method_7904(stack.method_7909())) return class_1269.field_5811;
        int count = stack.method_7947();
        class_1271<class_1799> result = stack.method_7913(world, player, hand);
        class_1799 after = result.method_5466();
        if (after == stack && after.method_7947() == count) return result.method_5467();
        if (after != stack) player.method_6122(hand, after);
        if (player.method_31549().field_7477 && !after.method_7960()) after.method_7939(count);
        if (after.method_7960()) player.method_6122(hand, class_1799.field_8037);
        return result.method_5467();
    }
}
