package com.example;

import com.example.compat.net.CustomPacketPayload;
import com.example.compat.net.PayloadTypeRegistry;
import com.example.compat.net.RegistryFriendlyByteBuf;

import io.netty.buffer.Unpooled;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_3222;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** Starts the stand-in server with the mod, as Fabric would, and lets one player join. */
abstract class ArcadeTest {
    @TempDir
    Path worldDir;
    Host host;
    class_3222 player;

    @BeforeEach
    void startServer() {
        host = Host.start(worldDir);
        player = host.join("Alex");
    }

    @AfterEach
    void stopServer() {
        host.stop();
    }

    static class_2960 id(String path) {
        return new class_2960("minigamesarcade", path);
    }

    /** The S2C payloads of {@code type} the player received, decoded with the mod's registered codec. */
    <T extends CustomPacketPayload> List<T> received(class_3222 to, CustomPacketPayload.Type<T> type) {
        return host.sent(to).stream().filter(p -> p.id().equals(type.id()))
                .map(p -> PayloadTypeRegistry.playS2C().require(type).decode(new RegistryFriendlyByteBuf(
                        Unpooled.wrappedBuffer(p.bytes()), host.server().method_30611())))
                .toList();
    }
}
