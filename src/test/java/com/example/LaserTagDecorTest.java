/*
 * Tests drive laser tag, duels, the photo booth, gumballs, decor blocks, neon signs, the mini
 * jukebox, ambient music muting and photo frames through the networking layer. The send helper
 * sends a payload as the given player's client and then ticks once. The server's handling and its
 * reply payloads are therefore visible right away through received and last. Tests under jobs
 * follow each feature's normal path; tests under rules check refusals, clamping, limits and
 * timeouts. Before each test a receiver that ignores duel notices is registered.
 */
package com.example;

import static com.example.network.LaserTagNetworking.*;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.arcade.AmbientMuteSavedData;
import com.example.arcade.ArcadeGlobalScoresSavedData;
import com.example.arcade.ArcadeProgress;
import com.example.arcade.PhotoFrames;
import com.example.arcade.ScoreEntry;
import com.example.block.MiniJukeboxBlock;
import com.example.block.NeonPalette;
import com.example.block.decor.DiscoBallBlock;
import com.example.block.decor.DiscoFloorBlock;
import com.example.block.decor.GumballMachineBlock;
import com.example.block.decor.NeonTubeBlock;
import com.example.block.entity.NeonSignBlockEntity;
import com.example.client.compat.ClientPlayNetworking;
import com.example.compat.item.DataComponents;
import com.example.compat.net.CustomPacketPayload;
import com.example.duel.DuelManager;
import com.example.item.GumballItem;
import com.example.lasertag.LaserTagBaseBlock;
import com.example.lasertag.LaserTagManager;
import com.example.lasertag.LaserTeam;
import com.example.network.AmbientNetworking;
import com.example.network.ArcadeNetworking;
import com.example.network.DecorNetworking;
import com.example.network.DuelNetworking;
import com.example.network.GumballNetworking;
import com.example.network.PhotoNetworking;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Host;

/** Laser tag, duels, photo booth, gumballs, decor, neon signs, mini jukebox, ambient music and the sound tuner. */
class LaserTagDecorTest extends ArcadeTest {
    static final class_1268 MAIN = class_1268.field_5808;
    /**
     * The laser tag console sits three blocks along z from the origin.
     */
    static final class_2338 CONSOLE = new class_2338(0, 0, 3);

    @BeforeEach
    void duelScreen() {
        // Stands in for the duel screen, which registers the notice receiver in the real game.
        ClientPlayNetworking.registerGlobalReceiver(DuelNetworking.NoticePayload.TYPE, (p, ctx) -> {});
    }

    /**
     * The single tick lets the server act on the payload before the test checks any reply.
     */
    void send(class_3222 p, CustomPacketPayload payload) {
        host.asClient(p, () -> ClientPlayNetworking.send(payload));
        host.tick();
    }

    /**
     * Replaces the main-hand stack; anything held before is discarded.
     */
    void hold(class_3222 p, class_1792 item, int n) {
        p.method_6122(MAIN, new class_1799(item, n));
    }

    <T extends CustomPacketPayload> T last(class_3222 p, CustomPacketPayload.Type<T> type) {
        List<T> list = received(p, type);
        // Returns the newest payload of that type, or null when none has arrived; a caller that
        // reads a field from it then fails with a NullPointerException.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    List<EventPayload> events(class_3222 p, int kind) {
        // Picks out event payloads of one kind, such as E_DENIED, E_HIT, E_END or E_LEFT.
        return received(p, EventPayload.TYPE).stream().filter(e -> e.kind() == kind).toList();
    }

    List<class_1542> items() {
        // Every item entity in a 40-block box around the origin; the predicate accepts all.
        return host.world().method_8390(class_1542.class, new class_238(-20, -20, -20, 20, 20, 20), e -> true);
    }

    // ── jobs ──

    /** Bea stands 5 blocks in front of Alex (who looks along +z); both are in a lobby of the console. */
    class_3222 lobbyOfTwo(int lives) {
        host.setBlock(CONSOLE, ModLaserTag.CONSOLE.method_9564());
        class_3222 bea = host.join("Bea");
        // Bea is five blocks from Alex along z, inside the gun's reach in these tests.
        bea.method_5814(0.5, 0, 5.5);
        player.method_5814(0.5, 0, 0.5);
        // Lives are set first, then Alex joins red and Bea joins blue; each send ticks once.
        send(player, new ActionPayload(CONSOLE, A_LIVES, lives));
        send(player, new ActionPayload(CONSOLE, A_JOIN_RED, 0));
        send(bea, new ActionPayload(CONSOLE, A_JOIN_BLUE, 0));
        return bea;
    }

    @Test
    void laserTagBasesLobbyAndARoundWithAWinner() {
        class_2338 base = new class_2338(4, 0, 0);
        host.setBlock(base, ModLaserTag.BASE.method_9564());
        // Using a fresh base sets its team to BLUE and reports it in the first overlay message.
        host.useBlock(player, base, MAIN);
        assertEquals(LaserTeam.BLUE, host.world().method_8320(base).method_11654(LaserTagBaseBlock.TEAM));
        assertEquals("minigamesarcade.laser_tag.base.blue", player.overlayMessages.get(0).getString());

        host.setBlock(CONSOLE, ModLaserTag.CONSOLE.method_9564());
        host.useBlock(player, CONSOLE, MAIN);
        LobbyPayload opened = last(player, LobbyPayload.TYPE);
        assertTrue(opened.open());
        // The console reports the one base placed above.
        assertEquals(1, opened.bases());
        class_3222 bea = lobbyOfTwo(1);
        LobbyPayload lobby = last(bea, LobbyPayload.TYPE);
        // Entries are listed in join order.
        assertEquals(List.of("Alex", "Bea"), lobby.entries().stream().map(Entry::name).toList());
        assertEquals(1, lobby.lives());

        hold(player, ModLaserTag.LASER_GUN, 1);
        // Firing before the round starts sends no beam.
        host.useItem(player, MAIN);
        assertTrue(received(player, BeamPayload.TYPE).isEmpty(), "no shot before the round");
        send(player, new ActionPayload(CONSOLE, A_START, 0));
        assertEquals(P_COUNTDOWN, last(bea, LobbyPayload.TYPE).phase());
        // A second start during the countdown is denied with the running key.
        send(player, new ActionPayload(CONSOLE, A_START, 0));
        assertEquals("minigamesarcade.laser_tag.denied.running", events(player, E_DENIED).get(0).text());
        // After 100 ticks of countdown the state reports the round as running.
        host.tick(100);
        assertEquals(P_RUNNING, last(player, StatePayload.TYPE).phase());

        host.useItem(player, MAIN);
        // Bea is tagged. With one life she is out, so the next tick ends the round for red, and
        // Alex is stored with score 1 in the global laser_tag table.
        assertTrue(last(bea, BeamPayload.TYPE).hit());
        assertEquals("Bea", events(player, E_HIT).get(0).text());
        host.tick();
        EventPayload end = events(bea, E_END).get(0);
        assertEquals(LaserTeam.RED.ordinal(), end.value());
        assertEquals("red", end.text());
        assertEquals(List.of(new ScoreEntry("Alex", 1)), ArcadeGlobalScoresSavedData.get(host.server()).top("laser_tag"));
        LobbyPayload after = last(player, LobbyPayload.TYPE);
        assertEquals(P_ENDED, after.phase());
        assertEquals(1, after.entries().get(0).tags());
        assertTrue(after.entries().get(1).out());
        send(player, new ActionPayload(CONSOLE, A_START, 0));
        // A start after the round has ended begins a new countdown.
        assertEquals(P_COUNTDOWN, last(player, LobbyPayload.TYPE).phase(), "the wiped-out team's rematch starts");
    }

    @Test
    void duelIsChallengedAcceptedPlayedAndTheWinnerCounted() {
        class_3222 bea = host.join("Bea");
        class_2338 pos = new class_2338(1, 0, 1);
        // Challenging yourself is refused with a bad notice carrying the self key and an empty
        // argument.
        send(player, new DuelNetworking.ChallengePayload(pos, DuelManager.REACTION, player.method_5667()));
        assertEquals(new DuelNetworking.NoticePayload("minigamesarcade.duel.self", "", true),
                last(player, DuelNetworking.NoticePayload.TYPE));
        hold(player, ModItems.ARCADE_TOKEN, 1);
        hold(bea, ModItems.ARCADE_TOKEN, 1);
        // Both players hold one token. Once Bea accepts, both tokens are taken, and the start
        // payload names Alex first with side 0 for him.
        send(player, new DuelNetworking.ChallengePayload(pos, DuelManager.REACTION, bea.method_5667()));
        assertEquals("minigamesarcade.duel.challenged", last(bea, DuelNetworking.NoticePayload.TYPE).key());
        send(bea, new DuelNetworking.ChallengePayload(pos, DuelManager.REACTION, player.method_5667()));
        DuelNetworking.StartPayload start = last(player, DuelNetworking.StartPayload.TYPE);
        assertEquals(List.of("Alex", "Bea", 0), List.of(start.name0(), start.name1(), start.side()));
        assertEquals(0, ArcadeNetworking.countItems(player, ModItems.ARCADE_TOKEN) + ArcadeNetworking.countItems(bea, ModItems.ARCADE_TOKEN));

        // Each pass reads the latest duel state. Alex presses only when the countdown is 0 and the
        // phase is PH_CUE, and otherwise one tick passes. The loop is capped at 2000 passes so a
        // duel that never ends cannot hang.
        for (int i = 0; i < 2000 && received(player, DuelNetworking.EndPayload.TYPE).isEmpty(); i++) {
            DuelNetworking.StatePayload s = last(player, DuelNetworking.StatePayload.TYPE);
            if (s.countdown() == 0 && s.data()[0] == DuelManager.PH_CUE) {
                send(player, new DuelNetworking.InputPayload(start.match(), DuelManager.ACTION_PRESS, 0));
            } else {
                host.tick();
            }
        }
        DuelNetworking.EndPayload end = last(bea, DuelNetworking.EndPayload.TYPE);
        // Alex wins by finishing with score 3 and receives 2 tokens, the sum of both stakes, and
        // his DUELS_WON stat becomes 1.
        assertEquals(List.of(0, DuelManager.R_FINISH, 3), List.of(end.winner(), end.reason(), end.score0()));
        assertEquals(2, ArcadeNetworking.countItems(player, ModItems.ARCADE_TOKEN));
        assertEquals(1, ArcadeProgress.stat(player, ArcadeProgress.DUELS_WON));
    }

    @Test
    void photoBoothPrintsAPaidSnapshot() {
        class_2338 booth = new class_2338(0, 0, 2);
        host.setBlock(booth, ModBlocks.PHOTO_BOOTH.method_9564());
        host.useBlock(player, booth, MAIN);
        // Using the booth sends Alex an open payload for that position.
        assertEquals(new PhotoNetworking.OpenPayload(booth), last(player, PhotoNetworking.OpenPayload.TYPE));
        class_3222 bea = host.join("Bea");
        send(bea, new PhotoNetworking.StartPayload(booth, 0, false));
        // Bea has no token, so her start is refused with NO_FUNDS.
        assertEquals(PhotoNetworking.NO_FUNDS, last(bea, PhotoNetworking.BeginPayload.TYPE).status());

        hold(player, ModItems.ARCADE_TOKEN, 1);
        // Alex's start costs his one token and begins a session reporting one shot.
        send(player, new PhotoNetworking.StartPayload(booth, 1, false));
        PhotoNetworking.BeginPayload begin = last(player, PhotoNetworking.BeginPayload.TYPE);
        assertEquals(PhotoNetworking.OK, begin.status());
        assertEquals(1, begin.shots());
        assertEquals(0, ArcadeNetworking.countItems(player, ModItems.ARCADE_TOKEN));
        bea.method_31548().method_7394(new class_1799(ModItems.ARCADE_TOKEN, 1));
        // Even with a token, Bea is refused with BUSY while Alex's session is open.
        send(bea, new PhotoNetworking.StartPayload(booth, 0, false));
        assertEquals(PhotoNetworking.BUSY, last(bea, PhotoNetworking.BeginPayload.TYPE).status());

        // Sending a shot of 128 by 128 bytes is printed with PRINT_OK. It yields one field_8204
        // item carrying a MAP_ID and raises PHOTOS_TAKEN to 1.
        send(player, new PhotoNetworking.ShotPayload(begin.token(), 0, new byte[128 * 128]));
        assertEquals(new PhotoNetworking.PrintedPayload(begin.token(), 0, PhotoNetworking.PRINT_OK),
                last(player, PhotoNetworking.PrintedPayload.TYPE));
        assertEquals(1, ArcadeNetworking.countItems(player, class_1802.field_8204));
        class_1799 photo = player.method_31548().field_7547.stream().filter(st -> st.method_31574(class_1802.field_8204)).findFirst().get();
        assertNotNull(photo.get(DataComponents.MAP_ID));
        assertEquals(1, ArcadeProgress.stat(player, ArcadeProgress.PHOTOS_TAKEN));

        hold(player, ModItems.ARCADE_TOKEN, 3);
        // A new start right after printing is refused with COOLDOWN and leaves all 3 tokens
        // untouched.
        send(player, new PhotoNetworking.StartPayload(booth, 0, true));
        assertEquals(PhotoNetworking.COOLDOWN, last(player, PhotoNetworking.BeginPayload.TYPE).status());
        assertEquals(3, ArcadeNetworking.countItems(player, ModItems.ARCADE_TOKEN));
    }

    @Test
    void gumballIsBoughtWithATokenEatenAndBlownAsABubble() {
        class_2338 machine = new class_2338(0, 0, 1);
        host.setBlock(machine, ModDecor.GUMBALL_MACHINE.method_9564());
        class_3222 bea = host.join("Bea");
        // With no token the machine only prompts to insert one.
        host.useBlock(player, machine, MAIN);
        assertEquals("minigamesarcade.decor.gumball.insert", player.overlayMessages.get(0).getString());
        hold(player, ModItems.ARCADE_TOKEN, 2);
        // One of the two tokens is spent and TURN goes to 1. After 20 ticks TURN is back at 0 and
        // exactly one gumball lies dropped.
        host.useBlock(player, machine, MAIN);
        assertEquals(1, ArcadeNetworking.countItems(player, ModItems.ARCADE_TOKEN));
        assertEquals(1, host.world().method_8320(machine).method_11654(GumballMachineBlock.TURN));
        host.tick(20);
        assertEquals(0, host.world().method_8320(machine).method_11654(GumballMachineBlock.TURN));
        List<class_1542> balls = items();
        assertEquals(1, balls.size());
        class_1799 ball = balls.get(0).method_6983();
        assertTrue(Arrays.asList(ModDecor.GUMBALLS).contains(ball.method_7909()));

        // A copy of the dropped ball is eaten. After 40 ticks both Alex and Bea have received
        // exactly one bubble payload, with Alex's entity id and the ball's colour.
        player.method_6122(MAIN, ball.method_7972());
        host.useItem(player, MAIN);
        host.tick(40);
        GumballNetworking.BubblePayload bubble = new GumballNetworking.BubblePayload(player.method_5628(),
                ((GumballItem) ball.method_7909()).rgb());
        assertEquals(List.of(bubble), received(bea, GumballNetworking.BubblePayload.TYPE));
        assertEquals(List.of(bubble), received(player, GumballNetworking.BubblePayload.TYPE));
    }

    @Test
    void decorBlocksArePlacedDiscoFloorSwitchesModeAndDiscoBallTurnsOnAndOff() {
        hold(player, ModDecor.NEON_TUBES[1].method_8389(), 1);
        // The tube is placed against face field_11034, and its AXIS comes out as field_11048; the
        // held tube is used up.
        assertTrue(host.place(player, new class_2338(2, 0, 0), MAIN, class_2350.field_11034).method_23665());
        assertEquals(class_2350.class_2351.field_11048,
                host.world().method_8320(new class_2338(2, 0, 0)).method_11654(NeonTubeBlock.AXIS));
        assertTrue(player.method_6047().method_7960());

        class_2338 stool = new class_2338(0, 0, 2);
        hold(player, ModDecor.ARCADE_STOOL.method_8389(), 1);
        host.place(player, stool, MAIN, class_2350.field_11036);
        // Using the placed stool seats Alex on it.
        host.useBlock(player, stool, MAIN);
        assertTrue(player.method_5765(), "seated on the stool");

        class_2338 floor = new class_2338(1, 0, 0);
        host.setBlock(floor, ModDecor.DISCO_FLOOR.method_9564());
        // The first use sets the floor to the redstone mode, with LIT false; the second sets the
        // always mode, with LIT true.
        host.useBlock(player, floor, MAIN);
        assertFalse(host.world().method_8320(floor).method_11654(DiscoFloorBlock.LIT));
        host.useBlock(player, floor, MAIN);
        assertTrue(host.world().method_8320(floor).method_11654(DiscoFloorBlock.LIT));

        class_2338 ball = new class_2338(-1, 0, 0);
        host.setBlock(ball, ModDecor.DISCO_BALL.method_9564());
        // The ball goes from off to on in two uses.
        host.useBlock(player, ball, MAIN);
        assertFalse(host.world().method_8320(ball).method_11654(DiscoBallBlock.LIT));
        host.useBlock(player, ball, MAIN);
        assertTrue(host.world().method_8320(ball).method_11654(DiscoBallBlock.LIT));
        // Exactly these four overlays appear, in order; placing the tube and stool and sitting add
        // none.
        assertEquals(List.of("minigamesarcade.decor.disco_floor.redstone", "minigamesarcade.decor.disco_floor.always",
                        "minigamesarcade.decor.disco_ball.off", "minigamesarcade.decor.disco_ball.on"),
                player.overlayMessages.stream().map(class_2561::getString).toList());
    }

    @Test
    void neonSignTextAndColourAreEditedWithinReach() {
        class_2338 sign = new class_2338(0, 1, 1);
        host.setBlock(sign, ModBlocks.NEON_SIGN.method_9564());
        host.useBlock(player, sign, MAIN);
        // A new sign opens with two empty lines and colour 0.
        assertEquals(new DecorNetworking.OpenSignPayload(sign, "", "", 0),
                last(player, DecorNetworking.OpenSignPayload.TYPE));
        player.method_5814(40, 0, 0);
        send(player, new DecorNetworking.UpdateSignPayload(sign, "FAR", "AWAY", 2));
        NeonSignBlockEntity be = (NeonSignBlockEntity) host.world().method_8321(sign);
        assertEquals("", be.line(0));
        player.method_5814(0, 0, 0);
        send(player, new DecorNetworking.UpdateSignPayload(sign, "GAME", "ON", 5));
        assertEquals(List.of("GAME", "ON", 5), List.of(be.line(0), be.line(1), be.color()));
    }

    @Test
    void miniJukeboxTakesADiscPlaysItAndEjectsIt() {
        class_2338 box = new class_2338(0, 0, 1);
        host.setBlock(box, ModBlocks.MINI_JUKEBOX.method_9564());
        class_1792 disc = class_7923.field_41178.method_10223(id("music_disc_insert_coin"));
        hold(player, disc, 1);
        // The disc leaves the hand and HAS_RECORD is set. PLAYING follows within 3 ticks, and the
        // block's method_9572 then returns a value above zero.
        host.useBlock(player, box, MAIN);
        assertTrue(player.method_6047().method_7960());
        assertTrue(host.world().method_8320(box).method_11654(MiniJukeboxBlock.HAS_RECORD));
        host.tick(3);
        assertTrue(host.world().method_8320(box).method_11654(MiniJukeboxBlock.PLAYING));
        assertTrue(host.world().method_8320(box).method_26204().method_9572(host.world().method_8320(box), host.world(), box) > 0);

        hold(player, disc, 1);
        // Using a second disc ejects the first as a dropped item and clears both flags; the second
        // disc stays in hand.
        host.useBlock(player, box, MAIN);
        assertEquals(1, player.method_6047().method_7947(), "a second disc ejects the first instead");
        // The hand is emptied so that the next use is made with nothing held.
        player.method_6122(MAIN, class_1799.field_8037);
        assertFalse(host.world().method_8320(box).method_11654(MiniJukeboxBlock.HAS_RECORD));
        assertFalse(host.world().method_8320(box).method_11654(MiniJukeboxBlock.PLAYING));
        assertEquals(disc, items().get(0).method_6983().method_7909());

        // An empty-hand use sets PLAYING again, and the first overlay message begins with the
        // now_playing key.
        host.useBlock(player, box, MAIN);
        assertTrue(host.world().method_8320(box).method_11654(MiniJukeboxBlock.PLAYING));
        assertTrue(player.overlayMessages.get(0).getString().startsWith("minigamesarcade.jukebox.now_playing"));
    }

    @Test
    void machineMusicIsMutedAndUnmutedAndTheMuteIsKeptAcrossARestart() {
        class_2338 machine = new class_2338(0, 0, 1);
        host.setBlock(machine, ModBlocks.CHANGE_MACHINE.method_9564());
        player.method_5660(true);
        // A sneaking use toggles the machine's music to muted, sends a toggle payload and shows
        // the off message.
        host.useBlock(player, machine, MAIN);
        assertEquals(new AmbientNetworking.TogglePayload(machine, true), last(player, AmbientNetworking.TogglePayload.TYPE));
        assertEquals("minigamesarcade.ambient.off", player.overlayMessages.get(0).getString());

        // The host is restarted from the same world directory; the mute must survive in saved data
        // and be sent to Alex in a muted list when he joins again.
        host.stop();
        host = Host.start(worldDir);
        player = host.join("Alex");
        assertTrue(AmbientMuteSavedData.get(host.world()).isMuted(machine.method_10063()));
        assertEquals(List.of(machine.method_10063()), last(player, AmbientNetworking.MutedPayload.TYPE).muted());
        // The block is set again and a second sneaking use unmutes it.
        host.setBlock(machine, ModBlocks.CHANGE_MACHINE.method_9564());
        player.method_5660(true);
        host.useBlock(player, machine, MAIN);
        assertEquals(new AmbientNetworking.TogglePayload(machine, false), last(player, AmbientNetworking.TogglePayload.TYPE));
        assertFalse(AmbientMuteSavedData.get(host.world()).isMuted(machine.method_10063()));
    }

    // ── rules ──

    @Test
    void lobbyRulesRefuseWrongActionsClampSettingsAndCloseWithTheConsole() {
        host.setBlock(CONSOLE, ModLaserTag.CONSOLE.method_9564());
        // Each action fails for its own reason, in this order: a start with nobody joined, a stop
        // when nothing runs, a leave before joining, a free-for-all join in team mode, an unknown
        // action number, and a start with both players on red.
        send(player, new ActionPayload(CONSOLE, A_START, 0));
        send(player, new ActionPayload(CONSOLE, A_STOP, 0));
        send(player, new ActionPayload(CONSOLE, A_LEAVE, 0));
        send(player, new ActionPayload(CONSOLE, A_JOIN_FFA, 0));
        send(player, new ActionPayload(CONSOLE, 99, 0));
        send(player, new ActionPayload(CONSOLE, A_JOIN_RED, 0));
        class_3222 bea = host.join("Bea");
        send(bea, new ActionPayload(CONSOLE, A_JOIN_RED, 0));
        send(player, new ActionPayload(CONSOLE, A_START, 0));
        assertEquals(List.of("empty", "not_running", "not_joined", "mode", "unknown", "teams"),
                events(player, E_DENIED).stream().map(e -> e.text().substring(e.text().lastIndexOf('.') + 1)).toList());

        // Out-of-range settings are clamped: 99 lives becomes 20, 5 seconds becomes 30 and radius
        // 1000 becomes 64. Mode 1 moves both entries to FFA_TEAM.
        send(player, new ActionPayload(CONSOLE, A_LIVES, 99));
        send(player, new ActionPayload(CONSOLE, A_TIME, 5));
        send(player, new ActionPayload(CONSOLE, A_RADIUS, 1000));
        send(player, new ActionPayload(CONSOLE, A_MODE, 1));
        LobbyPayload ffa = last(player, LobbyPayload.TYPE);
        assertEquals(List.of(true, 20, 30, 64), List.of(ffa.ffa(), ffa.lives(), ffa.seconds(), ffa.radius()));
        assertEquals(List.of(LaserTagManager.FFA_TEAM, LaserTagManager.FFA_TEAM), ffa.entries().stream().map(Entry::team).toList());
        // Back in team mode the two players are put on teams 0 and 1, not both on red as before.
        send(player, new ActionPayload(CONSOLE, A_MODE, 0));
        assertEquals(List.of(0, 1), last(player, LobbyPayload.TYPE).entries().stream().map(Entry::team).toList());

        // Breaking the console closes the lobby and resets its phase to P_NONE.
        host.breakBlock(player, CONSOLE);
        LobbyPayload closed = last(player, LobbyPayload.TYPE);
        assertFalse(closed.open());
        assertEquals(P_NONE, closed.phase());
    }

    @Test
    void roundRulesShieldOverheatTimeoutAndLeavers() {
        class_3222 bea = lobbyOfTwo(3);
        send(player, new ActionPayload(CONSOLE, A_TIME, 30));
        send(player, new ActionPayload(CONSOLE, A_START, 0));
        // As in the first test, 100 ticks pass before the round is running.
        host.tick(100);
        hold(player, ModLaserTag.LASER_GUN, 1);
        for (int i = 0; i < 5; i++) {
            // Clearing the item cooldowns before each shot means only the gun's own rules limit
            // these five shots.
            player.method_7357().field_8024.clear();
            host.useItem(player, MAIN);
        }
        // Five shots give one tag, Bea goes from 3 lives to 2, and one overheat event is sent.
        assertEquals(1, events(player, E_HIT).size(), "a powered-down target is not tagged again");
        assertEquals(2, last(bea, StatePayload.TYPE).lives());
        assertEquals(1, events(player, E_OVERHEAT).size());
        player.method_7357().field_8024.clear();
        int beams = received(bea, BeamPayload.TYPE).size();
        host.useItem(player, MAIN);
        // The beam count for Bea must not rise.
        assertEquals(beams, received(bea, BeamPayload.TYPE).size(), "an overheated gun does not fire");

        // 30 seconds at 20 ticks each is 600 ticks. At the limit red wins, having 3 lives left to
        // Bea's 2.
        host.tick(30 * 20);
        EventPayload end = events(bea, E_END).get(0);
        assertEquals(LaserTeam.RED.ordinal(), end.value(), "more lives left wins at the time limit");

        host.tick(100);
        // A new round starts and runs. When Bea disconnects, a left event carries her name and
        // only one lobby entry remains.
        send(player, new ActionPayload(CONSOLE, A_START, 0));
        host.tick(100);
        host.leave(bea);
        host.tick();
        assertEquals("Bea", events(player, E_LEFT).get(0).text());
        assertEquals(1, last(player, LobbyPayload.TYPE).entries().size());
    }

    @Test
    void duelRulesFalseStartsForfeitsAndRefusals() {
        class_3222 bea = host.join("Bea");
        class_2338 pos = new class_2338(1, 0, 1);
        // Four notices arrive in this order: an unknown game, an offline target, a sent challenge
        // that is not bad, and an accept without tokens. Each key suffix is joined to its bad
        // flag.
        send(player, new DuelNetworking.ChallengePayload(pos, "snake", bea.method_5667()));
        send(player, new DuelNetworking.ChallengePayload(pos, DuelManager.REACTION, UUID.randomUUID()));
        send(player, new DuelNetworking.ChallengePayload(pos, DuelManager.REACTION, bea.method_5667()));
        send(bea, new DuelNetworking.ChallengePayload(pos, DuelManager.REACTION, player.method_5667()));
        List<String> keys = received(player, DuelNetworking.NoticePayload.TYPE).stream()
                .map(n -> n.key().substring("minigamesarcade.duel.".length()) + n.bad()).toList();
        assertEquals(List.of("unknown_gametrue", "offlinetrue", "sentfalse", "no_tokenstrue"), keys);

        hold(player, ModItems.ARCADE_TOKEN, 1);
        hold(bea, ModItems.ARCADE_TOKEN, 1);
        send(player, new DuelNetworking.ChallengePayload(pos, DuelManager.REACTION, bea.method_5667()));
        send(bea, new DuelNetworking.ChallengePayload(pos, DuelManager.REACTION, player.method_5667()));
        int match = last(player, DuelNetworking.StartPayload.TYPE).match();
        class_3222 cal = host.join("Cal");
        // A third player's challenge to Alex during the match is refused as busy, naming Alex.
        send(cal, new DuelNetworking.ChallengePayload(pos, DuelManager.REACTION, player.method_5667()));
        assertEquals(new DuelNetworking.NoticePayload("minigamesarcade.duel.busy", "Alex", true),
                last(cal, DuelNetworking.NoticePayload.TYPE));
        host.tick(60);
        // Pressing at 60 ticks, before the cue, is a false start and hands the round to Bea, as
        // her state data shows the pause phase.
        send(player, new DuelNetworking.InputPayload(match, DuelManager.ACTION_PRESS, 0));
        byte[] data = last(bea, DuelNetworking.StatePayload.TYPE).data();
        assertArrayEquals(new byte[]{DuelManager.PH_PAUSE, 0, 1, 2, 1}, data, "a false start gives Bea the round");

        // Leaving forfeits the match. Bea wins with R_LEFT and a payout of 2, receives both
        // tokens, and her DUELS_WON becomes 1.
        send(player, new DuelNetworking.LeavePayload(match));
        DuelNetworking.EndPayload end = last(player, DuelNetworking.EndPayload.TYPE);
        assertEquals(List.of(1, DuelManager.R_LEFT, 2), List.of(end.winner(), end.reason(), end.payout()));
        assertEquals(2, ArcadeNetworking.countItems(bea, ModItems.ARCADE_TOKEN));
        assertEquals(1, ArcadeProgress.stat(bea, ArcadeProgress.DUELS_WON));

        send(player, new DuelNetworking.ChallengePayload(pos, DuelManager.REACTION, cal.method_5667()));
        // A challenge Cal never answers expires within 600 ticks, and the notice names Cal.
        host.tick(600);
        assertEquals(new DuelNetworking.NoticePayload("minigamesarcade.duel.expired", "Cal", true),
                last(player, DuelNetworking.NoticePayload.TYPE));
    }

    @Test
    void photoStylesSanitisingFramesAndCollage() {
        assertEquals(5, PhotoFrames.styles());
        // Each of the five styles, applied to a uniform image, changes both corner pixels, keeps
        // the centre pixel and writes no byte of 248 or more.
        for (int s = 0; s < PhotoFrames.styles(); s++) {
            byte[] px = new byte[128 * 128];
            Arrays.fill(px, (byte) 30);
            PhotoFrames.apply(px, s, "01.02.25", 7L);
            assertTrue(px[0] != 30 && px[127 * 128 + 127] != 30, PhotoFrames.styleKey(s) + " draws a frame");
            assertEquals(30, px[64 * 128 + 64], PhotoFrames.styleKey(s) + " keeps the middle");
            for (byte b : px) assertTrue((b & 0xFF) < 248);
        }

        byte[] dirty = {0, 5, (byte) 247, (byte) 248, (byte) 255};
        // Bytes from 248 up are set to 0, while 0 through 247 are kept.
        PhotoFrames.sanitize(dirty);
        assertArrayEquals(new byte[]{0, 5, (byte) 247, 0, 0}, dirty);

        byte[] a = new byte[128 * 128], b = new byte[128 * 128];
        Arrays.fill(a, (byte) 30);
        Arrays.fill(b, (byte) 40);
        // Two shots make one strip of 128 by 128 bytes. Row 10, column 10 comes from the first
        // shot and row 10, column 74, 64 columns further on, from the second. Row 74 matches the
        // corner value where no shot was given.
        byte[] strip = PhotoFrames.collage(List.of(a, b), "01.02.25");
        assertEquals(128 * 128, strip.length);
        assertEquals(30, strip[10 * 128 + 10]);
        assertEquals(40, strip[10 * 128 + 74]);
        assertEquals(strip[0], strip[74 * 128 + 10], "missing shots leave their cells blank");
    }

    @Test
    void neonSignRefusesBadColoursSpectatorsAndFastEdits() throws Exception {
        class_2338 sign = new class_2338(0, 1, 1);
        // A player of its own, so no edit of another test is inside its 250 ms window.
        class_3222 player = host.join("Neo");
        host.setBlock(sign, ModBlocks.NEON_SIGN.method_9564());
        NeonSignBlockEntity be = (NeonSignBlockEntity) host.world().method_8321(sign);
        // A 65-character line is refused on the sending side, raising a RuntimeException before
        // anything reaches the server.
        assertThrows(RuntimeException.class, () -> host.asClient(player, () -> ClientPlayNetworking.send(
                new DecorNetworking.UpdateSignPayload(sign, "x".repeat(65), "", 0))), "a line holds 64 characters");
        player.spectator = true;
        // A spectator's edit is ignored.
        send(player, new DecorNetworking.UpdateSignPayload(sign, "GHOST", "", 0));
        player.spectator = false;
        // A full 64-character line with the last colour index is accepted. The edit sent straight
        // after it is ignored for coming too fast.
        send(player, new DecorNetworking.UpdateSignPayload(sign, "x".repeat(64), "OK", NeonPalette.COUNT - 1));
        send(player, new DecorNetworking.UpdateSignPayload(sign, "TOO", "FAST", 0));
        Thread.sleep(260);
        // After the wait, colour COUNT is one past the last index, so the edit is refused and the
        // sign keeps the accepted 64-character edit.
        send(player, new DecorNetworking.UpdateSignPayload(sign, "BAD", "", NeonPalette.COUNT));
        assertEquals(List.of("x".repeat(64), "OK", NeonPalette.COUNT - 1), List.of(be.line(0), be.line(1), be.color()));
    }
}
