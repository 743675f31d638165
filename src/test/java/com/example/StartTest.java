/*
 * Runs the mod inside a live server and client host from ArcadeTest and checks startup
 * registration, networking, saved data and block use. The static block registers a Ping/Pong pair
 * once per class load: the server answers each Ping with a Pong, and the client receiver stores it
 * in the static pongs list. Tests that read pings or pongs clear them first because the lists
 * outlive each test. The saved-data tests stop and restart the host on the same worldDir. Each of
 * them leaves a started host behind for the tests that follow.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.arcade.ArcadeJackpotSavedData;
import com.example.block.decor.DiscoFloorBlock;
import com.example.client.compat.ClientPlayNetworking;
import com.example.compat.net.ByteBufCodecs;
import com.example.compat.net.CustomPacketPayload;
import com.example.compat.net.PayloadTypeRegistry;
import com.example.compat.net.RegistryFriendlyByteBuf;
import com.example.compat.net.ServerPlayNetworking;
import com.example.compat.net.StreamCodec;

import io.netty.buffer.Unpooled;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1813;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2507;
import net.minecraft.class_2540;
import net.minecraft.class_2680;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

import standin.Host;

/** The mod starts through fabric.mod.json, talks to its client, keeps saved data and takes right-clicks. */
class StartTest extends ArcadeTest {
    /**
     * Its codec caps the text at 16 characters, so a longer string fails on decoding.
     */
    record Ping(String text) implements CustomPacketPayload {
        static final Type<Ping> TYPE = new Type<>(id("test_ping"));
        static final StreamCodec<RegistryFriendlyByteBuf, Ping> CODEC =
                StreamCodec.composite(ByteBufCodecs.stringUtf8(16), Ping::text, Ping::new);
        @Override public Type<Ping> type() { return TYPE; }
    }

    /**
     * Carries the echoed text and the original length, written as a UTF-8 string followed by a
     * VarInt.
     */
    record Pong(String text, int length) implements CustomPacketPayload {
        static final Type<Pong> TYPE = new Type<>(id("test_pong"));
        static final StreamCodec<RegistryFriendlyByteBuf, Pong> CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8, Pong::text, ByteBufCodecs.VAR_INT, Pong::length, Pong::new);
        @Override public Type<Pong> type() { return TYPE; }
    }

    /**
     * Filled by the receivers registered below and shared by every test in the class.
     */
    static final List<String> pings = new ArrayList<>();
    static final List<Pong> pongs = new ArrayList<>();

    static {
        // Ping is registered client-to-server and Pong server-to-client; each direction must know
        // a type before a payload of that type can be sent.
        PayloadTypeRegistry.playC2S().register(Ping.TYPE, Ping.CODEC);
        PayloadTypeRegistry.playS2C().register(Pong.TYPE, Pong.CODEC);
        // The handler defers to the server thread, so its effect appears only after host.tick().
        // For "hello" the reply is Pong("hello!", 5).
        ServerPlayNetworking.registerGlobalReceiver(Ping.TYPE, (ping, context) -> context.server().execute(() -> {
            pings.add(ping.text());
            ServerPlayNetworking.send(context.player(), new Pong(ping.text() + "!", ping.text().length()));
        }));
        ClientPlayNetworking.registerGlobalReceiver(Pong.TYPE, (pong, context) -> pongs.add(pong));
    }

    @Test
    void entrypointRegistersTheModsContent() {
        assertInstanceOf(class_1813.class, class_7923.field_41178.method_10223(id("music_disc_insert_coin")));
        assertNotNull(PayloadTypeRegistry.playC2S().codec(id("session_quit")));
    }

    @Test
    void payloadGoesToTheServerAndTheReplyComesBack() {
        pings.clear();
        pongs.clear();
        // The client send only queues the payload; the tick lets the server decode it, run the
        // deferred handler and send the reply back.
        host.asClient(player, () -> ClientPlayNetworking.send(new Ping("hello")));
        host.tick();
        assertEquals(List.of("hello"), pings);
        // received shows what the server sent to the player; the next assertion checks that the
        // client receiver also got it.
        assertEquals(List.of(new Pong("hello!", 5)), received(player, Pong.TYPE));
        assertEquals(List.of(new Pong("hello!", 5)), pongs);
    }

    @Test
    void malformedPayloadIsDroppedWithAWarning() {
        pings.clear();
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream err = System.err;
        // System.err is captured so the test can read the warning, and the finally block puts it
        // back even if sending throws.
        System.setErr(new PrintStream(log, true));
        try {
            // A string longer than the codec's limit of 16 characters.
            class_2540 buf = new class_2540(Unpooled.buffer());
            // The string goes through the raw buffer send, which bypasses Ping.CODEC's
            // 16-character limit, so only the decoding side rejects it.
            buf.method_10814("far too long for a ping");
            host.asClient(player, () -> net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
                    .send(Ping.TYPE.id(), buf));
            host.tick();
        } finally {
            System.setErr(err);
        }
        assertTrue(pings.isEmpty());
        assertTrue(log.toString().contains("Bad minigamesarcade:test_ping payload from Alex"), log.toString());
    }

    @Test
    void jackpotIsKeptAcrossARestart() {
        ArcadeJackpotSavedData.get(host.server()).add(250);
        host.stop();
        host = Host.start(worldDir);
        // A pot of 350 after adding 250 means the pot held 100 before this test, and the value
        // survives stop and start on the same worldDir.
        assertEquals(350, ArcadeJackpotSavedData.get(host.server()).pot());
    }

    @Test
    void savedDataThatNoLongerDecodesIsNotOverwritten() throws IOException {
        host.stop();
        File file = worldDir.resolve("data/minigamesarcade_arcade_jackpot.dat").toFile();
        file.getParentFile().mkdirs();
        class_2487 data = new class_2487();
        // The pot is written as a string tag instead of a number, which the test treats as data
        // that no longer decodes.
        data.method_10582("pot", "350");
        class_2487 root = new class_2487();
        root.method_10566("data", data);
        class_2507.method_30614(root, file);
        host = Host.start(worldDir);
        ArcadeJackpotSavedData.get(host.server()).add(5);
        host.stop();
        // Adding 5 and stopping would normally save the pot, so the unchanged string shows the
        // undecodable file was left as it was.
        assertEquals("350", class_2507.method_30613(file).method_10562("data").method_10558("pot"));
        // Restarted so that later tests again find a running host.
        host = Host.start(worldDir);
    }

    @Test
    void rightClickReachesTheModBlockThroughTheMixin() {
        class_2338 pos = new class_2338(0, 64, 0);
        // The block is built directly from default settings and placed by state, so the
        // right-click reaches it only through the mixin path named in the test.
        DiscoFloorBlock floor = new DiscoFloorBlock(class_4970.class_2251.method_9637());
        class_2680 state = floor.method_9564();
        host.setBlock(pos, state);
        assertEquals(class_1269.field_5812, host.useBlock(player, pos, class_1268.field_5808));
        // One use flips INVERTED to true and posts the redstone overlay key as the first overlay
        // message.
        assertTrue(host.world().method_8320(pos).method_11654(DiscoFloorBlock.INVERTED));
        assertEquals("minigamesarcade.decor.disco_floor.redstone",
                player.overlayMessages.get(0).getString());
    }
}
