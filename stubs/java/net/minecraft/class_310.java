/* Stand-in for the host: Minecraft 1.20.1's client.MinecraftClient (intermediary class_310). Not the real game. */
package net.minecraft;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.Executor;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import standin.Loader;

/** One stand-in client, connected to the server end {@code serverEnd}; the host switches the current one. */
public class class_310 implements Executor {
    private static class_310 current;

    public class_746 field_1724;
    public class_638 field_1687;
    public final class_315 field_1690 = new class_315();
    public final class_757 field_1773 = new class_757();
    public final class_327 field_1772 = new class_327();
    public class_437 field_1755;
    private final class_1144 soundManager = new class_1144();
    private final class_634 networkHandler;
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    /** The partial tick of the frame being rendered (set by {@link #render}). */
    private float tickDelta;

    /** As Fabric Loader does when the game's client is built, the first client runs the client entrypoints. */
    public class_310(class_3244 serverEnd) {
        Loader.initClient();
        this.networkHandler = new class_634(this, serverEnd);
        serverEnd.client = this;
        this.field_1687 = new class_638(networkHandler, this);
        this.field_1724 = new class_746(this, field_1687, networkHandler, serverEnd.field_14140.method_7334());
        field_1724.method_5838(serverEnd.field_14140.method_5628());
        field_1687.method_8649(field_1724);
    }

    public static class_310 method_1551() {
        return current;
    }

    /** Stand-in plumbing: makes {@code client} the one {@link #method_1551()} returns; gives the previous one. */
    public static class_310 setCurrent(class_310 client) {
        class_310 previous = current;
        current = client;
        return previous;
    }

    public class_634 method_1562() {
        return networkHandler;
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    /** Shows {@code screen} (null closes the one shown), sized to the stand-in's scaled window (as {@link class_332}'s). */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, 427, 240);
    }

    public float method_1488() {
        return tickDelta;
    }

    public float method_1534() {
        return 0f;
    }

    /** Queues {@code task} for the render thread; the host drains the queue when it runs this client. */
    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Stand-in plumbing: one client tick: incoming payloads, queued tasks, then the tick events around the world's tick. */
    public void tick() {
        networkHandler.deliverIncoming();
        runTasks();
        ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(this);
        field_1687.tickBlockEntities();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        runTasks();
    }

    /** Stand-in plumbing: what one rendered frame recorded: the world's buffers and the HUD's draw context. */
    public record Frame(class_4597.class_4598 world, class_332 hud) {
    }

    /**
     * Stand-in plumbing: one frame at partial tick {@code tickDelta}: the world pass (WorldRenderEvents.AFTER_ENTITIES
     * with a camera-relative pose stack, the stand-in camera having no rotation), the block entities and entities of its
     * world, the world buffers drawn, then the HUD (HudRenderCallback) and the screen shown.
     */
    public Frame render(float tickDelta) {
        this.tickDelta = tickDelta;
        class_4597.class_4598 world = new class_4597.class_4598();
        class_4587 matrices = new class_4587();
        WorldRenderEvents.AFTER_ENTITIES.invoker().afterEntities(new WorldRenderContext() {
            @Override
            public class_4587 matrixStack() {
                return matrices;
            }

            @Override
            public class_4597 consumers() {
                return world;
            }
        });
        class_243 camera = field_1773.method_19418().method_19326();
        for (class_2586 be : field_1687.blockEntities()) {
            renderBlockEntity(be, tickDelta, world, camera);
        }
        for (class_1297 entity : field_1687.entities) {
            renderEntity(entity, tickDelta, world, camera);
        }
        world.method_22993();
        class_332 hud = new class_332(this, new class_4597.class_4598());
        HudRenderCallback.EVENT.invoker().onHudRender(hud, tickDelta);
        if (field_1755 != null) field_1755.method_25394(hud, 0, 0, tickDelta);
        return new Frame(world, hud);
    }

    /** As the block-entity render dispatcher: the renderer registered for its type draws it, placed camera-relative. */
    @SuppressWarnings("unchecked")
    private <T extends class_2586> void renderBlockEntity(T be, float tickDelta, class_4597 buffers, class_243 camera) {
        class_5614<T> factory = (class_5614<T>) class_5616.field_27752.get(be.method_11017());
        if (factory == null) return;
        class_2338 pos = be.method_11016();
        class_4587 matrices = new class_4587();
        matrices.method_22904(pos.method_10263() - camera.field_1352, pos.method_10264() - camera.field_1351,
                pos.method_10260() - camera.field_1350);
        factory.create(new class_5614.class_5615()).method_3569(be, tickDelta, matrices, buffers,
                class_761.method_23794(field_1687, pos), class_4608.field_21444);
    }

    /**
     * As the entity render dispatcher: the renderer registered for its type draws it, placed camera-relative. The game's
     * own types (players, items) have theirs built in, which the stand-in does not draw; any other type without one fails
     * as 1.20.1's dispatcher does.
     */
    @SuppressWarnings("unchecked")
    private <T extends class_1297> void renderEntity(T entity, float tickDelta, class_4597 buffers, class_243 camera) {
        class_2960 type = class_1299.method_5890(entity.method_5864());
        class_5617<T> factory = (class_5617<T>) EntityRendererRegistry.factories.get(entity.method_5864());
        if (factory == null && type.method_12836().equals("minecraft")) return;
        class_897<T> renderer = Objects.requireNonNull(factory, () -> "No entity renderer for " + type).create(new class_5617.class_5618());
        class_4587 matrices = new class_4587();
        matrices.method_22904(entity.method_23317() - camera.field_1352, entity.method_23318() - camera.field_1351,
                entity.method_23321() - camera.field_1350);
        renderer.method_3936(entity, entity.method_36454(), tickDelta, matrices, buffers, class_761.method_23794(field_1687, entity.method_24515()));
    }

    /**
     * Stand-in plumbing: as the entity spawn, data and removal packets do: each entity the server tracks for this
     * client's player is here as a copy of its type, with its id, place, motion and tracked data; other copies go.
     */
    public void trackEntities(List<class_1297> tracked) {
        Set<Integer> ids = new HashSet<>();
        for (class_1297 entity : tracked) {
            ids.add(entity.method_5628());
            class_1297 copy = field_1687.method_8469(entity.method_5628());
            if (copy == null) {
                copy = entity.method_5864().method_5883(field_1687);
                copy.method_5838(entity.method_5628());
                field_1687.method_8649(copy);
            }
            copy.method_5808(entity.method_23317(), entity.method_23318(), entity.method_23321(), entity.method_36454(), entity.method_36455());
            copy.method_18799(entity.method_18798());
            copy.method_5841().copyFrom(entity.method_5841());
        }
        field_1687.entities.removeIf(e -> !(e instanceof class_1657) && !ids.contains(e.method_5628()));
    }

    /** Stand-in plumbing: as the player-spawn packet does, another player appears in this client's world. */
    public void addOtherPlayer(class_1657 other) {
        class_745 seen = new class_745(field_1687, other.method_7334());
        seen.method_5838(other.method_5628());
        seen.method_5808(other.method_23317(), other.method_23318(), other.method_23321(), other.method_36454(), other.method_36455());
        field_1687.method_8649(seen);
    }

    /** Stand-in plumbing: a block update from the server, then its block-entity update packet, as the network handler applies them. */
    public void onBlockUpdate(class_2338 pos, class_2680 state, class_2596<?> update) {
        field_1687.method_8652(pos, state, 19);
        if (update instanceof class_2622 packet) {
            class_2586 be = field_1687.method_8321(pos);
            if (be != null && be.method_11017() == packet.method_11291()) be.method_11014(packet.method_11290());
        }
    }

    private void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }
}
