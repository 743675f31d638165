/* Stand-in for the host: Minecraft 1.20.1's server.PlayerManager (intermediary class_3324). Not the real game. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.server.MinecraftServer;

/** The server's connected players. */
public class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();

    public class_3324(MinecraftServer server) {
        this.server = server;
    }

    public List<class_3222> method_14571() {
        return players;
    }

    public class_3222 method_14602(UUID uuid) {
        for (class_3222 player : players) {
            if (player.method_5667().equals(uuid)) return player;
        }
        return null;
    }

    /** Sends {@code message} to every player (as chat, or above the hotbar when {@code overlay}). */
    public void method_43514(class_2561 message, boolean overlay) {
        for (class_3222 player : players) player.method_7353(message, overlay);
    }

    /** Stand-in plumbing: a player whose network handler is set joins the list and its world; fires JOIN. */
    public void add(class_3222 player) {
        players.add(player);
        player.method_37908().method_8649(player);
        class_3244 handler = player.field_13987;
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(handler, handler::sendPayload, server);
    }

    /** Stand-in plumbing: the player's connection ends; fires DISCONNECT, then the player leaves list and world. */
    public void remove(class_3222 player) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, server);
        player.method_14231();
        players.remove(player);
        player.method_31472();
    }
}
