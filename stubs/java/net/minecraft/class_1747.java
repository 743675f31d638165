/* Stand-in for the host: Minecraft 1.20.1's item.BlockItem (intermediary class_1747). Not the real game. */
package net.minecraft;

import java.util.Map;
import org.jetbrains.annotations.Nullable;

/** An item that places a block. */
public class class_1747 extends class_1792 {
    private final class_2248 field_7901;

    public class_1747(class_2248 block, class_1792.class_1793 settings) {
        super(settings);
        this.field_7901 = block;
    }

    public void method_7713(Map<class_2248, class_1792> map, class_1792 item) { map.put(field_7901, item); }

    @Override public String method_7876() { return field_7901.method_9539(); }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1269 result = method_7712(new class_1750(context));
        if (!result.method_23665() && method_19263()) {
            class_1269 use = method_7836(context.method_8045(), context.method_8036(), context.method_20287()).method_5467();
            return use == class_1269.field_21466 ? class_1269.field_33562 : use;
        }
        return result;
    }

    public class_1269 method_7712(class_1750 context) {
        if (!context.method_7716()) return class_1269.field_5814;
        class_1750 ctx = method_16356(context);
        if (ctx == null) return class_1269.field_5814;
        class_2680 state = method_7707(ctx);
        if (state == null || !method_7708(ctx, state)) return class_1269.field_5814;
        class_2338 pos = ctx.method_8037();
        class_1937 world = ctx.method_8045();
        class_1657 player = ctx.method_8036();
        class_1799 stack = ctx.method_8041();
        class_2680 placed = world.method_8320(pos);
        // Unlike Minecraft, nothing here applies the stack's block-state tag, plays the place
        // sound, emits a game event or fires the placed-block criterion.
        if (placed.method_27852(state.method_26204())) {
            method_7710(pos, world, player, stack, placed);
            placed.method_26204().method_9567(world, pos, placed, player, stack);
        }
        if (player == null || !player.method_31549().field_7477) stack.method_7934(1);
        return class_1269.method_29236(world.method_8608());
    }

    @Nullable public class_1750 method_16356(class_1750 context) { return context; }

    @Nullable
    protected class_2680 method_7707(class_1750 context) {
        class_2680 state = field_7901.method_9605(context);
        return state != null && method_7709(context, state) ? state : null;
    }

    /**
     * Always true here; Minecraft checks that the state can stand at the position and does not
     * collide with entities.
     */
    protected boolean method_7709(class_1750 context, class_2680 state) { return true; }

    protected boolean method_7710(class_2338 pos, class_1937 world, @Nullable class_1657 player, class_1799 stack, class_2680 state) { return false; }

    protected boolean method_7708(class_1750 context, class_2680 state) {
        return context.method_8045().method_8652(context.method_8037(), state, 11);
    }
}
