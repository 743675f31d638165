package com.example.compat.net;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2540;
import net.minecraft.class_5455;

/**
 * A {@code class_2540} that also carries the registry access, so payload codecs can resolve registry
 * entries during encode/decode.
 */
public class RegistryFriendlyByteBuf extends class_2540 {
    private final class_5455 registryAccess;

    /**
     * registryAccess is fixed for this buffer's lifetime. Every send and receive here builds a new
     * buffer from the server's value.
     */
    public RegistryFriendlyByteBuf(ByteBuf source, class_5455 registryAccess) {
        super(source);
        this.registryAccess = registryAccess;
    }

    public class_5455 registryAccess() {
        return this.registryAccess;
    }
}
