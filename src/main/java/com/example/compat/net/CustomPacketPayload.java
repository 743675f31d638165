package com.example.compat.net;

import net.minecraft.class_2960;

/**
 * A network payload that carries its channel {@link Type}.
 */
public interface CustomPacketPayload {

    /**
     * Its id is the lookup key in PayloadTypeRegistry. The type must be registered for the
     * direction used before a send or receiver registration.
     */
    Type<? extends CustomPacketPayload> type();

    /** Channel identity: the {@code id}; the payload's codec lives in {@link PayloadTypeRegistry}. */
    record Type<T extends CustomPacketPayload>(class_2960 id) {}
}
