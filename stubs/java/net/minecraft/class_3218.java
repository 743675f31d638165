/* Stand-in for the host: Minecraft 1.20.1's server.world.ServerWorld (intermediary class_3218). Not the real game. */
package net.minecraft;

import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.server.MinecraftServer;

/** A server's world; its saved data lives under the server's world folder. */
public class class_3218 extends class_1937 implements class_5281 {
    private final MinecraftServer field_13959;
    private final class_5138 field_26831 = new class_5138();
    private class_26 persistentStateManager;

    public class_3218(MinecraftServer server, class_5321<class_1937> key) {
        super(key, false);
        this.field_13959 = server;
    }

    /**
     * One world tick (see {@link class_1937#tickContents()}), then, as the entity trackers do, each client gets the
     * entities (players aside) within their type's tracking range of its player.
     */
    public void method_18765(BooleanSupplier shouldKeepTicking) {
        tickContents();
        for (class_3222 player : method_18456()) {
            class_310 client = client(player);
            if (client == null) continue;
            List<class_1297> near = entities.stream().filter(e -> !(e instanceof class_1657) && tracks(player, e)).toList();
            client.execute(() -> client.trackEntities(near));
        }
    }

    private static boolean tracks(class_3222 player, class_1297 entity) {
        double range = entity.method_5864().method_18387() * 16.0, dx = entity.method_23317() - player.method_23317(),
                dz = entity.method_23321() - player.method_23321();
        return dx * dx + dz * dz <= range * range;
    }

    private static class_310 client(class_3222 player) {
        return player.field_13987 == null ? null : player.field_13987.client;
    }

    @Override
    public MinecraftServer method_8503() {
        return field_13959;
    }

    @Override
    public class_5455 method_30349() {
        return field_13959.method_30611();
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<class_3222> method_18456() {
        return (List<class_3222>) (List<?>) method_8390(class_3222.class, new class_238(-3.0E7, -1.0E4, -3.0E7, 3.0E7, 1.0E4, 3.0E7), e -> true);
    }

    /** Overworld: {@code <worldDir>/data}; other worlds: {@code <worldDir>/dimensions/<ns>/<path>/data}. */
    public class_26 method_17983() {
        if (persistentStateManager == null) {
            class_2960 id = method_27983().method_29177();
            Path dir = method_27983() == class_1937.field_25179 ? field_13959.worldDir()
                    : field_13959.worldDir().resolve("dimensions").resolve(id.method_12836()).resolve(id.method_12832());
            persistentStateManager = new class_26(dir.resolve("data").toFile());
        }
        return persistentStateManager;
    }

    /** As the chunk holder does: each client in this world gets the block state, then the block entity's update packet. */
    @Override
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
        class_2586 be = method_8321(pos);
        class_2596<class_2602> update = be == null ? null : be.method_38235();
        for (class_3222 player : method_18456()) {
            class_310 client = client(player);
            if (client != null) client.execute(() -> client.onBlockUpdate(pos, newState, update));
        }
    }

    public class_5138 method_27056() {
        return field_26831;
    }

    public <T extends class_2394> int method_14199(T particle, double x, double y, double z, int count, double deltaX, double deltaY, double deltaZ, double speed) {
        recorded.add(new Object[]{"particles", particle, x, y, z, count, deltaX, deltaY, deltaZ, speed});
        return method_18456().size();
    }

    /** Host-only: the world seed (0 unless a test sets it). */
    public long seed;

    @Override
    public long method_8412() {
        return seed;
    }

    @Override
    public int method_17889() {
        class_3218 overworld = field_13959.method_30002();
        return overworld == this ? super.method_17889() : overworld.method_17889();
    }

    @Override
    public void method_17890(String id, class_22 state) {
        field_13959.method_30002().method_17983().method_123(id, state);
    }
}
