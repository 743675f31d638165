package com.example.arcade;

import com.example.network.ArcadeNetworking;
import com.example.network.SessionNetworking;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.IntConsumer;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

/**
 * Session locks: the machine a player is currently playing at. A lock ends when the player quits
 * on purpose (sneak, closing the menu), when the run releases it, or by the server's failsafe
 * (disconnect, changing dimension, walking away).
 */
public final class ArcadeSessions {
    /** {@code onQuit} receives the quit reason ({@code SessionNetworking.REASON_*}). */
    private record Session(class_5321<class_1937> dimension, class_2338 pos, IntConsumer onQuit) {}

    private static final Map<UUID, Session> SESSIONS = new ConcurrentHashMap<>();

    private ArcadeSessions() {}

    /** Runs the failsafe once a second and on disconnect. */
    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(ArcadeSessions::tick);
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                quit(handler.field_14140, SessionNetworking.REASON_FAILSAFE));
    }

    /**
     * Locks the player to the machine at pos. A previous lock is quit first (as a menu close),
     * so its run is ended before the new one starts.
     */
    public static void lock(class_3222 player, class_2338 pos, IntConsumer onQuit) {
        quit(player, SessionNetworking.REASON_MENU);
        SESSIONS.put(player.method_5667(),
                new Session(player.method_37908().method_27983(), pos.method_10062(), onQuit));
    }

    /** Drops the lock without running its quit action (the run ended normally). */
    public static void release(class_3222 player) {
        SESSIONS.remove(player.method_5667());
    }

    /** Ends the player's session, if any, and lets its machine end the run. */
    public static void quit(class_3222 player, int reason) {
        Session session = SESSIONS.remove(player.method_5667());
        if (session != null) session.onQuit().accept(reason);
    }

    private static void tick(MinecraftServer server) {
        if (server.method_3780() % 20 != 0 || SESSIONS.isEmpty()) return;
        for (Map.Entry<UUID, Session> e : SESSIONS.entrySet()) {
            class_3222 player = server.method_3760().method_14602(e.getKey());
            Session s = e.getValue();
            if (player == null) {
                SESSIONS.remove(e.getKey(), s);
            } else if (player.method_37908().method_27983() != s.dimension()
                    || !ArcadeNetworking.inReach(player, s.pos())) {
                quit(player, SessionNetworking.REASON_FAILSAFE);
            }
        }
    }
}
