package com.example.compat.net;

import com.example.MiniGamesArcade;

import io.netty.buffer.Unpooled;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Server-side payload send and receive on top of Fabric API's
 * {@code net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking}.
 */
public final class ServerPlayNetworking {
    private ServerPlayNetworking() {}

    /** Encode {@code payload} with its registered S2C codec and send it to {@code player}. */
    @SuppressWarnings("unchecked")
    public static void send(class_3222 player, CustomPacketPayload payload) {
		// The cast assumes payload.type() is the type the S2C codec was registered under.
		// Otherwise encoding receives a payload of the wrong class.
		CustomPacketPayload.Type<CustomPacketPayload> type = (CustomPacketPayload.Type<CustomPacketPayload>) payload.type();
		// A fresh unpooled buffer per send, fully encoded before Fabric takes it.
		RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(),
				player.field_13995.method_30611());
		// require throws for an unregistered type, so nothing is sent.
		PayloadTypeRegistry.playS2C().require(type).encode(buf, payload);
		net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.send(player, type.id(), buf);
    }

    public static boolean canSend(class_3222 player, CustomPacketPayload.Type<?> type) {
		return net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.canSend(player, type.id());
    }

    @FunctionalInterface
	public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    /** The sender and its server. */
    public interface Context {
        class_3222 player();

        MinecraftServer server();
    }

    /**
     * Register the C2S handler for {@code type}. The type must already be registered in
     * {@link PayloadTypeRegistry#playC2S()}.
     */
    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(
            CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        // Decode on the receiving thread, then run the handler on the server thread only while the
        // player is still connected. Malformed payloads are logged and dropped.
		StreamCodec<? super RegistryFriendlyByteBuf, T> codec = PayloadTypeRegistry.playC2S().require(type);
		// The codec is fetched once here, so the C2S type must be registered first or this call
		// throws.
		return net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
				.registerGlobalReceiver(type.id(), (server, player, listener, buf, sender) -> {
					T payload;
					try {
						// A RuntimeException from decoding drops the packet with a warning, and
						// the handler never runs.
						payload = codec.decode(new RegistryFriendlyByteBuf(buf, server.method_30611()));
					} catch (RuntimeException e) {
						MiniGamesArcade.LOGGER.warn("Bad {} payload from {}: {}",
								type.id(), player.method_7334().getName(), e.toString());
						return;
					}
					// Only decoding runs on the receiving thread. The handler always runs through
					// server.execute.
					server.execute(() -> {
						// The player is re-read from the listener when the task runs, because the
						// connection can change between decode and execution.
						class_3222 live = listener.field_14140;
						if (live == null || live.method_14239()) {
							return;
						}
						// The context reports the player re-read here, not the one passed with the
						// packet.
						handler.receive(payload, new Context() {
							@Override
							public class_3222 player() { return live; }

							@Override
							public MinecraftServer server() { return server; }
						});
					});
				});
    }
}
