/* Stand-in for the host: the API tests and the example use to drive the stand-in server and clients. Not the real game. */
package standin;

import java.nio.file.Path;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import io.netty.buffer.ByteBuf;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.loot.v2.LootTableEvents;
import net.fabricmc.fabric.api.loot.v2.LootTableSource;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3225;
import net.minecraft.class_3244;
import net.minecraft.class_3300;
import net.minecraft.class_3965;
import net.minecraft.class_52;
import net.minecraft.class_746;
import net.minecraft.class_60;
import net.minecraft.server.MinecraftServer;

/** Starts the stand-in server with the mod loaded, lets players join and act, and ticks server and clients. */
public final class Host {
    /** One S2C payload as it went over the wire. */
    public record Packet(class_2960 id, byte[] bytes) {}

    private final MinecraftServer server;
    private final Map<class_3222, class_310> clients = new LinkedHashMap<>();

    private Host(MinecraftServer server) {
        this.server = server;
    }

    /** Loads the mod (once per JVM), creates the server and its overworld on {@code worldDir}, fires the start events. */
    public static Host start(Path worldDir) {
        Loader.init();
        Host host = new Host(new MinecraftServer(worldDir));
        host.server.start();
        return host;
    }

    public MinecraftServer server() {
        return server;
    }

    public class_3218 world() {
        return server.method_30002();
    }

    /** A player named {@code name} (offline UUID) joins the overworld with its own client; fires JOIN. */
    public class_3222 join(String name) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        class_3222 player = new class_3222(server, world(), new GameProfile(uuid, name));
        class_3244 handler = new class_3244(server, player);
        class_310 client = new class_310(handler);
        for (Map.Entry<class_3222, class_310> other : clients.entrySet()) {
            other.getValue().addOtherPlayer(player);
            client.addOtherPlayer(other.getKey());
        }
        clients.put(player, client);
        server.method_3760().add(player);
        return player;
    }

    /** The player disconnects: DISCONNECT fires, then the player is marked disconnected and removed, also from the other clients' worlds. */
    public void leave(class_3222 player) {
        server.method_3760().remove(player);
        clients.remove(player);
        for (class_310 other : clients.values()) other.field_1687.entities.removeIf(e -> e.method_5628() == player.method_5628());
    }

    /** Makes {@code player} an operator. */
    public void op(class_3222 player) {
        player.permissionLevel = 4;
    }

    public class_310 client(class_3222 player) {
        return clients.get(player);
    }

    public void setBlock(class_2338 pos, class_2680 state) {
        world().method_8652(pos, state, 3);
    }

    /**
     * Places the block item held in {@code hand} as a click on face {@code side} of the block at {@code pos}: into
     * {@code pos} itself when that block is replaceable (e.g. air), else next to it on that face.
     */
    public class_1269 place(class_3222 player, class_2338 pos, class_1268 hand, class_2350 side) {
        class_1799 stack = player.method_5998(hand);
        return ((class_1747) stack.method_7909()).method_7712(new class_1750(player, hand, stack, hit(pos, side)));
    }

    /** Right-clicks the top face of the block at {@code pos}. */
    public class_1269 useBlock(class_3222 player, class_2338 pos, class_1268 hand) {
        return useBlock(player, pos, hand, class_2350.field_11036);
    }

    /**
     * Right-clicks face {@code side} of the block at {@code pos} as the client does: Fabric's UseBlockCallback on its own
     * side, then interactBlock on the server, and when that passes with something in hand, interactItem.
     */
    public class_1269 useBlock(class_3222 player, class_2338 pos, class_1268 hand, class_2350 side) {
        class_1799 stack = player.method_5998(hand);
        class_3965 hit = hit(pos, side);
        asClient(player, () -> {
            class_746 self = clientPlayer(player);
            UseBlockCallback.EVENT.invoker().interact(self, self.method_37908(), hand, hit);
        });
        class_1269 result = new class_3225(player).method_14262(player, player.method_37908(), stack, hand, hit);
        if (result.method_23665() || result == class_1269.field_5814 || stack.method_7960()) return result;
        return useItem(player, hand);
    }

    /** Uses the item held in {@code hand} (right-click in the air), first on the client's side, then on the server. */
    public class_1269 useItem(class_3222 player, class_1268 hand) {
        asClient(player, () -> {
            class_746 self = clientPlayer(player);
            self.method_5998(hand).method_7913(self.method_37908(), self, hand);
        });
        return new class_3225(player).method_14256(player, player.method_37908(), player.method_5998(hand), hand);
    }

    /** Lets go of right-click while an item is being used (e.g. a charged throw). */
    public void releaseItem(class_3222 player) {
        player.method_6075();
    }

    /**
     * Breaks the block at {@code pos} in 1.20.1's order: onBreak, removal, PlayerBlockBreakEvents.AFTER, then, unless
     * the player is in creative, afterBreak drops the block's loot (no block of the mod needs a tool to harvest).
     */
    public boolean breakBlock(class_3222 player, class_2338 pos) {
        class_3218 world = (class_3218) player.method_37908();
        class_2680 state = world.method_8320(pos);
        class_2586 blockEntity = world.method_8321(pos);
        state.method_26204().method_9576(world, pos, state, player);
        boolean removed = world.method_8650(pos, false);
        if (removed) PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(world, player, pos, state, blockEntity);
        if (removed && !player.method_7337()) {
            state.method_26204().method_9556(world, player, pos, state, blockEntity, player.method_6047().method_7972());
        }
        return removed;
    }

    /** Runs {@code action} with {@code player}'s client as {@code class_310.method_1551()}. */
    public void asClient(class_3222 player, Runnable action) {
        class_310 previous = class_310.setCurrent(clients.get(player));
        try {
            action.run();
        } finally {
            class_310.setCurrent(previous);
        }
    }

    /** One server tick, then each client takes its incoming payloads, runs its queued tasks and ticks. */
    public void tick() {
        server.tick();
        for (Map.Entry<class_3222, class_310> entry : clients.entrySet()) asClient(entry.getKey(), entry.getValue()::tick);
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) tick();
    }

    /** Renders one frame of {@code player}'s client at partial tick {@code tickDelta}; gives what it recorded. */
    public class_310.Frame render(class_3222 player, float tickDelta) {
        class_310 client = clients.get(player);
        class_310 previous = class_310.setCurrent(client);
        try {
            return client.render(tickDelta);
        } finally {
            class_310.setCurrent(previous);
        }
    }

    /** Every S2C payload sent to {@code player} so far (a live list; tests may clear it). */
    public List<Packet> sent(class_3222 player) {
        return player.field_13987.sent;
    }

    /** Fires LootTableEvents.MODIFY for table {@code id}, as loading it would. */
    public void modifyLootTable(class_2960 id, class_52.class_53 builder, LootTableSource source) {
        LootTableEvents.MODIFY.invoker().modifyLootTable(new class_3300() {}, new class_60(), id, builder, source);
    }

    /** Disconnects everyone, saves, and fires the stop events. */
    public void stop() {
        server.stop();
        clients.clear();
    }

    /** Stand-in plumbing: the readable bytes of {@code buf}, without moving its reader index. */
    public static byte[] bytes(ByteBuf buf) {
        byte[] bytes = new byte[buf.readableBytes()];
        buf.getBytes(buf.readerIndex(), bytes);
        return bytes;
    }

    /** {@code player}'s own player on its client, holding and sneaking as on the server (the game keeps them in step). */
    private class_746 clientPlayer(class_3222 player) {
        class_746 self = clients.get(player).field_1724;
        self.method_6122(class_1268.field_5808, player.method_6047().method_7972());
        self.method_6122(class_1268.field_5810, player.method_6079().method_7972());
        self.method_5660(player.method_5715());
        return self;
    }

    private static class_3965 hit(class_2338 pos, class_2350 side) {
        return new class_3965(new class_243(pos.method_10263() + 0.5 + 0.5 * side.method_10148(),
                pos.method_10264() + 0.5 + 0.5 * side.method_10164(), pos.method_10260() + 0.5 + 0.5 * side.method_10165()),
                side, pos, false);
    }
}
