/* Stand-in for the host: Fabric API's client.networking.v1.ClientPlayNetworking (1.20.1 channel form). Not the real Fabric API. */
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;

/** Client side of Fabric's play-channel networking, over the current stand-in client's connection. */
@Environment(EnvType.CLIENT)
public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new ConcurrentHashMap<>();

    private ClientPlayNetworking() {}

    /** Registers the receiver of S2C payloads on {@code channelName}; false if one is already registered. */
    public static boolean registerGlobalReceiver(class_2960 channelName, PlayChannelHandler channelHandler) {
        return RECEIVERS.putIfAbsent(channelName, channelHandler) == null;
    }

    /** True when in game and the server has a receiver for {@code channelName}. */
    public static boolean canSend(class_2960 channelName) {
        return class_310.method_1551() != null && class_310.method_1551().method_1562() != null
                && ServerPlayNetworking.receiver(channelName) != null;
    }

    public static void send(class_2960 channelName, class_2540 buf) {
        class_310 client = class_310.method_1551();
        if (client == null || client.method_1562() == null) {
            throw new IllegalStateException("Cannot send packets when not in game!");
        }
        client.method_1562().sendPayload(channelName, buf);
    }

    /** Stand-in plumbing: the receiver registered for {@code channelName}, or null. */
    public static PlayChannelHandler receiver(class_2960 channelName) {
        return RECEIVERS.get(channelName);
    }

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(class_310 client, class_634 handler, class_2540 buf, PacketSender responseSender);
    }
}
