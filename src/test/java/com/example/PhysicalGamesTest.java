/*
 * Plays each arcade machine end to end on a simulated server host. A machine is placed as the
 * player and used with tokens held in the main hand. Client payloads go in through send, and the
 * test checks the payloads, overlay messages, item counts and saved boards that come back. The
 * helpers share the inherited host, player and received-payload log, so most tests run build,
 * stand or look, hold a token, use the block, send or tick, then read the newest reply with last.
 * backdate makes runs look older so that timed submissions pass. The Rules tests also drive the
 * simulations and judges directly.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.*;

import com.example.arcade.AirHockeyManager;
import com.example.arcade.ArcadeEconomy;
import com.example.arcade.ArcadeGame;
import com.example.arcade.ArcadeGlobalScoresSavedData;
import com.example.arcade.ArcadePlayerBestsSavedData;
import com.example.arcade.BowlingManager;
import com.example.arcade.DanceManager;
import com.example.arcade.GardenManager;
import com.example.arcade.GardenProgressSavedData;
import com.example.arcade.GardenSim;
import com.example.arcade.HoopManager;
import com.example.arcade.HoopSim;
import com.example.arcade.RaceManager;
import com.example.arcade.RaceSim;
import com.example.arcade.ScoreEntry;
import com.example.arcade.SkeeBallManager;
import com.example.arcade.SkeeBallSim;
import com.example.arcade.WhackManager;
import com.example.block.AirHockeyBlock;
import com.example.block.RaceCabinetBlock;
import com.example.block.WhackMachineBlock;
import com.example.block.entity.BowlingLaneBlockEntity;
import com.example.block.entity.WhackMachineBlockEntity;
import com.example.client.compat.ClientPlayNetworking;
import com.example.compat.net.CustomPacketPayload;
import com.example.entity.SeatEntity;
import com.example.network.AirHockeyNetworking;
import com.example.network.ArcadeNetworking;
import com.example.network.DanceNetworking;
import com.example.network.GardenNetworking;
import com.example.network.HoopNetworking;
import com.example.network.RaceNetworking;
import com.example.network.SkeeNetworking;
import com.example.network.StatsBookNetworking;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.RecordComponent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1268;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

import standin.Host;

/** The physical machines, played from the start as a player: skee-ball to Garden Defense. */
class PhysicalGamesTest extends ArcadeTest {
    /**
     * Every placement, use and held item goes through this hand; the air hockey test uses
     * field_5810 once to show that the other hand is ignored.
     */
    static final class_1268 MAIN = class_1268.field_5808;
    /**
     * Default origin for a single machine; tests that need a second machine offset it along x so
     * the two footprints do not overlap.
     */
    final class_2338 at = new class_2338(0, 64, 0);

    /** Places {@code block} at {@code pos} as a player standing 1.5 blocks north of it, facing south. */
    class_2338 build(class_2248 block, class_2338 pos) {
        // Replaces whatever the player held with a single stack of the block, so the placement
        // uses exactly that item; the returned position lets callers build and keep the origin in
        // one expression.
        stand(player, pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() - 1.5, 0, 0);
        player.method_6122(MAIN, new class_1799(block));
        host.place(player, pos, MAIN, class_2350.field_11036);
        return pos;
    }

    /**
     * Sets position and both view angles in one call so a test can put a player anywhere before a
     * use or shot; yaw 0 is the facing the tests use toward a machine.
     */
    static void stand(class_3222 who, double x, double y, double z, float yaw, float pitch) {
        who.method_5814(x, y, z);
        who.method_36456(yaw);
        who.method_36457(pitch);
    }

    /**
     * Aims the player from the point method_33571 returns at the target. Yaw is atan2(-dx, dz) and
     * pitch is minus the elevation angle, so a target directly +x gives yaw -90, a target straight
     * along +z gives yaw 0, and a target one up and one along +z gives pitch -45, meaning negative
     * pitch looks up.
     */
    static void look(class_3222 who, class_243 target) {
        class_243 d = target.method_1020(who.method_33571());
        who.method_36456((float) Math.toDegrees(Math.atan2(-d.field_1352, d.field_1350)));
        who.method_36457((float) Math.toDegrees(-Math.atan2(d.field_1351, Math.hypot(d.field_1352, d.field_1350))));
    }

    /**
     * Runs the client-side send in the player's client context, then ticks once so the server has
     * handled the packet before the caller reads any reply.
     */
    void send(class_3222 from, CustomPacketPayload payload) {
        host.asClient(from, () -> ClientPlayNetworking.send(payload));
        host.tick();
    }

    <T extends CustomPacketPayload> T last(class_3222 to, CustomPacketPayload.Type<T> type) {
        // received keeps every payload of the type sent to that player, so earlier replies stay in
        // the list and only the final element reflects the latest state; an empty list fails the
        // test naming the payload id.
        List<T> all = received(to, type);
        assertFalse(all.isEmpty(), "no " + type.id());
        return all.get(all.size() - 1);
    }

    void hold(class_3222 who, class_1792 item, int n) {
        // Overwrites the main-hand stack rather than adding to the inventory, so anything held
        // before is lost.
        who.method_6122(MAIN, new class_1799(item, n));
    }

    static int count(class_3222 who, class_1792 item) {
        return ArcadeNetworking.countItems(who, item);
    }

    /**
     * Returns the tickets of the last tier, in list order, whose minScore the score reaches, and 0
     * if none is reached. For example, with tiers {min 10 → 1, min 30 → 3}, a score of 35 gives 3,
     * a score of 20 gives 1 and a score of 5 gives 0. This mirrors the payout the tests expect
     * from each manager.
     */
    static int tier(List<ArcadeEconomy.Tier> tiers, int score) {
        int t = 0;
        for (ArcadeEconomy.Tier tier : tiers) if (score >= tier.minScore()) t = tier.tickets();
        return t;
    }

    static String lastOverlay(class_3222 who) {
        // Returns an empty string when no overlay has been shown, so comparisons never throw; the
        // assertions compare this text against translation keys directly.
        return who.overlayMessages.isEmpty() ? "" : who.overlayMessages.get(who.overlayMessages.size() - 1).getString();
    }

    static Object[] args(class_2561 message) {
        // Casts the message content to class_2588 and returns its argument array, which the tests
        // index for score, strikes and tickets. A message with any other content type throws
        // ClassCastException.
        return ((class_2588) message.method_10851()).method_11023();
    }

    int best(String board, String name) {
        // Looks only at the entries top(board) returns and yields -1 when the name is absent,
        // which tests use to assert that nothing was recorded.
        for (ScoreEntry e : ArcadeGlobalScoresSavedData.get(host.server()).top(board)) if (e.name().equals(name)) return e.score();
        return -1;
    }

    /** The run started {@code ms} earlier, as if that much of the game had been played in real time. */
    static void backdate(Class<?> manager, String map, long ms) throws Exception {
        // The field must be static because it is read with a null receiver, and every value in the
        // map must have a startMs member, otherwise a NoSuchFieldException or
        // NoSuchMethodException fails the test. Managers compare startMs against the clock, and
        // the refusal test shows that an un-backdated race submission is rejected as faster than
        // real time.
        Field f = manager.getDeclaredField(map);
        f.setAccessible(true);
        @SuppressWarnings("unchecked") Map<Object, Object> runs = (Map<Object, Object>) f.get(null);
        for (Map.Entry<Object, Object> e : runs.entrySet()) {
            Object run = e.getValue();
            Class<?> c = run.getClass();
            // Non-record runs are changed in place by lowering their startMs.
            if (!c.isRecord()) {
                Field s = c.getDeclaredField("startMs");
                s.setAccessible(true);
                s.setLong(run, s.getLong(run) - ms);
                continue;
            }
            // Records are immutable, so a copy is rebuilt: component accessors return values in
            // declaration order, which is also the canonical constructor's parameter order, and
            // startMs is lowered before the constructor is called.
            RecordComponent[] rc = c.getRecordComponents();
            Object[] values = new Object[rc.length];
            Class<?>[] types = new Class<?>[rc.length];
            for (int i = 0; i < rc.length; i++) {
                rc[i].getAccessor().setAccessible(true);
                values[i] = rc[i].getAccessor().invoke(run);
                types[i] = rc[i].getType();
                if (rc[i].getName().equals("startMs")) values[i] = (long) values[i] - ms;
            }
            Constructor<?> k = c.getDeclaredConstructor(types);
            k.setAccessible(true);
            // Swaps the rebuilt record into the same map entry, so the manager finds the older
            // start under the same key.
            e.setValue(k.newInstance(values));
        }
    }

    /**
     * Scans a 7 by 4 by 11 box (308 cells) from x -3..3, y 0..3 and z -3..7 around the origin and
     * collects every cell holding the block, so a machine's parts must all fall inside this box to
     * be counted.
     */
    Set<class_2338> cells(class_2248 block, class_2338 pos) {
        Set<class_2338> found = new HashSet<>();
        for (int x = -3; x <= 3; x++) for (int y = 0; y <= 3; y++) for (int z = -3; z <= 7; z++) {
            class_2338 p = pos.method_10069(x, y, z);
            if (host.world().method_8320(p).method_26204() == block) found.add(p);
        }
        return found;
    }

    // ── Jobs ──────────────────────────────────────────────────────────────

    @Test
    void eachMachineIsPlacedAndBrokenWhole() {
        // Expected number of cells each machine fills once placed; LinkedHashMap keeps the build
        // order stable.
        Map<class_2248, Integer> parts = new LinkedHashMap<>();
        parts.put(ModBlocks.SKEE_BALL, 3);
        parts.put(ModBlocks.HOOP_SHOT, 5);
        parts.put(ModBlocks.BOWLING_ALLEY, 9);
        parts.put(ModBlocks.AIR_HOCKEY, 6);
        parts.put(ModBlocks.DANCE_DASH, 4);
        parts.put(ModBlocks.RACE_CABINET, 3);
        parts.put(ModBlocks.WHACK_MACHINE, 2);
        parts.put(ModBlocks.GARDEN_DEFENSE, 2);
        int x = 0;
        for (Map.Entry<class_2248, Integer> e : parts.entrySet()) {
            class_2248 block = e.getKey();
            // x is raised before use, so machines stand at x = 10, 20, … 80, which keeps each
            // scanned box (x ± 3) clear of its neighbours.
            class_2338 pos = build(block, new class_2338(x += 10, 64, 0));
            Set<class_2338> placed = cells(block, pos);
            assertEquals(e.getValue(), placed.size(), block.toString());
            // Breaks a part other than the origin to show that removing any one part clears the
            // whole machine.
            class_2338 part = placed.stream().filter(p -> !p.equals(pos)).findFirst().orElseThrow();
            host.breakBlock(player, part);
            assertEquals(Set.of(), cells(block, pos), block.toString());
            // Occupies one of the machine's former part cells with another block, so the rebuild
            // below must refuse to place anything and leave that block standing.
            host.setBlock(part, class_2246.field_10442.method_9564());
            build(block, pos);
            assertEquals(Set.of(), cells(block, pos), "placed without room: " + block);
            assertSame(class_2246.field_10442, host.world().method_8320(part).method_26204());
        }
    }

    @Test
    void skeeBallRoundScoresRingsPaysAndGoesOnTheBoard() {
        class_2338 lane = build(ModBlocks.SKEE_BALL, at);
        stand(player, 0.5, 64, -0.5, 0, 0);
        host.useBlock(player, lane, MAIN);
        // Using the lane with no token only shows the insert-token prompt and leaves the round
        // inactive.
        assertEquals("minigamesarcade.machine.insert_token", lastOverlay(player));
        assertFalse(last(player, SkeeNetworking.StatePayload.TYPE).active());
        hold(player, ModItems.ARCADE_TOKEN, 1);
        host.useBlock(player, lane, MAIN);
        assertEquals(0, count(player, ModItems.ARCADE_TOKEN));
        assertTrue(last(player, SkeeNetworking.StatePayload.TYPE).active());
        for (int ball = 1; ball <= SkeeBallManager.BALLS; ball++) {
            send(player, new SkeeNetworking.ThrowPayload(lane, 600, 0f));
            // Waits up to 200 ticks for this ball's effect payload, so the next throw is only sent
            // after the previous ball has finished.
            for (int t = 0; t < 200 && received(player, SkeeNetworking.FxPayload.TYPE).size() < ball; t++) host.tick();
        }
        List<SkeeNetworking.FxPayload> fx = received(player, SkeeNetworking.FxPayload.TYPE);
        assertEquals(SkeeBallManager.BALLS, fx.size());
        int score = fx.stream().mapToInt(SkeeNetworking.FxPayload::points).sum();
        assertTrue(score > 0);
        SkeeNetworking.StatePayload state = last(player, SkeeNetworking.StatePayload.TYPE);
        assertEquals(score, state.score());
        assertFalse(state.active());
        // The final ball's effect carries the round's payout, which must match the tier table and
        // the tickets actually given.
        int tickets = fx.get(fx.size() - 1).tickets();
        assertEquals(tier(SkeeBallManager.TIERS, score), tickets);
        assertEquals(tickets, count(player, ModItems.PRIZE_TICKET));
        assertEquals(score, best(SkeeBallManager.BOARD, "Alex"));
    }

    @Test
    void hoopShotRoundScoresBasketsOnFireAndPaysAtTheBuzzer() {
        class_2338 start = build(ModBlocks.HOOP_SHOT, at);
        stand(player, 0.5, 64, -0.5, 0, 0);
        host.useBlock(player, start, MAIN);
        // With no token the start button hands out no basketballs.
        assertEquals(0, count(player, ModItems.ARCADE_BASKETBALL));
        hold(player, ModItems.ARCADE_TOKEN, 1);
        host.useBlock(player, start, MAIN);
        assertEquals(HoopManager.BALLS, count(player, ModItems.ARCADE_BASKETBALL));
        for (int shot = 1; shot <= 5; shot++) {
            // A pitch of -39 looks 39 degrees upward; the HoopSim rule test launches from the same
            // angle and expects exactly one score.
            stand(player, 0.5, 64, -0.5, 0, -39);
            player.method_31548().field_7545 = slotOf(ModItems.ARCADE_BASKETBALL);
            host.useItem(player, MAIN);
            // Holding use for 15 ticks before release sets the shot's charge.
            host.tick(15);
            host.releaseItem(player);
            // Waits until the basket count reaches this shot's number, so each shot is scored
            // before the next is taken.
            for (int t = 0; t < 200 && last(player, HoopNetworking.StatePayload.TYPE).baskets() < shot; t++) host.tick();
        }
        HoopNetworking.StatePayload mid = last(player, HoopNetworking.StatePayload.TYPE);
        assertEquals(5, mid.baskets());
        // Expects three baskets at 2 points and then two at 4, i.e. 14 points, consistent with the
        // on-fire effect checked next.
        assertEquals(2 + 2 + 2 + 4 + 4, mid.score());
        assertTrue(received(player, HoopNetworking.FxPayload.TYPE).stream().anyMatch(f -> f.kind() == HoopNetworking.FX_ON_FIRE));
        // Ticking a full round length guarantees the buzzer has passed; the round then pays, takes
        // back the basketballs and records the 14 on the board.
        host.tick(HoopManager.ROUND_TICKS);
        HoopNetworking.StatePayload end = last(player, HoopNetworking.StatePayload.TYPE);
        assertFalse(end.active());
        assertEquals(tier(HoopManager.TIERS, 14), end.tickets());
        assertEquals(end.tickets(), count(player, ModItems.PRIZE_TICKET));
        assertEquals(0, end.rank());
        assertEquals(14, best(HoopManager.BOARD, "Alex"));
        assertEquals(0, count(player, ModItems.ARCADE_BASKETBALL));
    }

    int slotOf(class_1792 item) {
        // Searches only the first nine inventory slots, since the selected slot index must point
        // into that range; fail throws, so the return is never reached.
        for (int i = 0; i < 9; i++) if (player.method_31548().method_5438(i).method_31574(item)) return i;
        return fail("no " + item);
    }

    @Test
    void bowlingGameScoresFramesAndStrikesIntoTheStatsBook() {
        class_2338 start = build(ModBlocks.BOWLING_ALLEY, at);
        stand(player, 0.5, 64, 0.5, 0, 0);
        hold(player, ModItems.ARCADE_TOKEN, 1);
        host.useBlock(player, start, MAIN);
        assertEquals(1, count(player, ModItems.BOWLING_BALL));
        BowlingLaneBlockEntity lane = (BowlingLaneBlockEntity) host.world().method_8321(start);
        // The first roll is made facing yaw 180, away from the lane: the ball comes back and no
        // roll is recorded.
        stand(player, 0.5, 64, 0.5, 180, 0);
        player.method_31548().field_7545 = slotOf(ModItems.BOWLING_BALL);
        host.useItem(player, MAIN);
        host.tick(30);
        host.releaseItem(player);
        assertEquals(1, count(player, ModItems.BOWLING_BALL));
        assertEquals(0, lane.rolls().length);
        stand(player, 0.5, 64, 0.5, 0, 0);
        // A ten-frame game takes at most 21 rolls (nine open frames of 2 plus 3 in the tenth), and
        // the loop stops early once the bowler is cleared at game end.
        for (int roll = 0; roll < 21 && !lane.bowler().isEmpty(); roll++) {
            player.method_31548().field_7545 = slotOf(ModItems.BOWLING_BALL);
            host.useItem(player, MAIN);
            host.tick(30);
            host.releaseItem(player);
            // Waits up to 120 ticks for the ball to return to the player, or for the game to end.
            for (int t = 0; t < 120 && count(player, ModItems.BOWLING_BALL) == 0 && !lane.bowler().isEmpty(); t++) host.tick();
        }
        assertEquals("", lane.bowler());
        Object[] result = args(player.overlayMessages.get(player.overlayMessages.size() - 1));
        // The final overlay's arguments are score, strikes and tickets, in that order.
        int score = (int) result[0], strikes = (int) result[1];
        assertEquals(lane.score(), score);
        // The fewest rolls a finished game can take is 11: nine strikes and an open tenth frame. A
        // game of all strikes takes 12, and 21 is the most.
        assertTrue(lane.rolls().length >= 11 && lane.rolls().length <= 21);
        assertEquals(tier(BowlingManager.TIERS, score), (int) result[2]);
        assertEquals(result[2], count(player, ModItems.PRIZE_TICKET));
        assertEquals(score, best(BowlingManager.BOARD, "Alex"));
        // The stats book row for the bowling board must carry the same score and strike count the
        // game announced.
        StatsBookNetworking.Row row = StatsBookNetworking.build(player).rows().stream()
                .filter(r -> r.board().equals("bowling")).findFirst().orElseThrow();
        assertEquals(StatsBookNetworking.K_BOWLING, row.kind());
        assertEquals(strikes, row.extra1());
        assertEquals(score, row.best());
    }

    @Test
    void airHockeyMatchIsPlayedToTheGoalLimitAndTheWinnerRecorded() {
        class_2338 table = build(ModBlocks.AIR_HOCKEY, at);
        class_2350 f = host.world().method_8320(table).method_11654(AirHockeyBlock.FACING);
        // Using the table with the other hand returns field_5811 and sends no seat payload.
        assertEquals(net.minecraft.class_1269.field_5811, host.useBlock(player, table, class_1268.field_5810));
        assertTrue(received(player, AirHockeyNetworking.SeatPayload.TYPE).isEmpty());
        host.useBlock(player, table, MAIN);
        // The first player to use the table is seated on side 0 before any token is paid.
        assertEquals(0, last(player, AirHockeyNetworking.SeatPayload.TYPE).side());
        class_3222 bob = host.join("Bob");
        stand(bob, 0.5, 64, -1.5, 0, 0);
        host.useBlock(bob, table, MAIN);
        // A second player cannot join a table that is already taken.
        assertEquals("minigamesarcade.machine.busy", lastOverlay(bob));
        // Using the table while seated with no token only prompts for a token.
        host.useBlock(player, table, MAIN);
        assertEquals("minigamesarcade.machine.insert_token", lastOverlay(player));
        hold(player, ModItems.ARCADE_TOKEN, 1);
        host.useBlock(player, table, MAIN);
        assertEquals(0, count(player, ModItems.ARCADE_TOKEN));
        // Plays until an overlay starting with the win or lose key appears, or 20,000 ticks pass.
        for (int t = 0; t < 20_000 && !lastOverlay(player).startsWith("minigamesarcade.air_hockey.w")
                && !lastOverlay(player).startsWith("minigamesarcade.air_hockey.l"); t++) {
            float[] puck = last(player, AirHockeyNetworking.StatePayload.TYPE).puck();
            // Follows the puck's first coordinate each tick. When the puck's second coordinate is
            // negative, the player aims 0.05 further negative than the puck, and otherwise aims at
            // -1.0. Table coordinates are converted to world space with the block's facing.
            look(player, AirHockeyBlock.toWorld(table, f, puck[0], 0, puck[1] < 0 ? puck[1] - 0.05 : -1.0));
            host.tick();
        }
        String end = lastOverlay(player);
        List<class_2561> scores = player.overlayMessages.stream()
                .filter(m -> m.getString().equals("minigamesarcade.air_hockey.score")).toList();
        // The last score overlay holds the final tally as (own goals, opponent goals).
        Object[] last = args(scores.get(scores.size() - 1));
        int mine = (int) last[0], theirs = (int) last[1];
        assertEquals(AirHockeyManager.GOALS, Math.max(mine, theirs));
        assertEquals(mine > theirs ? "minigamesarcade.air_hockey.win" : "minigamesarcade.air_hockey.lose", end);
        // The board records a win as 1 and a loss as -1, and the tickets follow the player's own
        // goals.
        assertEquals(mine > theirs ? 1 : -1, best(AirHockeyManager.BOARD, "Alex"));
        assertEquals(tier(AirHockeyManager.TIERS, mine), count(player, ModItems.PRIZE_TICKET));
        assertFalse(last(player, AirHockeyNetworking.StatePayload.TYPE).showPuck());
    }

    @Test
    void danceDashSongIsPickedSteppedGradedAndScored() throws Exception {
        class_2338 pad = build(ModBlocks.DANCE_DASH, at);
        host.useBlock(player, pad, MAIN);
        DanceNetworking.OpenPayload open = last(player, DanceNetworking.OpenPayload.TYPE);
        DanceNetworking.SongInfo song = open.songs().get(0);
        send(player, new DanceNetworking.StartPayload(pad, song.id(), 0));
        // An unknown song gives NO_SONG even though the player still has no token, so the song is
        // checked before the funds.
        assertEquals(DanceNetworking.START_NO_FUNDS, last(player, DanceNetworking.StartedPayload.TYPE).status());
        send(player, new DanceNetworking.StartPayload(pad, "no_such_song", 0));
        assertEquals(DanceNetworking.START_NO_SONG, last(player, DanceNetworking.StartedPayload.TYPE).status());
        hold(player, ModItems.ARCADE_TOKEN, 1);
        send(player, new DanceNetworking.StartPayload(pad, song.id(), 0));
        DanceNetworking.StartedPayload started = last(player, DanceNetworking.StartedPayload.TYPE);
        assertEquals(DanceNetworking.START_OK, started.status());
        assertEquals(0, count(player, ModItems.ARCADE_TOKEN));
        assertTrue(started.json().contains("\"notes\":[["));
        class_3222 bob = host.join("Bob");
        stand(bob, 0.5, 64, -1.5, 0, 0);
        hold(bob, ModItems.ARCADE_TOKEN, 1);
        send(bob, new DanceNetworking.StartPayload(pad, song.id(), 0));
        assertEquals(DanceNetworking.START_BUSY, last(bob, DanceNetworking.StartedPayload.TYPE).status());
        // A step sent by the playing player is echoed to Bob, another nearby player, as a step
        // effect on the same lane.
        send(player, new DanceNetworking.StepPayload(pad, started.token(), 2, DanceManager.PERFECT, 1, 100, 100));
        assertEquals(2, last(bob, DanceNetworking.StepFxPayload.TYPE).lane());
        // Results are per-note timing offsets: 0 judges PERFECT, which scores 100 points, and 200
        // is past the 135 GOOD window, so it is a MISS worth nothing. For a 50-note chart this
        // gives a score of 4900.
        int notes = song.steps()[0];
        int[] results = new int[notes];
        results[notes - 1] = 200;
        // Backdating by the song's full length makes the submission arrive no sooner than the song
        // could have been danced.
        backdate(DanceManager.class, "SESSIONS", song.seconds() * 1000L);
        send(player, new DanceNetworking.SubmitPayload(pad, started.token(), results));
        DanceNetworking.ResultPayload result = last(player, DanceNetworking.ResultPayload.TYPE);
        assertTrue(result.accepted());
        assertEquals(100 * (notes - 1), result.score());
        assertFalse(result.fullCombo());
        // Percent of the maximum score; for example, 4900 out of 5000 gives 98, which feeds both
        // the grade and the ticket tier.
        int percent = result.score() * 100 / (100 * notes);
        assertEquals(DanceManager.grade(percent), result.grade());
        assertEquals(tier(DanceManager.TIERS, percent), result.tickets());
        assertEquals(result.tickets(), count(player, ModItems.PRIZE_TICKET));
        assertEquals(List.of(new ScoreEntry("Alex", result.score())), result.top());
        // The per-player grade best is stored as 100 minus the grade, so a better (lower) grade is
        // a larger value.
        assertEquals(100 - result.grade(), ArcadePlayerBestsSavedData.get(host.server()).best("Alex", "dance_dash.grade.0"));
        send(bob, new DanceNetworking.StartPayload(pad, song.id(), 0));
        // Once Alex's session has ended, Bob can start on the same pad.
        assertEquals(DanceNetworking.START_OK, last(bob, DanceNetworking.StartedPayload.TYPE).status());
    }

    /** Full gas all the way round. */
    static byte[] tape(int ticks) {
        return tape(ticks, RaceSim.GAS);
    }

    static byte[] tape(int ticks, int input) {
        byte[] tape = new byte[ticks];
        // Each byte is one tick's input flags; the rule test combines GAS | RIGHT, so inputs can
        // be OR-ed.
        Arrays.fill(tape, (byte) input);
        return tape;
    }

    class_2338 seatOf(class_2338 cabinet) {
        return RaceCabinetBlock.partPos(cabinet, host.world().method_8320(cabinet).method_11654(RaceCabinetBlock.FACING),
                RaceCabinetBlock.Part.SEAT);
    }

    @Test
    void pigRushRacesBothTracksForLapTimesGhostsAndBoards() throws Exception {
        class_2338 cabinet = build(ModBlocks.RACE_CABINET, at);
        send(player, new RaceNetworking.StartPayload(cabinet, 0));
        // A start request from a player who is not seated is refused before anything else is
        // checked.
        assertEquals(RaceNetworking.START_NOT_SEATED, last(player, RaceNetworking.StartedPayload.TYPE).status());
        host.useBlock(player, cabinet, MAIN);
        assertInstanceOf(SeatEntity.class, player.method_5854());
        RaceNetworking.OpenPayload open = last(player, RaceNetworking.OpenPayload.TYPE);
        assertEquals(RaceSim.TRACKS.length, open.laps().size());
        send(player, new RaceNetworking.StartPayload(cabinet, 0));
        assertEquals(RaceNetworking.START_NO_FUNDS, last(player, RaceNetworking.StartedPayload.TYPE).status());
        send(player, new RaceNetworking.StartPayload(cabinet, 2));
        // Track index 2 is refused as invalid.
        assertEquals(RaceNetworking.START_INVALID, last(player, RaceNetworking.StartedPayload.TYPE).status());
        // Four tokens cover two starts per track: one scored run and one ghost-check run that is
        // aborted.
        ArcadeNetworking.giveItems(player, ModItems.ARCADE_TOKEN, 4);
        for (int track = 0; track < 2; track++) {
            send(player, new RaceNetworking.StartPayload(cabinet, track));
            RaceNetworking.StartedPayload started = last(player, RaceNetworking.StartedPayload.TYPE);
            assertEquals(RaceNetworking.START_OK, started.status());
            assertEquals(0, started.ghost().length);
            int tickets = count(player, ModItems.PRIZE_TICKET);
            // Makes the 800-tick tape plausible in real time; without this, the refusal test shows
            // the result comes back with place 0.
            backdate(RaceManager.class, "RUNS", 60_000);
            send(player, new RaceNetworking.SubmitPayload(cabinet, started.token(), tape(800)));
            RaceNetworking.ResultPayload result = last(player, RaceNetworking.ResultPayload.TYPE);
            assertTrue(result.place() >= 1 && result.place() <= 4, "place " + result.place());
            // bestLapCs is the fastest lap, so with at least three laps it cannot exceed a third
            // of the total time.
            assertTrue(result.bestLapCs() > 0 && result.bestLapCs() * 3 <= result.timeCs());
            assertTrue(result.newRecord());
            assertEquals(RaceManager.PLACE_TICKETS[result.place()], count(player, ModItems.PRIZE_TICKET) - tickets);
            // The board stores LAP_BASE_CS minus the best lap, so a faster lap ranks higher.
            assertEquals(RaceManager.LAP_BASE_CS - result.bestLapCs(), best(RaceSim.TRACKS[track].board(), "Alex"));
            send(player, new RaceNetworking.StartPayload(cabinet, track));
            RaceNetworking.StartedPayload again = last(player, RaceNetworking.StartedPayload.TYPE);
            assertEquals("Alex", again.ghostName());
            // The ghost replayed on the next start has timeCs / 5 entries; for example, a 6000 cs
            // run gives 1200.
            assertEquals(result.timeCs() / 5, again.ghost().length);
            // Aborting ends the ghost-check run without submitting, so only one result is recorded
            // per track.
            send(player, new RaceNetworking.AbortPayload(cabinet, again.token()));
        }
        host.useBlock(player, cabinet, MAIN);
        RaceNetworking.OpenPayload reopened = last(player, RaceNetworking.OpenPayload.TYPE);
        // After both tracks are run, each track's record holder is Alex.
        assertEquals(List.of("Alex", "Alex"), reopened.recordNames());
    }

    @Test
    void silverfishSmashRoundScoresWhacksPaysAndGoesOnTheBoard() {
        class_2338 machine = build(ModBlocks.WHACK_MACHINE, at);
        class_2350 f = host.world().method_8320(machine).method_11654(WhackMachineBlock.FACING);
        WhackMachineBlockEntity be = (WhackMachineBlockEntity) host.world().method_8321(machine);
        hold(player, ModItems.ARCADE_TOKEN, 1);
        host.useBlock(player, machine, MAIN);
        assertTrue(be.active());
        assertEquals(0, count(player, ModItems.ARCADE_TOKEN));
        class_3222 bob = host.join("Bob");
        stand(bob, 1.5, 64, -1.5, 0, 0);
        hold(bob, ModItems.ARCADE_TOKEN, 1);
        host.useBlock(bob, machine, MAIN);
        assertEquals("minigamesarcade.silverfish_smash.busy", lastOverlay(bob));
        // A refused start leaves Bob's token unspent.
        assertEquals(1, count(bob, ModItems.ARCADE_TOKEN));
        hold(player, ModItems.PADDED_MALLET, 1);
        int whacks = 0;
        // Plays for at most the round length plus 5 ticks, stopping as soon as the machine goes
        // inactive.
        for (int t = 0; t < WhackManager.ROUND_TICKS + 5 && be.active(); t++) {
            int moles = be.moles();
            if (moles != 0) {
                // moles is a bitmask of raised holes, and the lowest set bit is whacked first; for
                // example, moles = 0b0100 gives hole 2.
                int hole = Integer.numberOfTrailingZeros(moles);
                look(player, WhackMachineBlock.holeWorld(machine, f, hole, 0.15));
                int before = be.score();
                host.useBlock(player, machine, MAIN);
                assertTrue(be.score() > before, "whack missed hole " + hole);
                // Shift binds tighter than &, so this tests moles & (1 << hole): the whacked
                // hole's bit must be cleared.
                assertEquals(0, be.moles() & 1 << hole);
                whacks++;
            }
            host.tick();
        }
        assertFalse(be.active());
        Object[] result = args(player.overlayMessages.get(player.overlayMessages.size() - 1));
        int score = (int) result[0];
        // The score can exceed the whack count, so a single whack may be worth more than one
        // point.
        assertTrue(score >= whacks && whacks > 0);
        int paid = (int) result[1];
        assertEquals(paid, count(player, ModItems.PRIZE_TICKET));
        // Scores of 50 or more must pay at least 25 tickets; lower scores pay exactly their tier.
        assertTrue(score >= 50 ? paid >= 25 : paid == tier(WhackManager.TIERS, score), score + " paid " + paid);
        assertEquals(score, best(WhackManager.BOARD, "Alex"));
    }

    /** Berry bushes first, then a dispenser in each lane as the energy comes in: wins level 0 on any seed. */
    static int[] gardenPlan() {
        List<Integer> actions = new ArrayList<>(List.of(GardenSim.action(0, GardenSim.BERRY, 0, 0),
                GardenSim.action(0, GardenSim.BERRY, 1, 0)));
        // Models the income the plan relies on: +25 energy every 100 ticks and +50 every 240, with
        // 100 spent per dispenser. Energy reaches 100 at tick 240 (lane 0), 480 (lane 1) and 720
        // (lane 2, leaving 25), then 960 (lane 3). Actions come out in rising tick order, which
        // the swapped-plan rule test needs.
        for (int t = 1, energy = 0, lane = 0; lane < GardenSim.LANES; t++) {
            if (t % 100 == 0) energy += 25;
            if (t % 240 == 0) energy += 50;
            if (energy >= 100) {
                energy -= 100;
                actions.add(GardenSim.action(t, GardenSim.DISPENSER, lane++, 1));
            }
        }
        return actions.stream().mapToInt(Integer::intValue).toArray();
    }

    GardenNetworking.ResultPayload playGardenLevel(class_2338 pos, int level) throws Exception {
        // Each play costs a token and starts with the starter card loadout.
        send(player, new GardenNetworking.StartPayload(pos, level, GardenProgressSavedData.STARTER_CARDS));
        GardenNetworking.StartedPayload started = last(player, GardenNetworking.StartedPayload.TYPE);
        assertEquals(GardenNetworking.START_OK, started.status());
        // Backdates the run by ten minutes so that a submission of MAX_TICKS is not refused as too
        // fast.
        backdate(GardenManager.class, "RUNS", 600_000);
        send(player, new GardenNetworking.SubmitPayload(pos, started.token(), GardenSim.MAX_TICKS, gardenPlan()));
        return last(player, GardenNetworking.ResultPayload.TYPE);
    }

    @Test
    void gardenDefenseLevelsUnlockUpgradesAreBoughtAndProgressIsKept() throws Exception {
        class_2338 garden = build(ModBlocks.GARDEN_DEFENSE, at);
        host.useBlock(player, garden, MAIN);
        GardenNetworking.OpenPayload open = last(player, GardenNetworking.OpenPayload.TYPE);
        assertEquals(0, open.view().unlocked());
        send(player, new GardenNetworking.StartPayload(garden, 1, GardenProgressSavedData.STARTER_CARDS));
        // Level 1 is locked until level 0 is won.
        assertEquals(GardenNetworking.START_LOCKED, last(player, GardenNetworking.StartedPayload.TYPE).status());
        send(player, new GardenNetworking.StartPayload(garden, 0, GardenProgressSavedData.STARTER_CARDS));
        assertEquals(GardenNetworking.START_NO_FUNDS, last(player, GardenNetworking.StartedPayload.TYPE).status());
        // Two tokens pay for the two plays of level 0 below.
        ArcadeNetworking.giveItems(player, ModItems.ARCADE_TOKEN, 2);
        GardenNetworking.ResultPayload first = playGardenLevel(garden, 0);
        assertTrue(first.valid() && first.won() && first.unlockedNext());
        assertEquals(1, first.view().unlocked());
        assertEquals(first.coins(), first.view().coins());
        assertEquals(ArcadeGame.GARDEN_DEFENSE.payoutFor(first.score()), first.tickets());
        // The player receives the regular payout plus any jackpot.
        assertEquals(first.tickets() + first.jackpot(), count(player, ModItems.PRIZE_TICKET));
        send(player, new GardenNetworking.BuyPayload(garden, GardenSim.TNT));
        // The coins from one win are not enough for the TNT card.
        assertEquals(GardenNetworking.MSG_NO_COINS, last(player, GardenNetworking.ProgressPayload.TYPE).message());
        GardenNetworking.ResultPayload second = playGardenLevel(garden, 0);
        // Replaying a level that is already beaten unlocks nothing new.
        assertFalse(second.unlockedNext());
        send(player, new GardenNetworking.BuyPayload(garden, GardenSim.WALL));
        GardenNetworking.ProgressPayload bought = last(player, GardenNetworking.ProgressPayload.TYPE);
        assertEquals(GardenNetworking.MSG_BOUGHT, bought.message());
        // Coins from both plays, minus the wall card's price, are what remain.
        assertEquals(first.coins() + second.coins() - GardenManager.CARD_PRICES[GardenSim.WALL], bought.view().coins());
        send(player, new GardenNetworking.BuyPayload(garden, GardenSim.WALL));
        // A card the player already owns is no longer for sale.
        assertEquals(GardenNetworking.MSG_NOT_FOR_SALE, last(player, GardenNetworking.ProgressPayload.TYPE).message());
        // Restarting the host from the same world directory checks that garden progress was saved
        // and reloaded.
        host.stop();
        host = Host.start(worldDir);
        GardenProgressSavedData.Progress kept = GardenProgressSavedData.get(host.server()).of(player.method_5667());
        assertEquals(1, kept.unlocked);
        assertEquals(1, kept.beaten);
        assertEquals(bought.view().coins(), kept.coins);
        // Owned cards form a bitmask: the starter set plus the wall card's bit.
        assertEquals(GardenProgressSavedData.STARTER_CARDS | 1 << GardenSim.WALL, kept.cards);
        assertEquals(Math.max(first.score(), second.score()), kept.best[0]);
    }

    @Test
    void raceSeatIsTakenAndLeft() {
        class_2338 cabinet = build(ModBlocks.RACE_CABINET, at);
        class_2338 seatCell = seatOf(cabinet);
        SeatEntity stray = SeatEntity.create(host.world(), seatCell.method_10263() + 0.5, seatCell.method_10264() + 0.5,
                seatCell.method_10260() + 0.5);
        host.world().method_8649(stray);
        host.tick(3);
        // A seat entity spawned at the seat cell by hand, not through the cabinet, must be gone
        // (method_31481 true) within 3 ticks.
        assertTrue(stray.method_31481());
        host.useBlock(player, cabinet, MAIN);
        SeatEntity seat = assertInstanceOf(SeatEntity.class, player.method_5854());
        assertEquals(seatCell, seat.method_24515());
        class_3222 bob = host.join("Bob");
        stand(bob, 0.5, 64, -1.5, 0, 0);
        host.useBlock(bob, cabinet, MAIN);
        // The seat holds one rider, so Bob's use of the cabinet mounts him on nothing.
        assertNull(bob.method_5854());
        host.tick(5);
        // The seat must stay under Alex across ticks.
        assertSame(seat, player.method_5854());
        player.method_5848();
        host.tick();
        // After method_5848 and one tick, the player has no vehicle and the seat entity is gone as
        // well.
        assertNull(player.method_5854());
        assertTrue(seat.method_31481());
    }

    // ── Rules ─────────────────────────────────────────────────────────────

    @Test
    void simulationsReplayAlikeAndKeepTheirRules() {
        // Two runs with the same inputs must give the same result, a harder roll must travel
        // farther, and aiming -1 must bend the roll to negative c without it passing -0.5.
        SkeeBallSim soft = roll(0f, 0f), hard = roll(1f, 0f), left = roll(0.5f, -1f);
        assertEquals(hard.a, roll(1f, 0f).a);
        assertTrue(hard.a > soft.a && soft.landed() && hard.landed());
        assertTrue(left.c < 0 && left.c > -0.5);

        // Launches at 39 degrees with speed 0.4625 from (-1, 1.23, 0), the same angle the hoop
        // round uses; the run must score exactly once and the ball must come back.
        HoopSim ball = new HoopSim(-1f, 1.23f, 0f, (float) (Math.cos(Math.toRadians(39)) * 0.4625),
                (float) (Math.sin(Math.toRadians(39)) * 0.4625), 0f, Long.MIN_VALUE / 4);
        int scores = 0, rim = 0;
        while (!ball.done) {
            ball.step();
            if (ball.evScore) scores++;
            if (ball.evRim) rim++;
        }
        assertEquals(1, scores);
        assertTrue(ball.returned);
        // Relational operators bind tighter than ==, so this tests touchedRim == (rim > 0): the
        // flag must agree with whether any rim event fired.
        assertTrue(ball.touchedRim == rim > 0);
        assertEquals(0, HoopSim.hoopC(-1, 7));
        assertNotEquals(HoopSim.hoopC(0, 5), HoopSim.hoopC(0, 20));

        // Full gas alone must finish track 0 within MAX_TICKS.
        RaceSim.Result skidding = RaceSim.run(0, tape(RaceSim.MAX_TICKS));
        assertTrue(skidding.finished());
        assertTrue(RaceSim.run(0, tape(RaceSim.MAX_TICKS, RaceSim.GAS | RaceSim.RIGHT)).ticks() < skidding.ticks(),
                "steering into the right-hand corners beats skidding through them");
        // A 100-tick tape must not finish the race.
        assertFalse(RaceSim.run(0, tape(100)).finished());
        // place(0, 42, 1) must give 1st, and place(0, 42, Integer.MAX_VALUE) must give 4th, the
        // last place.
        assertEquals(1, RaceSim.place(0, 42, 1));
        assertEquals(4, RaceSim.place(0, 42, Integer.MAX_VALUE));

        int[] plan = gardenPlan();
        assertTrue(GardenSim.run(0, 7, GardenProgressSavedData.STARTER_CARDS, plan, GardenSim.MAX_TICKS).won());
        // A loadout holding only the dispenser card makes the berry actions invalid.
        assertFalse(GardenSim.run(0, 7, 1 << GardenSim.DISPENSER, plan, GardenSim.MAX_TICKS).valid(), "card outside the loadout");
        int[] swapped = plan.clone();
        // Swaps the first berry (tick 0) with the lane 1 dispenser (tick 480), so the ticks go
        // backwards.
        swapped[0] = plan[3];
        swapped[3] = plan[0];
        assertFalse(GardenSim.run(0, 7, GardenProgressSavedData.STARTER_CARDS, swapped, GardenSim.MAX_TICKS).valid(), "out of order");
        GardenSim.Outcome idle = GardenSim.run(0, 7, GardenProgressSavedData.STARTER_CARDS, new int[0], GardenSim.MAX_TICKS);
        assertTrue(idle.valid() && !idle.won());
        assertEquals(0, idle.score());
        // Running even one tick past MAX_TICKS is invalid, whatever the plan.
        assertFalse(GardenSim.run(0, 7, 3, plan, GardenSim.MAX_TICKS + 1).valid());
    }

    static SkeeBallSim roll(float power, float aim) {
        SkeeBallSim sim = new SkeeBallSim(power, aim);
        while (!sim.done()) {
            // Clears events before each step, so the event flags describe only the latest step.
            sim.clearEvents();
            sim.step();
        }
        return sim;
    }

    @Test
    void danceJudgingGradingAndBoardCaps() throws Exception {
        // The timing windows are: within ±45 is PERFECT, 46 is GREAT, up to ±135 is GOOD, and 136
        // is a MISS.
        assertEquals(DanceManager.PERFECT, DanceManager.judge(-45));
        assertEquals(DanceManager.GREAT, DanceManager.judge(46));
        assertEquals(DanceManager.GOOD, DanceManager.judge(-135));
        assertEquals(DanceManager.MISS, DanceManager.judge(136));
        // Grade boundaries: 95 percent gives grade 0, 94 gives 1, 40 gives 4 and 39 gives 5.
        assertEquals(0, DanceManager.grade(95));
        assertEquals(1, DanceManager.grade(94));
        assertEquals(4, DanceManager.grade(40));
        assertEquals(5, DanceManager.grade(39));
        class_2338 pad = build(ModBlocks.DANCE_DASH, at);
        host.useBlock(player, pad, MAIN);
        DanceNetworking.SongInfo song = last(player, DanceNetworking.OpenPayload.TYPE).songs().get(0);
        // Twelve scores from 100 to 111 are submitted, but the pad must list only the top 10, led
        // by 111.
        for (int i = 0; i < 12; i++) ArcadeGlobalScoresSavedData.get(host.server()).submit("dance_dash." + song.id() + ".0", "P" + i, 100 + i);
        host.useBlock(player, pad, MAIN);
        List<ScoreEntry> top = last(player, DanceNetworking.OpenPayload.TYPE).tops().get("dance_dash." + song.id() + ".0");
        assertEquals(10, top.size());
        assertEquals(111, top.get(0).score());
        ArcadeNetworking.giveItems(player, ModItems.ARCADE_TOKEN, 2);
        // Two tokens fund two attempts that must both be refused. The first is a full note list
        // sent at once, which is too soon. The second is backdated but is one note short.
        for (int[] results : new int[][]{new int[song.steps()[0]], new int[song.steps()[0] - 1]}) {
            send(player, new DanceNetworking.StartPayload(pad, song.id(), 0));
            long token = last(player, DanceNetworking.StartedPayload.TYPE).token();
            if (results.length < song.steps()[0]) backdate(DanceManager.class, "SESSIONS", song.seconds() * 1000L);
            send(player, new DanceNetworking.SubmitPayload(pad, token, results));
            assertFalse(last(player, DanceNetworking.ResultPayload.TYPE).accepted(), "too soon, or a note short");
        }
        assertEquals(0, count(player, ModItems.PRIZE_TICKET));
    }

    @Test
    void serverRefusesWhatNoPlayerCouldHaveDone() throws Exception {
        class_2338 lane = build(ModBlocks.SKEE_BALL, at);
        stand(player, 0.5, 64, -0.5, 0, 0);
        hold(player, ModItems.ARCADE_TOKEN, 1);
        host.useBlock(player, lane, MAIN);
        // A throw with an impossible power and a NaN aim must be ignored, so the valid throw after
        // it counts as throw 1.
        send(player, new SkeeNetworking.ThrowPayload(lane, Integer.MAX_VALUE, Float.NaN));
        send(player, new SkeeNetworking.ThrowPayload(lane, 800, 0f));
        assertEquals(1, last(player, SkeeNetworking.StatePayload.TYPE).thrown());
        host.tick(200);
        SkeeNetworking.FxPayload fx = last(player, SkeeNetworking.FxPayload.TYPE);
        assertEquals(1, received(player, SkeeNetworking.FxPayload.TYPE).size());
        // The single scored ball must name a ring no longer than 16 characters and earn points.
        assertTrue(fx.ring().length() <= 16 && fx.points() > 0, fx.ring());

        class_2338 cabinet = build(ModBlocks.RACE_CABINET, new class_2338(20, 64, 0));
        host.useBlock(player, cabinet, MAIN);
        ArcadeNetworking.giveItems(player, ModItems.ARCADE_TOKEN, 1);
        send(player, new RaceNetworking.StartPayload(cabinet, 0));
        long token = last(player, RaceNetworking.StartedPayload.TYPE).token();
        send(player, new RaceNetworking.SubmitPayload(cabinet, token + 1, tape(800)));
        // A submission with a token that does not match gets no result payload at all.
        assertTrue(received(player, RaceNetworking.ResultPayload.TYPE).isEmpty());
        send(player, new RaceNetworking.SubmitPayload(cabinet, token, tape(800)));
        // With the right token but no backdating, the race is refused: it is placed 0 and nothing
        // reaches the board.
        assertEquals(0, last(player, RaceNetworking.ResultPayload.TYPE).place(), "a race faster than real time");
        assertEquals(-1, best("pig_rush", "Alex"));

        class_2338 garden = build(ModBlocks.GARDEN_DEFENSE, new class_2338(40, 64, 0));
        send(player, new GardenNetworking.StartPayload(garden, 0, 1 << GardenSim.TNT));
        // A loadout without the starter cards is refused as invalid before tokens are checked; the
        // player holds none at this point.
        assertEquals(GardenNetworking.START_INVALID, last(player, GardenNetworking.StartedPayload.TYPE).status());
        // Unlocks up to the first late level directly in saved progress, so its higher price can
        // be checked.
        GardenProgressSavedData.get(host.server()).of(player.method_5667()).unlocked = GardenManager.EARLY_LEVELS;
        ArcadeNetworking.giveItems(player, ModItems.ARCADE_TOKEN, 3);
        send(player, new GardenNetworking.StartPayload(garden, GardenManager.EARLY_LEVELS, GardenProgressSavedData.STARTER_CARDS));
        assertEquals(GardenNetworking.START_OK, last(player, GardenNetworking.StartedPayload.TYPE).status());
        assertEquals(3 - GardenManager.COST_LATE, count(player, ModItems.ARCADE_TOKEN));
    }

    @Test
    void roundsWalkedAwayFromOrLeftEndUnpaid() {
        class_2338 alley = build(ModBlocks.BOWLING_ALLEY, at);
        class_2338 whack = build(ModBlocks.WHACK_MACHINE, new class_2338(3, 64, 0));
        stand(player, 0.5, 64, 0.5, 0, 0);
        hold(player, ModItems.ARCADE_TOKEN, 1);
        host.useBlock(player, alley, MAIN);
        class_3222 bob = host.join("Bob");
        stand(bob, 3.5, 64, -1.5, 0, 0);
        hold(bob, ModItems.ARCADE_TOKEN, 1);
        host.useBlock(bob, whack, MAIN);
        BowlingLaneBlockEntity lane = (BowlingLaneBlockEntity) host.world().method_8321(alley);
        WhackMachineBlockEntity machine = (WhackMachineBlockEntity) host.world().method_8321(whack);
        assertEquals("Alex", lane.bowler());
        assertTrue(machine.active());
        // Alex walks 40 blocks away from the lane while Bob disconnects from the machine.
        stand(player, 0.5, 64, 40.5, 0, 0);
        host.leave(bob);
        host.tick(2);
        // Both abandoned rounds end within two ticks: the bowling ball is taken back, and no
        // tickets or board entries are given.
        assertEquals("", lane.bowler());
        assertFalse(machine.active());
        assertEquals(0, count(player, ModItems.BOWLING_BALL));
        assertEquals(0, count(player, ModItems.PRIZE_TICKET));
        assertEquals(List.of(), ArcadeGlobalScoresSavedData.get(host.server()).top(BowlingManager.BOARD));
        assertEquals(List.of(), ArcadeGlobalScoresSavedData.get(host.server()).top(WhackManager.BOARD));
    }
}
