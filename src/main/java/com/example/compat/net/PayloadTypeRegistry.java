package com.example.compat.net;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2960;

import org.jetbrains.annotations.Nullable;

/**
 * A registry of payload {@link CustomPacketPayload.Type} ids and their {@link StreamCodec}s, one per play
 * direction ({@link #playS2C()} and {@link #playC2S()}).
 */
public final class PayloadTypeRegistry<B> {
    /**
     * Separate maps per direction, so one id can have a different codec each way.
     */
    private static final PayloadTypeRegistry<RegistryFriendlyByteBuf> S2C = new PayloadTypeRegistry<>();
    private static final PayloadTypeRegistry<RegistryFriendlyByteBuf> C2S = new PayloadTypeRegistry<>();

    /**
     * Concurrent map, so registrations and lookups may come from different threads.
     */
    private final Map<class_2960, StreamCodec<? super B, ?>> codecs = new ConcurrentHashMap<>();

    private PayloadTypeRegistry() {}

    /** Payload types the server sends to the client. */
    public static PayloadTypeRegistry<RegistryFriendlyByteBuf> playS2C() {
        return S2C;
    }

    /** Payload types the client sends to the server. */
    public static PayloadTypeRegistry<RegistryFriendlyByteBuf> playC2S() {
        return C2S;
    }

    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super B, T> codec) {
        // putIfAbsent checks and inserts atomically. A second registration of an id throws and the
        // first codec stays.
        if (codecs.putIfAbsent(type.id(), codec) != null) {
            throw new IllegalArgumentException("Payload " + type.id() + " is already registered");
        }
    }

    /** The codec registered for {@code id}, or {@code null} if not registered in this direction. */
    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends CustomPacketPayload> StreamCodec<? super B, T> codec(class_2960 id) {
        // Unchecked cast: the caller chooses T, and a mismatch shows up only where the value is
        // used.
        return (StreamCodec<? super B, T>) codecs.get(id);
    }

    /** The codec for {@code type}, throwing if it was never registered. */
    @SuppressWarnings("unchecked")
    public <T extends CustomPacketPayload> StreamCodec<? super B, T> require(CustomPacketPayload.Type<T> type) {
        // Lookup is by id alone. The Type's generic parameter is never compared with the stored
        // codec.
        StreamCodec<? super B, ?> codec = codecs.get(type.id());
        if (codec == null) {
            throw new IllegalStateException("Payload " + type.id() + " was never registered");
        }
        return (StreamCodec<? super B, T>) codec;
    }
}
