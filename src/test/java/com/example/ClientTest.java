/*
 * Checks what players see and hear on their clients after actions on the server. Each test drives
 * the host through joins, item and block use and ticks, then inspects a rendered frame, the
 * client's sound lists or its recorded world effects. A frame exposes per-layer vertex recordings
 * and HUD draw calls, and the static helpers filter these by layer or by the bubble texture. Tests
 * that follow a gum bubble over time raise class_156.skew between renders: later frames then show
 * the bubble larger, and after a large enough raise and a tick, popped.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.arcade.AmbientMusic;
import com.example.client.hamster.HamsterDraw;
import com.example.hamster.HamsterCageBlock;
import com.example.hamster.HamsterCageBlockEntity;
import com.example.hamster.HamsterItem;
import com.example.hamster.HamsterLook;
import com.example.hamster.ModHamsters;
import com.example.network.GumballNetworking.BubblePayload;
import com.example.network.PhotoNetworking;
import com.example.prize.ModPrizes;

import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;
import net.minecraft.class_1109;
import net.minecraft.class_1144;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_156;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2390;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_326;
import net.minecraft.class_332;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_2680;
import net.minecraft.class_443;
import net.minecraft.class_4588;
import net.minecraft.class_5481;
import net.minecraft.class_5498;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/** The client entrypoint's jobs on the stand-in client: gum bubbles, the hamster cage and tint, machine music, the guide, entity renderers. */
class ClientTest extends ArcadeTest {
    /**
     * Both views of a bubble are found by this texture id: the world layer is built from it, and
     * the HUD filter matches it.
     */
    static final class_2960 BUBBLE = id("textures/misc/gum_bubble.png");
    static final class_2338 CAGE = new class_2338(0, 64, 0);
    /**
     * The music test expects this machine's sound at (2.5, 0.6, 0.5), derived from this position.
     */
    static final class_2338 MACHINE = new class_2338(2, 0, 0);
    static final class_1268 MAIN = class_1268.field_5808;

    /**
     * Returns an empty list, not null, when the frame recorded no buffer for the layer, so a
     * "nothing drawn" check is a plain isEmpty.
     */
    static List<class_4588.Vertex> drawn(class_310.Frame frame, class_1921 layer) {
        class_4588.Recording buffer = frame.world().buffers.get(layer);
        return buffer == null ? List.of() : buffer.vertices;
    }

    /**
     * Keeps only drawTexture calls whose first argument is the bubble texture, in draw order, and
     * ignores all other HUD drawing.
     */
    static List<class_332.Call> hudBubbles(class_310.Frame frame) {
        return frame.hud().calls.stream().filter(c -> c.method().equals("drawTexture") && c.args().get(0).equals(BUBBLE)).toList();
    }

    /** The sounds {@code who}'s client started, as (sound, place). */
    List<class_1109> heard(class_3222 who) {
        // Casts each played entry to class_1109 so tests can read its sound and pos fields; the
        // list keeps play order.
        return host.client(who).method_1483().played.stream().map(s -> (class_1109) s).toList();
    }

    static String text(Object ordered) {
        StringBuilder b = new StringBuilder();
        ((class_5481) ordered).accept((i, style, cp) -> b.appendCodePoint(cp) != null);
        return b.toString();
    }

    /**
     * Matches when any vertex's float channels, scaled to 0–255 and rounded, equal the packed RGB.
     * For 0xE0A050 that means red rounds to 224, green to 160 and blue to 80. Alpha is not
     * compared.
     */
    static boolean hasColour(List<class_4588.Vertex> vertices, int rgb) {
        return vertices.stream().anyMatch(v -> Math.round(v.red() * 255) == (rgb >> 16 & 0xFF)
                && Math.round(v.green() * 255) == (rgb >> 8 & 0xFF) && Math.round(v.blue() * 255) == (rgb & 0xFF));
    }

    /**
     * Straight-line distance between two vertices; the bubble checks pass vertices 0 and 2.
     */
    static float width(class_4588.Vertex a, class_4588.Vertex b) {
        return new Vector3f(a.x(), a.y(), a.z()).distance(b.x(), b.y(), b.z());
    }

    @Test
    void eatenGumballBlowsABubbleThatGrowsThenPops() {
        class_3222 blake = host.join("Blake");
        player.method_6122(class_1268.field_5808, new class_1799(ModDecor.GUMBALLS[0]));
        host.useItem(player, class_1268.field_5808);
        host.tick(20);
        BubblePayload blown = new BubblePayload(player.method_5628(), ModDecor.GUMBALL_RGB[0]);
        // The eater and the onlooker each get the same single payload, carrying the eater's entity
        // id and the first gumball colour.
        assertEquals(List.of(blown), received(player, BubblePayload.TYPE));
        assertEquals(List.of(blown), received(blake, BubblePayload.TYPE));

        class_1921 layer = class_1921.method_23580(BUBBLE);
        // Each raise of skew ages the bubble: the onlooker's frames after +300 and after a further
        // +600 are compared for growth.
        class_156.skew += 300;
        List<class_4588.Vertex> small = drawn(host.render(blake, 0f), layer);
        class_310.Frame own = host.render(player, 0f);
        class_156.skew += 600;
        List<class_4588.Vertex> big = drawn(host.render(blake, 0f), layer);
        class_310.Frame ownLater = host.render(player, 0f);

        // One bubble gives eight vertices. Red 0xE8 and alpha 0xE0 are compared as channel/255
        // within 1e-3.
        assertEquals(8, small.size());
        assertEquals(0xE8 / 255f, small.get(0).red(), 1e-3);
        assertEquals(0xE0 / 255f, small.get(0).alpha(), 1e-3);
        assertTrue(width(big.get(0), big.get(2)) > width(small.get(0), small.get(2)));
        // The grown bubble's span must stay under 0.6 × 1.05 × √2 ≈ 0.891, which caps its size.
        assertTrue(width(big.get(0), big.get(2)) < 0.6f * 1.05f * Math.sqrt(2));
        assertTrue(drawn(own, layer).isEmpty(), "the eater sees no bubble in the world in first person");
        class_332.Call hud = hudBubbles(own).get(0), hudLater = hudBubbles(ownLater).get(0);
        // In the eater's own frame, the bubble is a HUD texture tinted through the shader colour,
        // with alpha 0xD8 and green 0x34. Growth shows as a larger m00 scale in its matrix.
        assertEquals(0xD8 / 255f, hud.shaderColor()[3], 1e-3);
        assertEquals(0x34 / 255f, hud.shaderColor()[1], 1e-3);
        assertTrue(hudLater.matrix().m00() > hud.matrix().m00());

        // A further +500, 1400 in all, plus one tick pops the bubble. The onlooker's world layer
        // empties, and the eater gets one HUD flash with alpha at most 0xB0/255.
        class_156.skew += 500;
        host.tick();
        assertTrue(drawn(host.render(blake, 0f), layer).isEmpty());
        List<class_332.Call> flash = hudBubbles(host.render(player, 0f));
        assertEquals(1, flash.size());
        assertTrue(flash.get(0).shaderColor()[3] <= 0xB0 / 255f);
        // Each recorded effect is an array whose first entry names its kind. The pop must add
        // exactly one sound entry whose index 5 is class_3417.field_15065, and ten class_2390
        // particles.
        List<Object[]> effects = host.client(player).field_1687.recorded;
        assertEquals(1, effects.stream().filter(e -> e[0].equals("sound") && e[5] == class_3417.field_15065).count());
        assertEquals(10, effects.stream().filter(e -> e[0].equals("particle") && e[1] instanceof class_2390).count());
    }

    @Test
    void cageTurnsItsWheelOnlyWithAHamsterRunningInIt() {
        // An empty cage drawn in the WHITE layer yields 360 vertices, and these stay identical
        // after 100 ticks.
        class_1921 layer = class_1921.method_23572(HamsterDraw.WHITE);
        player.method_6122(class_1268.field_5808, new class_1799(ModHamsters.CAGE_ITEM));
        host.place(player, CAGE, class_1268.field_5808, class_2350.field_11036);
        host.useBlock(player, CAGE, class_1268.field_5808);
        host.tick();
        assertEquals("minigamesarcade.hamster_cage.empty", player.overlayMessages.get(0).getString());
        List<class_4588.Vertex> empty = drawn(host.render(player, 0f), layer);
        host.tick(100);
        assertEquals(360, empty.size());
        assertEquals(empty, drawn(host.render(player, 0f), layer));

        // With a hamster inside, vertices past the first 360 are extra. The fur colour is looked
        // for only in that tail, and a change in the first vertex between renders shows the wheel
        // turning.
        player.method_6122(class_1268.field_5808, new class_1799(ModHamsters.HAMSTER_ITEM));
        host.useBlock(player, CAGE, class_1268.field_5808);
        host.tick();
        List<class_4588.Vertex> before = drawn(host.render(player, 0f), layer);
        host.tick(100);
        List<class_4588.Vertex> after = drawn(host.render(player, 0f), layer);
        assertTrue(before.size() > 360);
        assertNotEquals(before.get(0), after.get(0), "the wheel turns");
        // The fur index comes from the look stored in the cage's block entity, mapped through
        // FUR_BODY.
        int fur = HamsterLook.FUR_BODY[((HamsterCageBlockEntity) host.world().method_8321(CAGE)).look().fur()];
        assertTrue(hasColour(before.subList(360, before.size()), fur));
    }

    @Test
    void hamsterItemIsTintedWithItsFur() {
        class_326 tint = ColorProviderRegistry.ITEM.get(ModHamsters.HAMSTER_ITEM);
        assertNotNull(tint);
        class_1799 mystery = new class_1799(ModHamsters.HAMSTER_ITEM);
        // A hamster stack with no look yet gets the fixed tint 0xFFE0A050 on layer 0.
        assertEquals(0xFFE0A050, tint.getColor(mystery, 0));

        player.method_6122(class_1268.field_5808, new class_1799(ModHamsters.CAGE_ITEM));
        host.place(player, CAGE, class_1268.field_5808, class_2350.field_11036);
        player.method_6122(class_1268.field_5808, mystery);
        // After these two uses, the main hand holds a stack from which HamsterItem.peek reads a
        // look, so the tint can be checked against it.
        host.useBlock(player, CAGE, class_1268.field_5808);
        host.useBlock(player, CAGE, class_1268.field_5808);
        class_1799 back = player.method_6047();
        HamsterLook look = HamsterItem.peek(back);
        assertNotNull(look);
        assertEquals(HamsterLook.FUR_BODY[look.fur()], tint.getColor(back, 0));
        // Layer 1 stays opaque white; only layer 0 follows the fur.
        assertEquals(0xFFFFFFFF, tint.getColor(back, 1));
    }

    @Test
    void oneBubblePerEntityShownInTheWorldInThirdPersonAndGoneSilentlyWithItsBlower() {
        class_3222 blake = host.join("Blake");
        // This view setting makes the bubble appear in the world layer rather than on the HUD, as
        // the checks below confirm.
        host.client(player).field_1690.method_31043(class_5498.field_26665);
        class_1921 layer = class_1921.method_23580(BUBBLE);
        // The player eats twice with gumball 1 and Blake once with gumball 4, then Blake leaves.
        // The frame must still hold a single 8-vertex bubble with green 0x9A, so eating again does
        // not add a second bubble, and Blake's bubble is gone with him.
        for (class_3222 eater : List.of(player, player, blake)) {
            eater.method_6122(class_1268.field_5808, new class_1799(ModDecor.GUMBALLS[eater == blake ? 4 : 1]));
            host.useItem(eater, class_1268.field_5808);
            host.tick(20);
        }
        host.leave(blake);
        class_156.skew += 300;
        class_310.Frame frame = host.render(player, 0f);
        List<class_4588.Vertex> bubble = drawn(frame, layer);
        assertEquals(8, bubble.size());
        assertEquals(0x9A / 255f, bubble.get(0).green(), 1e-3);
        assertTrue(hudBubbles(frame).isEmpty());
        // After +1300 more and a tick, exactly one sound is recorded. The player's bubble pops
        // audibly, while Blake's makes no sound.
        class_156.skew += 1300;
        host.tick();
        assertEquals(1, host.client(player).field_1687.recorded.stream().filter(e -> e[0].equals("sound")).count());
    }

    @Test
    void cageWheelTurnsWithTheCagesFacing() {
        class_1921 layer = class_1921.method_23572(HamsterDraw.WHITE);
        // The default state from method_9564 is the one this test calls north.
        class_2680 north = ModHamsters.CAGE.method_9564();
        host.setBlock(CAGE, north);
        host.tick();
        List<class_4588.Vertex> facingNorth = drawn(host.render(player, 0f), layer);
        host.setBlock(CAGE, north.method_11657(HamsterCageBlock.field_11177, class_2350.field_11034));
        host.tick();
        List<class_4588.Vertex> facingEast = drawn(host.render(player, 0f), layer);
        assertEquals(360, facingEast.size());
        // East must be north turned a quarter-turn about the vertical inside the block: x' = 1 −
        // z, z' = x, y unchanged. A north vertex at (0.2, 0.5, 0.7) must appear at (0.3, 0.5,
        // 0.2).
        for (int i = 0; i < 360; i++) {
            class_4588.Vertex n = facingNorth.get(i), e = facingEast.get(i);
            assertEquals(1f - n.z(), e.x(), 1e-4);
            assertEquals(n.x(), e.z(), 1e-4);
            assertEquals(n.y(), e.y(), 1e-4);
        }
    }

    @Test
    void soundTunerOpensSoundSettingsHintsAndCyclesAMachinesMusic() {
        class_310 client = host.client(player);
        player.method_6122(MAIN, new class_1799(ModItems.SOUND_TUNER));
        // A plain use only shows the hint overlay. A sneaking use opens a class_443 screen, and
        // sneaking is cleared before the machine checks.
        host.useItem(player, MAIN);
        assertEquals("item.minigamesarcade.sound_tuner.hint", client.field_1724.overlayMessages.get(0).getString());
        player.method_5660(true);
        host.useItem(player, MAIN);
        assertInstanceOf(class_443.class, client.field_1755);
        player.method_5660(false);

        host.setBlock(MACHINE, ModBlocks.PHOTO_BOOTH.method_9564());
        host.tick();
        // On a photo booth the tuner's use returns class_1269.field_5812 and sends no open
        // payload. Two uses play hoop_shot and then dance_dash, and switching stops the first
        // track, so stopped holds exactly that one.
        assertEquals(class_1269.field_5812, host.useBlock(player, MACHINE, MAIN));
        host.useBlock(player, MACHINE, MAIN);
        assertTrue(received(player, PhotoNetworking.OpenPayload.TYPE).isEmpty(), "the tuner does not open the booth");
        List<class_1109> heard = heard(player);
        assertEquals(List.of(AmbientMusic.event("hoop_shot"), AmbientMusic.event("dance_dash")), heard.stream().map(s -> s.sound).toList());
        assertEquals(List.of(heard.get(0)), client.method_1483().stopped);
    }

    @Test
    void usedMachinePlaysItsMusicUntilAnotherPlayerMutesIt() {
        class_3222 blake = host.join("Blake");
        host.setBlock(MACHINE, ModBlocks.CHANGE_MACHINE.method_9564());
        host.tick();
        host.useBlock(player, MACHINE, MAIN);
        class_1109 music = heard(player).get(0);
        assertEquals(AmbientMusic.event("change_machine"), music.sound);
        // The music sits at the machine's block centre, raised 0.6: (2, 0, 0) gives (2.5, 0.6,
        // 0.5).
        assertEquals(new class_243(2.5, 0.6, 0.5), music.pos);

        // Blake's sneaking use stops the music on the player's client, and the player's own use
        // then plays nothing. Blake's second use, still sneaking, restarts the same sound. Blake
        // himself never hears it.
        blake.method_5660(true);
        host.useBlock(blake, MACHINE, MAIN);
        host.tick();
        class_1144 sounds = host.client(player).method_1483();
        assertEquals(List.of(music), sounds.stopped);
        host.useBlock(player, MACHINE, MAIN);
        assertEquals(1, sounds.played.size(), "a muted machine stays silent");
        host.useBlock(blake, MACHINE, MAIN);
        host.tick();
        assertEquals(List.of(music.sound, music.sound), heard(player).stream().map(s -> s.sound).toList());
        assertTrue(heard(blake).isEmpty());
    }

    @Test
    void jukeboxBuiltInTrackIsHeardWhileItIsOn() {
        host.setBlock(MACHINE, ModBlocks.MINI_JUKEBOX.method_9564());
        // One use and three ticks leave the first built-in track as the only sound heard. A
        // sneaking use then stops every sound that was played.
        host.useBlock(player, MACHINE, MAIN);
        host.tick(3);
        class_1144 sounds = host.client(player).method_1483();
        assertEquals(List.of(AmbientMusic.event(AmbientMusic.TRACKS[0])), heard(player).stream().map(s -> s.sound).toList());
        player.method_5660(true);
        host.useBlock(player, MACHINE, MAIN);
        host.tick();
        assertEquals(sounds.played, sounds.stopped);
    }

    @Test
    void arcadeGuideOpensItsScreenAndEscClosesIt() {
        player.method_6122(MAIN, new class_1799(ModItems.ARCADE_GUIDE));
        host.useItem(player, MAIN);
        // Text draw calls are read in draw order: the guide's title key first, then six line keys.
        List<String> text = host.render(player, 0f).hud().calls.stream().filter(c -> c.method().equals("drawText"))
                .map(c -> text(c.args().get(0))).toList();
        assertEquals(List.of("item.minigamesarcade.arcade_guide", "minigamesarcade.guide.line1", "minigamesarcade.guide.line2",
                "minigamesarcade.guide.line3", "minigamesarcade.guide.line4", "minigamesarcade.guide.line5",
                "minigamesarcade.guide.line6"), text);
        class_310 client = host.client(player);
        // Passing key code 256 to the open screen leaves the client with no screen.
        client.field_1755.method_25404(256, 0, 0);
        assertNull(client.field_1755);
    }

    @Test
    void freedHamsterAndThrownBallAreDrawnOnAnotherPlayersClient() {
        class_3222 blake = host.join("Blake");
        // The hamster stack with look (2, 1, 3) is used on the placed block, then a bouncy ball is
        // used. After one tick, Blake's frame must show exactly the ball as an item and fur colour
        // FUR_BODY[2] in the WHITE layer.
        host.setBlock(new class_2338(0, -1, 2), class_2246.field_10442.method_9564());
        player.method_6122(MAIN, HamsterItem.stack(new HamsterLook(2, 1, 3), null, 0));
        host.useBlock(player, new class_2338(0, -1, 2), MAIN);
        player.method_6122(MAIN, new class_1799(ModPrizes.BOUNCY_BALL));
        host.useItem(player, MAIN);
        host.tick();
        class_310.Frame frame = host.render(blake, 0f);
        assertEquals(List.of(ModPrizes.BOUNCY_BALL), frame.world().items.stream().map(class_1799::method_7909).toList());
        assertTrue(hasColour(drawn(frame, class_1921.method_23572(HamsterDraw.WHITE)), HamsterLook.FUR_BODY[2]));
    }
}
