/* Stand-in for the host: Minecraft 1.20.1's server.network.ServerPlayNetworkHandler (intermediary class_3244). Not the real game. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import io.netty.buffer.Unpooled;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.MinecraftServer;
import standin.Host;

/** The server end of a player's connection; its other end is that player's stand-in client. */
public class class_3244 {
    private final MinecraftServer server;
    public class_3222 field_14140;
    /** Stand-in plumbing: the client at the other end (set by the client when it connects). */
    public class_310 client;
    /** Stand-in plumbing: every S2C payload sent on this connection, in order. */
    public final List<Host.Packet> sent = new ArrayList<>();

    public class_3244(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.field_14140 = player;
        player.field_13987 = this;
    }

    /** Stand-in plumbing: records an S2C payload and queues it for the client. */
    public void sendPayload(class_2960 channel, class_2540 buf) {
        if (field_14140.method_14239()) return;
        Host.Packet packet = new Host.Packet(channel, Host.bytes(buf));
        sent.add(packet);
        if (client != null) client.method_1562().incoming.add(packet);
    }

    /** Stand-in plumbing: a C2S payload arrives and goes to its receiver at once, as on the network thread. */
    public void receivePayload(class_2960 channel, byte[] bytes) {
        ServerPlayNetworking.PlayChannelHandler receiver = ServerPlayNetworking.receiver(channel);
        if (receiver != null && !field_14140.method_14239()) {
            receiver.receive(server, field_14140, this, new class_2540(Unpooled.wrappedBuffer(bytes)), this::sendPayload);
        }
    }
}
