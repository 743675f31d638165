/* Stand-in for the host: Minecraft 1.20.1's block.Block (intermediary class_2248). Not the real game. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import org.jetbrains.annotations.Nullable;

/** A block: its states, placement and the item it drops as. */
public class class_2248 extends class_4970 implements class_1935 {
    private static final List<class_2680> field_10651 = new ArrayList<>();
    protected final class_2689<class_2248, class_2680> field_10647;
    private class_2680 field_10646;
    @Nullable private String field_10642;

    public class_2248(class_4970.class_2251 settings) {
        super(settings);
        class_2689.class_2690<class_2248, class_2680> builder = new class_2689.class_2690<>(this);
        method_9515(builder);
        this.field_10647 = builder.method_11668(class_2680::new);
        field_10651.addAll(field_10647.method_11662());
        method_9590(field_10647.method_11664());
    }

    public static class_265 method_9541(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return class_259.method_1081(minX / 16.0, minY / 16.0, minZ / 16.0, maxX / 16.0, maxY / 16.0, maxZ / 16.0);
    }

    public static int method_9507(@Nullable class_2680 state) {
        return state == null ? 0 : Math.max(0, field_10651.indexOf(state));
    }

    /** Drops a stack as an item entity at the block's centre (server side only). */
    public static void method_9577(class_1937 world, class_2338 pos, class_1799 stack) {
        if (world.field_9236 || stack.method_7960()) {
            return;
        }
        // Unlike the game, which jitters the spawn point by up to a quarter block and drops
        // nothing when the doTileDrops rule is off, this stub spawns at the exact centre with no
        // rule check.
        class_1542 item = new class_1542(world, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, stack);
        item.method_6988();
        world.method_8649(item);
    }

    /** After a survival break by {@code player}: the block drops its loot (stats and exhaustion are not kept). */
    public void method_9556(class_1937 world, class_1657 player, class_2338 pos, class_2680 state, @Nullable class_2586 blockEntity, class_1799 tool) {
        // The player and tool go unused, so unlike the game no tool enters the loot context and
        // enchantments such as Silk Touch or Fortune leave the drops unchanged.
        method_9610(state, world, pos, blockEntity);
    }

    /** Drops what the block's loot table {@code <ns>:blocks/<id>} gives (server side only). */
    public static void method_9610(class_2680 state, class_1936 world, class_2338 pos, @Nullable class_2586 blockEntity) {
        if (world instanceof class_3218 server) {
            class_2960 id = class_7923.field_41175.method_10221(state.method_26204());
            for (class_1799 stack : server.method_8503().method_3857().drops(
                    new class_2960(id.method_12836(), "blocks/" + id.method_12832()), state, blockEntity)) {
                method_9577(server, pos, stack);
            }
        }
    }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
    }

    protected final void method_9590(class_2680 state) {
        this.field_10646 = state;
    }

    public final class_2680 method_9564() {
        return field_10646;
    }

    public class_2689<class_2248, class_2680> method_9595() {
        return field_10647;
    }

    @Nullable
    public class_2680 method_9605(class_1750 context) {
        return method_9564();
    }

    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, @Nullable class_1309 placer, class_1799 stack) {
    }

    public void method_9576(class_1937 world, class_2338 pos, class_2680 state, class_1657 player) {
        world.method_8444(player, 2001, pos, method_9507(state));
    }

    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
    }

    public String method_9539() {
        if (field_10642 == null) {
            field_10642 = class_156.method_646("block", class_7923.field_41175.method_10221(this));
        }
        return field_10642;
    }

    public class_5250 method_9518() {
        return class_2561.method_43471(method_9539());
    }

    @Override
    public class_1792 method_8389() {
        return class_1792.field_8003.getOrDefault(this, class_1802.field_8162);
    }

    @Override
    protected class_2248 method_26160() {
        return this;
    }

    @Override
    public String toString() {
        return "Block{" + class_7923.field_41175.method_10221(this) + "}";
    }
}
