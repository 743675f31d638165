/* Stand-in for the host: Minecraft 1.20.1's server.MinecraftServer. Not the real game. */
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Queue;
import java.util.concurrent.Executor;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2370;
import net.minecraft.class_2378;
import net.minecraft.class_2989;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_60;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/** An in-memory server driven by the calling thread: one overworld, a player list and a task queue. */
public class MinecraftServer implements Executor {
    private final Path worldDir;
    /** The data-driven registries of this server's data packs (template pools), beside the built-in ones. */
    private final class_2370<class_2378<?>> dynamicRegistries = new class_2370<>(class_7923.field_41167.method_30517());
    private final class_5455 registryManager = new class_5455.class_6890() {
        @Override
        public <E> Optional<class_2378<E>> method_33310(class_5321<? extends class_2378<? extends E>> key) {
            Optional<class_2378<E>> dynamic = class_5455.method_40302(dynamicRegistries).method_33310(key);
            return dynamic.isPresent() ? dynamic : class_5455.method_40302(class_7923.field_41167).method_33310(key);
        }
    };
    private final class_3324 playerManager = new class_3324(this);
    private final class_2989 advancementLoader = new class_2989();
    private final class_60 lootManager = new class_60();
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private int ticks;

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        worlds.put(class_1937.field_25179, new class_3218(this, class_1937.field_25179));
        dynamicRegistries.add(class_5321.method_29179(class_7923.field_41167.method_30517(), class_7924.field_41249.method_29177()),
                new class_2370<>(class_7924.field_41249));
    }

    /** Stand-in plumbing: the folder saved data is written under. */
    public Path worldDir() {
        return worldDir;
    }

    public class_5455 method_30611() {
        return registryManager;
    }

    public int method_3780() {
        return ticks;
    }

    /** Queues {@code task} for the server thread; queued tasks run during each tick. */
    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public class_3218 method_30002() {
        return worlds.get(class_1937.field_25179);
    }

    public class_3218 method_3847(class_5321<class_1937> key) {
        return worlds.get(key);
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_2989 method_3851() {
        return advancementLoader;
    }

    public class_60 method_3857() {
        return lootManager;
    }

    /** Stand-in plumbing: fires SERVER_STARTING then SERVER_STARTED. */
    public void start() {
        // The data packs (here: data/ on the class path) load before the start events, as in the game.
        advancementLoader.loadFromClasspath(MinecraftServer.class.getClassLoader());
        lootManager.loadFromClasspath(MinecraftServer.class.getClassLoader());
        net.minecraft.class_3785.loadFromClasspath(MinecraftServer.class.getClassLoader(),
                registryManager.method_30530(class_7924.field_41249));
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(this);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    /** Stand-in plumbing: one server tick. */
    public void tick() {
        runTasks();
        ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(this);
        ticks++;
        for (class_3218 world : worlds.values()) world.method_18765(() -> true);
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
        runTasks();
    }

    /** Stand-in plumbing: runs queued tasks, including those queued while running. */
    public void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }

    /** Stand-in plumbing: disconnects everyone, saves each world's persistent state and fires the stop events. */
    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        for (class_3222 player : playerManager.method_14571().toArray(new class_3222[0])) {
            playerManager.remove(player);
        }
        runTasks();
        for (class_3218 world : worlds.values()) world.method_17983().method_125();
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
    }
}
