package com.example.prize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1308;
import net.minecraft.class_1657;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Small timed effects for the novelty prizes, run at the end of each server tick: tasks run a few
 * ticks later, and mobs turned for a while (spinning, or staring at a player). Nothing is saved.
 */
public final class PrizeTicks {
    private PrizeTicks() {}

    private record Task(class_3218 level, long due, Runnable run) {}

    /** A mob's turn until the game time {@code until}: toward {@code target}, or spinning when null. */
    private record Turn(@Nullable class_1657 target, long until) {}

    private static final List<Task> TASKS = new ArrayList<>();
    private static final Map<class_1308, Turn> TURNS = new HashMap<>();
    /** Degrees a twirling mob turns each tick: a full turn every 15 ticks. */
    private static final float TWIRL_STEP = 24f;

    /** Hooks the end of the server tick; called once at mod init. */
    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(PrizeTicks::tick);
    }

    /**
     * Runs {@code task} on the server thread once {@code level}'s game time has advanced by
     * {@code delayTicks}; 0 runs it at the end of the current tick. The task reads positions when it
     * runs, not when it was scheduled.
     */
    public static void later(class_3218 level, int delayTicks, Runnable task) {
        TASKS.add(new Task(level, level.method_8510() + delayTicks, task));
    }

    /** Spins the mob for {@code ticks} ticks. */
    public static void twirl(class_1308 mob, int ticks) {
        turn(mob, null, ticks);
    }

    /** Keeps the mob facing the player for {@code ticks} ticks. */
    public static void stare(class_1308 mob, class_1657 player, int ticks) {
        turn(mob, player, ticks);
    }

    private static void turn(class_1308 mob, @Nullable class_1657 target, int ticks) {
        // A repeat call replaces the running turn, so calls every 20 ticks refresh it rather than
        // stacking.
        TURNS.put(mob, new Turn(target, mob.method_37908().method_8510() + ticks));
    }

    private static void tick(MinecraftServer server) {
        List<Task> due = new ArrayList<>();
        TASKS.removeIf(t -> {
            // Tasks left from an earlier server are dropped without running.
            if (t.level().method_8503() != server) return true;
            if (t.level().method_8510() < t.due()) return false;
            due.add(t);
            return true;
        });
        // Run only after the removal, so a task may schedule another.
        due.forEach(t -> t.run().run());

        TURNS.entrySet().removeIf(e -> {
            class_1308 mob = e.getKey();
            Turn turn = e.getValue();
            // Mobs of an earlier server, dead or unloaded mobs, and stares at a player who is gone, end early.
            if (mob.method_37908().method_8503() != server || !mob.method_5805() || mob.method_37908().method_8510() >= turn.until()
                    || (turn.target() != null && !turn.target().method_5805())) return true;
            float yaw = mob.method_36454() + TWIRL_STEP;
            if (turn.target() != null) {
                double dx = turn.target().method_23317() - mob.method_23317();
                double dy = turn.target().method_23320() - mob.method_23320();
                double dz = turn.target().method_23321() - mob.method_23321();
                yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90f;
                mob.method_36457((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
            }
            // Body and head turn together, so the mob faces that way without walking.
            mob.method_36456(yaw);
            mob.method_5636(yaw);
            mob.method_5847(yaw);
            return false;
        });
    }
}
