/* Stand-in for the host: Minecraft 1.20.1's client.network.ClientPlayNetworkHandler (intermediary class_634). Not the real game. */
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Queue;

import io.netty.buffer.Unpooled;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import standin.Host;

/** The client end of a player's connection; its other end is the server's {@link class_3244}. */
public class class_634 {
    private final class_310 client;
    private final class_3244 serverEnd;
    /** Stand-in plumbing: S2C payloads not yet handed to the client's receivers. */
    public final Queue<Host.Packet> incoming = new ArrayDeque<>();

    public class_634(class_310 client, class_3244 serverEnd) {
        this.client = client;
        this.serverEnd = serverEnd;
    }

    /** Stand-in plumbing: the server end of this connection. */
    public class_3244 serverEnd() {
        return serverEnd;
    }

    public class_5455 method_29091() {
        return serverEnd.field_14140.field_13995.method_30611();
    }

    /** Stand-in plumbing: a C2S payload goes to the server end at once. */
    public void sendPayload(class_2960 channel, class_2540 buf) {
        serverEnd.receivePayload(channel, Host.bytes(buf));
    }

    /** Stand-in plumbing: hands each queued S2C payload to its receiver, as the network thread would. */
    public void deliverIncoming() {
        Host.Packet packet;
        while ((packet = incoming.poll()) != null) {
            ClientPlayNetworking.PlayChannelHandler receiver = ClientPlayNetworking.receiver(packet.id());
            if (receiver != null) {
                receiver.receive(client, this, new class_2540(Unpooled.wrappedBuffer(packet.bytes().clone())),
                        this::sendPayload);
            }
        }
    }
}
