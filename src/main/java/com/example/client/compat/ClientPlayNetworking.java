/*
 * Bridges typed payloads onto Fabric's client play networking, which works in raw identifiers and
 * byte buffers. On send, the payload is encoded with the codec that PayloadTypeRegistry.playC2S
 * holds for its type, then sent under the type's id. On receive, the playS2C codec decodes the
 * buffer, and the caller's handler is deferred onto the client with client.execute. Both
 * directions fetch codecs from PayloadTypeRegistry, so a type is expected to be registered there,
 * in the matching direction, before send or registerGlobalReceiver is used.
 */
package com.example.client.compat;

import com.example.MiniGamesArcade;
import com.example.compat.net.CustomPacketPayload;
import com.example.compat.net.PayloadTypeRegistry;
import com.example.compat.net.RegistryFriendlyByteBuf;
import com.example.compat.net.StreamCodec;

import io.netty.buffer.Unpooled;

import net.minecraft.class_310;
import net.minecraft.class_5455;
import net.minecraft.class_634;
import net.minecraft.class_746;

/** Client-side typed-payload wrapper over Fabric's play networking. */
@net.fabricmc.api.Environment(net.fabricmc.api.EnvType.CLIENT)
public final class ClientPlayNetworking {

    private ClientPlayNetworking() {}

    /**
     * Registry access of the given listener, else of the current
     * connection, else the fallback registry access.
     */
    private static class_5455 registries(class_310 mc,
                                            class_634 listener) {
        // An inbound listener takes priority, so decoding uses the registries of the connection
        // the packet arrived on.
        if (listener != null) return listener.method_29091();
        // method_1562 can be null, and then the fallback field_40585 is used instead.
        class_634 current = mc.method_1562();
        return current != null ? current.method_29091()
                               : class_5455.field_40585;
    }

    public static void send(CustomPacketPayload payload) {
        // The cast lets the codec looked up below accept this payload as its own type.
        CustomPacketPayload.Type<CustomPacketPayload> type =
            (CustomPacketPayload.Type<CustomPacketPayload>) payload.type();
        // A fresh unpooled buffer is built for each send, and the null listener makes it use the
        // current connection's registries.
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(
            Unpooled.buffer(), registries(class_310.method_1551(), null));
        PayloadTypeRegistry.playC2S().require(type).encode(buf, payload);
        net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
            .send(type.id(), buf);
    }

    public static boolean canSend(CustomPacketPayload.Type<?> type) {
        return net.fabricmc.fabric.api.client.networking.v1
            .ClientPlayNetworking.canSend(type.id());
    }

    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(
            CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        // The codec is looked up once, at registration, and the receiver lambda reuses it for
        // every packet.
        StreamCodec<? super RegistryFriendlyByteBuf, T> codec =
            PayloadTypeRegistry.playS2C().require(type);
        return net.fabricmc.fabric.api.client.networking.v1
            .ClientPlayNetworking.registerGlobalReceiver(type.id(),
                (client, listener, buf, sender) -> {
                    T payload;
                    // Decoding runs inside the receiver callback itself, and only the handler call
                    // below is deferred.
                    try {
                        payload = codec.decode(new RegistryFriendlyByteBuf(
                            buf, registries(client, listener)));
                    } catch (RuntimeException e) {
                        // A RuntimeException while decoding is logged with the type id, and the
                        // packet is dropped without calling the handler; other throwables are not
                        // caught here.
                        MiniGamesArcade.LOGGER.warn(
                            "Bad {} payload from the server: {}",
                            type.id(), e.toString());
                        return;
                    }
                    // The handler runs later through client.execute, so it sees client state as of
                    // that moment rather than as of decoding.
                    client.execute(() -> handler.receive(payload,
                        new Context() {
                            @Override public class_310 client() {
                                return client;
                            }
                            @Override public class_746 player() {
                                // field_1724 is read each time player() is called, not captured
                                // when the packet arrived.
                                return client.field_1724;
                            }
                        }));
                });
    }

    @net.fabricmc.api.Environment(net.fabricmc.api.EnvType.CLIENT)
    public interface Context {
        class_310 client();
        class_746 player();
    }

    @FunctionalInterface
    @net.fabricmc.api.Environment(net.fabricmc.api.EnvType.CLIENT)
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }
}
