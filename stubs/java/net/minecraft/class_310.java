/* Stand-in for the host: Minecraft 1.20.1's client.MinecraftClient (intermediary class_310). Not the real game. */
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;

/** One stand-in client, connected to the server end {@code serverEnd}; the host switches the current one. */
public class class_310 implements Executor {
    private static class_310 current;

    public class_746 field_1724;
    public class_638 field_1687;
    public final class_315 field_1690 = new class_315();
    public final class_757 field_1773 = new class_757();
    public final class_327 field_1772 = new class_327();
    private final class_634 networkHandler;
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    /** The partial tick of the frame being rendered (set by {@link #render}). */
    private float tickDelta;

    public class_310(class_3244 serverEnd) {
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

    /** Stand-in plumbing: one client tick: incoming payloads, queued tasks, then the tick events. */
    public void tick() {
        networkHandler.deliverIncoming();
        runTasks();
        ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(this);
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        runTasks();
    }

    /** Stand-in plumbing: what one rendered frame recorded: the world's buffers and the HUD's draw context. */
    public record Frame(class_4597.class_4598 world, class_332 hud) {
    }

    /**
     * Stand-in plumbing: one frame at partial tick {@code tickDelta}: the world pass (WorldRenderEvents.AFTER_ENTITIES
     * with a camera-relative pose stack, the stand-in camera having no rotation), the world buffers drawn, then the
     * HUD (HudRenderCallback).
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
        world.method_22993();
        class_332 hud = new class_332(this, new class_4597.class_4598());
        HudRenderCallback.EVENT.invoker().onHudRender(hud, tickDelta);
        return new Frame(world, hud);
    }

    private void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }
}
