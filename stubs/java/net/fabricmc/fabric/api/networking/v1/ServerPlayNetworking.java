/* Stand-in for the host: Fabric API's networking.v1.ServerPlayNetworking (1.20.1 channel form). Not the real Fabric API. */
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

/** Server side of Fabric's play-channel networking. */
public final class ServerPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new ConcurrentHashMap<>();

    private ServerPlayNetworking() {}

    /** Registers the receiver of C2S payloads on {@code channelName}; false if one is already registered. */
    public static boolean registerGlobalReceiver(class_2960 channelName, PlayChannelHandler channelHandler) {
        return RECEIVERS.putIfAbsent(channelName, channelHandler) == null;
    }

    /** True when the client side has a receiver for {@code channelName}. */
    public static boolean canSend(class_3222 player, class_2960 channelName) {
        return player.field_13987 != null && ClientPlayNetworking.receiver(channelName) != null;
    }

    public static void send(class_3222 player, class_2960 channelName, class_2540 buf) {
        player.field_13987.sendPayload(channelName, buf);
    }

    /** Stand-in plumbing: the receiver registered for {@code channelName}, or null. */
    public static PlayChannelHandler receiver(class_2960 channelName) {
        return RECEIVERS.get(channelName);
    }

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(MinecraftServer server, class_3222 player, class_3244 handler, class_2540 buf,
                PacketSender responseSender);
    }
}
