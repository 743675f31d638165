/*
 * Drives a simulated server through the mod's player-facing systems and checks the results through
 * payloads sent to players, inventory counts, message keys and block entity state. The host object
 * places blocks, joins players, runs their uses and ticks the world. The helpers here send client
 * payloads as a given player, then tick once so the server handles them before the next assertion.
 * Each test starts after clientListens has run, builds its own machines, boards or cabinets, and
 * works with the default player Alex plus any players it joins. The registry, loot, trade and
 * recipe checks read the running server's data rather than placed blocks.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.arcade.ArcadeDiscs;
import com.example.arcade.ArcadeGlobalScoresSavedData;
import com.example.arcade.ArcadeProgress;
import com.example.block.ArcadeCabinetBlock;
import com.example.block.CabinetSkin;
import com.example.block.entity.LeaderboardBlockEntity;
import com.example.block.entity.MiniJukeboxBlockEntity;
import com.example.block.entity.PrizeWheelBlockEntity;
import com.example.client.compat.ClientPlayNetworking;
import com.example.network.ArcadeNetworking;
import com.example.network.LeaderboardNetworking;
import com.example.network.OwnerNetworking;
import com.example.network.PlinkoNetworking;
import com.example.network.SpectateNetworking;
import com.example.network.StatsBookNetworking;
import com.example.network.WheelNetworking;
import com.example.world.ArcadeCabinetProcessor;
import com.example.world.VillageArcades;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.fabricmc.fabric.api.loot.v2.LootTableSource;
import net.fabricmc.fabric.api.object.builder.v1.trade.TradeOfferHelper;
import net.minecraft.class_1268;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1865;
import net.minecraft.class_1914;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2378;
import net.minecraft.class_2588;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3341;
import net.minecraft.class_3449;
import net.minecraft.class_3499;
import net.minecraft.class_3781;
import net.minecraft.class_3784;
import net.minecraft.class_3785;
import net.minecraft.class_3790;
import net.minecraft.class_39;
import net.minecraft.class_52;
import net.minecraft.class_55;
import net.minecraft.class_73;
import net.minecraft.class_77;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_85;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Machine owners, Stats Book, leaderboard walls, spectating and bets, villagers, village arcades, loot, discs, recipes. */
class OwnersStatsWorldTest extends ArcadeTest {
    /**
     * Every hold, useBlock, useItem and place call in these tests goes through this one hand, so
     * the item given by hold is the one the following action uses.
     */
    static final class_1268 MAIN = class_1268.field_5808;

    /** The client screens (not in this code) take these; the server sends them only to clients that do. */
    @BeforeEach
    void clientListens() {
        listen(OwnerNetworking.PanelPayload.TYPE);
        listen(SpectateNetworking.CheeredPayload.TYPE);
        listen(SpectateNetworking.BetsPayload.TYPE);
        listen(SpectateNetworking.TabletListPayload.TYPE);
    }

    /**
     * Registers a receiver that ignores the payload; the tests read deliveries afterwards through
     * received() and last(), not inside the handler.
     */
    static <T extends com.example.compat.net.CustomPacketPayload> void listen(com.example.compat.net.CustomPacketPayload.Type<T> type) {
        ClientPlayNetworking.registerGlobalReceiver(type, (payload, context) -> {});
    }

    /**
     * Puts a fresh stack of count items in the MAIN hand slot; tests call it right before
     * useBlock, useItem or place so the action uses that item.
     */
    void hold(class_3222 who, class_1792 item, int count) {
        who.method_6122(MAIN, new class_1799(item, count));
    }

    void send(class_3222 who, com.example.compat.net.CustomPacketPayload payload) {
        // The payload goes out inside host.asClient so it counts as coming from who, and the
        // single tick after it lets the server handle it; assertions right after send depend on
        // that tick.
        host.asClient(who, () -> ClientPlayNetworking.send(payload));
        host.tick();
    }

    int count(class_3222 who, class_1792 item) {
        // Counts the item across the player's inventory, not only the hand: tokens added with
        // method_7394 while an owner key is held are still counted.
        return ArcadeNetworking.countItems(who, item);
    }

    static String key(net.minecraft.class_2561 text) {
        // Reads the key of a text whose content is a class_2588; any other content makes the cast
        // throw a ClassCastException. Comparing keys keeps the assertions independent of
        // translated wording.
        return ((class_2588) text.method_10851()).method_11022();
    }

    <T extends com.example.compat.net.CustomPacketPayload> T last(class_3222 who, com.example.compat.net.CustomPacketPayload.Type<T> type) {
        // Returns the newest payload of this type the player received, or null when none arrived;
        // a test that dereferences the result then fails with a NullPointerException if nothing
        // was sent.
        List<T> all = received(who, type);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    class_2338 plinko(int x) {
        // Puts the machine's default state straight into the world at y 0, z 0, with no placing
        // player involved.
        class_2338 pos = new class_2338(x, 0, 0);
        host.setBlock(pos, ModBlocks.PLINKO_MACHINE.method_9564());
        return pos;
    }

    // ── 1. Owners ──

    @Test
    void ownerClaimsAMachineSetsItsPriceAndTakesTheTill() {
        class_2338 pos = plinko(1);
        hold(player, ModItems.OWNER_KEY, 1);
        // Using the machine with the owner key claims it for Alex and opens the owner panel, which
        // reports the owner's name.
        host.useBlock(player, pos, MAIN);
        assertEquals("Alex", last(player, OwnerNetworking.PanelPayload.TYPE).owner());
        // ACTION_PRICE carries the new price multiplier as its value; the refreshed panel reports
        // it as mult.
        send(player, new OwnerNetworking.ActionPayload(pos, OwnerNetworking.ACTION_PRICE, 3));
        assertEquals(3, last(player, OwnerNetworking.PanelPayload.TYPE).mult());

        class_3222 bob = host.join("Bob");
        player.method_31548().method_7394(new class_1799(ModItems.ARCADE_TOKEN, 5));
        bob.method_31548().method_7394(new class_1799(ModItems.ARCADE_TOKEN, 5));
        // One drop at the owner's multiplier of 3 costs Bob 3 of his 5 tokens, leaving 2; those 3
        // go into the machine's till.
        send(bob, new PlinkoNetworking.DropPayload(pos, 160, 1));
        assertEquals(2, count(bob, ModItems.ARCADE_TOKEN));

        hold(bob, ModItems.OWNER_KEY, 1);
        // A second owner key on a claimed machine only yields the not_yours overlay; no panel is
        // sent to Bob.
        host.useBlock(bob, pos, MAIN);
        assertEquals("minigamesarcade.owner.not_yours", key(bob.overlayMessages.get(bob.overlayMessages.size() - 1)));
        assertTrue(received(bob, OwnerNetworking.PanelPayload.TYPE).isEmpty());

        // Collecting moves the till to the owner: Alex's 5 tokens plus the 3 from Bob's drop make
        // 8. The till then reads 0, earned keeps the 3, and plays counts the single drop.
        send(player, new OwnerNetworking.ActionPayload(pos, OwnerNetworking.ACTION_COLLECT, 0));
        OwnerNetworking.PanelPayload panel = last(player, OwnerNetworking.PanelPayload.TYPE);
        assertEquals(List.of(0, 3, 1), List.of(panel.till(), panel.earned(), panel.plays()));
        assertEquals(8, count(player, ModItems.ARCADE_TOKEN));

        // Using the owner key without a block sends a summary. Another chat message follows it, so
        // the summary is read at size minus two.
        host.useItem(player, MAIN);
        assertEquals("minigamesarcade.owner.summary", key(player.messages.get(player.messages.size() - 2)));
        // List.of spreads the argument array, so this checks that the summary's arguments are
        // exactly 1 and 0, in that order.
        assertEquals(List.of(1, 0), List.of(((class_2588) player.messages.get(player.messages.size() - 2).method_10851()).method_11023()));
    }

    @Test
    void ownerActionsAreRefusedToOthersAndOutOfRangeAndReleaseFreesTheMachine() {
        class_2338 pos = plinko(1);
        hold(player, ModItems.OWNER_KEY, 1);
        host.useBlock(player, pos, MAIN);
        class_3222 bob = host.join("Bob");
        // Bob does not own the machine, and a price of 6 is outside the accepted range, so both
        // replies carry a panel with open false instead of applying the change.
        send(bob, new OwnerNetworking.ActionPayload(pos, OwnerNetworking.ACTION_PRICE, 2));
        send(player, new OwnerNetworking.ActionPayload(pos, OwnerNetworking.ACTION_PRICE, 6));
        assertFalse(last(bob, OwnerNetworking.PanelPayload.TYPE).open());
        assertFalse(last(player, OwnerNetworking.PanelPayload.TYPE).open());

        class_3222 cara = host.join("Cara");
        // Cara holds no tokens. With field_7477 set, her drop still goes through and counts as a
        // play but adds nothing to the till, as the panel below shows.
        cara.method_31549().field_7477 = true;
        send(cara, new PlinkoNetworking.DropPayload(pos, 160, 1));
        // A valid price of 1 is accepted and returns a fresh panel, which is how the till and play
        // count are read here.
        send(player, new OwnerNetworking.ActionPayload(pos, OwnerNetworking.ACTION_PRICE, 1));
        OwnerNetworking.PanelPayload panel = last(player, OwnerNetworking.PanelPayload.TYPE);
        assertEquals(List.of(1, 0, 1), List.of(panel.mult(), panel.till(), panel.plays()));

        // ACTION_RELEASE drops Alex's claim, so Bob's owner key can then take the same machine.
        send(player, new OwnerNetworking.ActionPayload(pos, OwnerNetworking.ACTION_RELEASE, 0));
        hold(bob, ModItems.OWNER_KEY, 1);
        host.useBlock(bob, pos, MAIN);
        assertEquals("Bob", last(bob, OwnerNetworking.PanelPayload.TYPE).owner());
    }

    // ── 2. Stats Book ──

    @Test
    void statsBookRowsReflectWhatThePlayerDid() {
        class_2338 pos = plinko(1);
        class_3222 bob = host.join("Bob");
        hold(bob, ModItems.OWNER_KEY, 1);
        host.useBlock(bob, pos, MAIN);
        // Bob owns the plinko and raises its price to 3, so Alex's drop costs 3 tokens and none of
        // them come back to Alex.
        send(bob, new OwnerNetworking.ActionPayload(pos, OwnerNetworking.ACTION_PRICE, 3));
        hold(player, ModBlocks.PRIZE_WHEEL.method_8389(), 1);
        // Placing against the upper face of (-3,0,0) puts the wheel at (-3,1,0), the position the
        // spin below targets.
        host.place(player, new class_2338(-3, 0, 0), MAIN, class_2350.field_11036);
        hold(player, ModItems.STATS_BOOK, 1);
        player.method_31548().method_7394(new class_1799(ModItems.ARCADE_TOKEN, 6));
        // Alex starts with 6 tokens. The drop takes 3 and the spin takes 1, leaving the 2 tokens
        // and 4 spent that the overview reports.
        send(player, new PlinkoNetworking.DropPayload(pos, 160, 1));
        // The first ticket value of the drop result is this run's plinko winnings, and it may be
        // zero.
        int won = last(player, PlinkoNetworking.ResultPayload.TYPE).tickets().get(0);
        send(player, new WheelNetworking.SpinPayload(new class_2338(-3, 1, 0)));
        // Ticking the full spin duration lets the wheel settle and send its result before the book
        // is opened.
        host.tick(PrizeWheelBlockEntity.DURATION);
        int all = won + last(player, WheelNetworking.ResultPayload.TYPE).tickets();
        // Using the Stats Book, plus one more tick, delivers the BookPayload read below.
        host.useItem(player, MAIN);
        host.tick();
        StatsBookNetworking.BookPayload book = last(player, StatsBookNetworking.BookPayload.TYPE);
        int[] o = book.overview();
        // The owner's raised price (3) and the wheel's spin (1) are the tokens spent.
        assertEquals(List.of(2, all, all, 2, 4), List.of(o[StatsBookNetworking.O_TOKENS], o[StatsBookNetworking.O_TICKETS],
                o[StatsBookNetworking.O_LIFETIME_TICKETS], o[StatsBookNetworking.O_GAMES], o[StatsBookNetworking.O_TOKENS_SPENT]));
        // Only the plinko board can hold a score here. When something was won it shows the
        // winnings as best with rank 0; every other row, and a zero-ticket plinko run, shows best
        // 0 and rank -1.
        for (StatsBookNetworking.Row row : book.rows()) {
            boolean played = row.board().equals("plinko") && won > 0;
            assertEquals(played ? won : 0, row.best(), row.board());
            assertEquals(played ? 0 : -1, row.rank(), row.board());
        }
        // The book also lists advancements; the check needs only one whose title string ends in
        // local_arcade.title, not a full match.
        assertTrue(book.advancements().stream().anyMatch(a -> a.title().getString().endsWith("local_arcade.title")));
    }

    // ── 3. Leaderboard walls ──

    class_2338 board(class_3222 who, int x) {
        // Every board sits on row y 1, z -3 and differs only in x, so boards at consecutive x
        // values are neighbours that can join into one wall.
        class_2338 pos = new class_2338(x, 1, -3);
        hold(who, ModBlocks.LEADERBOARD.method_8389(), 1);
        host.place(who, pos, MAIN, class_2350.field_11043);
        return pos;
    }

    LeaderboardBlockEntity be(class_2338 pos) {
        // Returns the block entity at pos as a LeaderboardBlockEntity, so wall state can be read
        // directly.
        return (LeaderboardBlockEntity) host.world().method_8321(pos);
    }

    @Test
    void leaderboardWallShowsAGamesTopScores() {
        class_2338 left = board(player, 0), right = board(player, 1);
        // Two ticks let the adjacent boards join before the wall size is checked.
        host.tick(2);
        ArcadeGlobalScoresSavedData scores = ArcadeGlobalScoresSavedData.get(host.server());
        // Scores go straight into the server-wide saved data; Alex's 80 is listed before Bob's 50
        // on the configured wall.
        scores.submit("snake", "Bob", 50, host.world());
        scores.submit("snake", "Alex", 80, host.world());
        host.useBlock(player, left, MAIN);
        LeaderboardNetworking.OpenConfigPayload open = last(player, LeaderboardNetworking.OpenConfigPayload.TYPE);
        // Opening either board reports the whole wall: two boards side by side give width 2 and
        // height 1, and open.pos() names the controller that holds the settings.
        assertEquals(List.of(2, 1), List.of(open.wallW(), open.wallH()));
        send(player, new LeaderboardNetworking.SaveConfigPayload(left, "snake", 5, 0, 1, 10));
        host.tick();
        LeaderboardBlockEntity ctrl = be(open.pos());
        assertEquals("snake", ctrl.shown());
        assertEquals(List.of("Alex", "Bob"), ctrl.top().stream().map(e -> e.name()).toList());

        class_3222 bob = host.join("Bob");
        // With this ability flag cleared, both Bob's open and his save are refused with
        // no_permission, one overlay each.
        bob.method_31549().field_7476 = false;
        host.useBlock(bob, right, MAIN);
        send(bob, new LeaderboardNetworking.SaveConfigPayload(right, "plinko", 5, 0, 1, 10));
        assertEquals(List.of("minigamesarcade.leaderboard.no_permission", "minigamesarcade.leaderboard.no_permission"),
                bob.overlayMessages.stream().map(OwnersStatsWorldTest::key).toList());
        assertTrue(received(bob, LeaderboardNetworking.OpenConfigPayload.TYPE).isEmpty());
        // Bob's save for plinko did not reach the controller, which still shows snake.
        assertEquals("snake", ctrl.games());
    }

    @Test
    void leaderboardWallsMergeSplitAndKeepTheirSettings() {
        class_2338 a = board(player, 0), b = board(player, 1), c = board(player, 2);
        host.tick(2);
        // With three boards in a row, the one at x 2 becomes the controller and its wall width is
        // 3.
        assertEquals(c, be(a).controllerPos());
        assertEquals(3, be(c).wallW());
        // Saving through board a, which is not the controller, still configures the wall. The
        // out-of-range values come back bounded as MAX_ENTRIES, SCOPE_SERVER and a cycle of 1.
        send(player, new LeaderboardNetworking.SaveConfigPayload(a, "plinko", 99, 7, 2, 0));
        assertEquals(List.of(ArcadeGlobalScoresSavedData.MAX_ENTRIES, ArcadeGlobalScoresSavedData.SCOPE_SERVER, 1),
                List.of(be(a).rows(), be(a).scope(), be(a).cycle()));

        // Breaking the middle board splits the wall: after two ticks, a and c each stand alone
        // with width 1, and both keep the plinko setting.
        host.breakBlock(player, b);
        host.tick(2);
        assertEquals(a, be(a).controllerPos());
        assertEquals(List.of(1, 1), List.of(be(a).wallW(), be(c).wallW()));
        assertEquals(List.of("plinko", "plinko"), List.of(be(a).games(), be(c).games()));
    }

    // ── 4./5. Streams, cheers, bets, tablet ──

    class_2338 streamCabinet(class_3222 streamer) {
        // The cabinet sits at (2,0,0); the streamer announces a snake stream there before anyone
        // watches or starts a run.
        class_2338 cab = new class_2338(2, 0, 0);
        host.setBlock(cab, ModBlocks.ARCADE_CABINET.method_9564());
        send(streamer, new SpectateNetworking.StreamPayload(true, cab, "snake"));
        return cab;
    }

    /** Each streamer starts once: cabinet starts have a per-player cooldown. */
    long startSnake(class_3222 streamer, class_2338 cab) {
        // One token pays for the start; the returned run token is what a later SubmitPayload must
        // quote.
        streamer.method_31548().method_7394(new class_1799(ModItems.ARCADE_TOKEN, 1));
        send(streamer, new ArcadeNetworking.StartPayload(cab, "snake"));
        return last(streamer, ArcadeNetworking.StartedPayload.TYPE).token();
    }

    class_3222 watcher(String name, class_2338 cab, int tickets) {
        class_3222 w = host.join(name);
        w.method_31548().method_7394(new class_1799(ModItems.PRIZE_TICKET, tickets));
        // A player who uses a streamed cabinet becomes its watcher and gets a WatchPayload naming
        // the streamer.
        host.useBlock(w, cab, MAIN);
        return w;
    }

    @Test
    void streamedRunIsWatchedCheeredAndBetOn() {
        class_2338 cab = streamCabinet(player);
        class_3222 bob = watcher("Bob", cab, 30), cara = watcher("Cara", cab, 30);
        assertEquals("Alex", last(bob, SpectateNetworking.WatchPayload.TYPE).player());
        // A cheer of 2 reaches the streamer as a CheeredPayload naming the cabinet, the cheering
        // watcher and the amount.
        send(bob, new SpectateNetworking.CheerPayload(2));
        assertEquals(new SpectateNetworking.CheeredPayload(cab, "Bob", 2), last(player, SpectateNetworking.CheeredPayload.TYPE));

        long token = startSnake(player, cab);
        // The bet of 7 is refused and takes nothing, leaving Bob's 30; the 10 that follows is
        // taken.
        send(bob, new SpectateNetworking.BetPayload(SpectateNetworking.SIDE_BEATS, 7));
        assertEquals(30, count(bob, ModItems.PRIZE_TICKET));
        send(bob, new SpectateNetworking.BetPayload(SpectateNetworking.SIDE_BEATS, 10));
        // Bob backs SIDE_BEATS with 10 and Cara backs SIDE_SHORT with 25, leaving them with 20 and
        // 5.
        send(cara, new SpectateNetworking.BetPayload(SpectateNetworking.SIDE_SHORT, 25));
        assertEquals(List.of(20, 5), List.of(count(bob, ModItems.PRIZE_TICKET), count(cara, ModItems.PRIZE_TICKET)));

        // Submitting the run settles every bet. Bob, the only one on the winning side, is paid the
        // whole pot of 10 plus 25, so 20 + 35 = 55. Cara's 25 is lost and she stays at 5.
        send(player, new ArcadeNetworking.SubmitPayload(token, 1));
        assertEquals(List.of(55, 5), List.of(count(bob, ModItems.PRIZE_TICKET), count(cara, ModItems.PRIZE_TICKET)));
        // The settlement's numbers list is indexed by N_RESULT and N_PAID; Bob's shows the beat
        // result and the 35 paid.
        List<Integer> settled = last(bob, SpectateNetworking.BetsPayload.TYPE).numbers();
        assertEquals(List.of(SpectateNetworking.RESULT_BEAT, 35),
                List.of(settled.get(SpectateNetworking.N_RESULT), settled.get(SpectateNetworking.N_PAID)));
    }

    @Test
    void betsAreCappedClosedOutsideARunAndRefundedWhenTheRunIsVoid() {
        class_3222 dana = host.join("Dana");
        class_2338 cab = streamCabinet(dana);
        class_3222 bob = watcher("Bob", cab, 700);
        // A bet placed while the stream has no run in progress is refused with the closed message.
        send(bob, new SpectateNetworking.BetPayload(SpectateNetworking.SIDE_BEATS, 100));
        assertEquals("minigamesarcade.spectate.bet.closed", key(bob.overlayMessages.get(bob.overlayMessages.size() - 1)));

        startSnake(dana, cab);
        // The first five bets of 100 take 500 of Bob's 700. The sixth is refused with the max
        // message, leaving him 200.
        for (int i = 0; i < 6; i++) send(bob, new SpectateNetworking.BetPayload(SpectateNetworking.SIDE_SHORT, 100));
        assertEquals("minigamesarcade.spectate.bet.max", key(bob.overlayMessages.get(bob.overlayMessages.size() - 1)));
        assertEquals(200, count(bob, ModItems.PRIZE_TICKET));

        // Ending the stream while the run is open voids it and refunds the full 500, bringing Bob
        // back to 700 with a refunded chat message.
        send(dana, new SpectateNetworking.StreamPayload(false, cab, "snake"));
        assertEquals(700, count(bob, ModItems.PRIZE_TICKET));
        assertEquals("minigamesarcade.spectate.bet.refunded", key(bob.messages.get(bob.messages.size() - 1)));
    }

    @Test
    void spectatorTabletListsNearbyStreams() {
        class_2338 cab = streamCabinet(player);
        class_3222 bob = host.join("Bob");
        hold(bob, ModItems.SPECTATOR_TABLET, 1);
        // Using the tablet sends the active streams as matching name and game lists; here there is
        // one entry, Alex playing snake.
        host.useItem(bob, MAIN);
        SpectateNetworking.TabletListPayload list = last(bob, SpectateNetworking.TabletListPayload.TYPE);
        assertEquals(List.of("Alex"), list.names());
        assertEquals(List.of("snake"), list.games());
        // Picking a streamer by name sends the same WatchPayload as using the cabinet, pointing at
        // that cabinet's position.
        send(bob, new SpectateNetworking.TabletPickPayload("Alex"));
        assertEquals(cab, last(bob, SpectateNetworking.WatchPayload.TYPE).pos());
    }

    // ── 6. Villager ──

    @Test
    void arcadeOwnerOffersTheModsItemsAtEveryLevel() {
        // Looks up the registered profession and checks its trade offers at each level from 1 to
        // 5.
        var profession = class_7923.field_41195.method_29107(ModVillagers.ARCADE_OWNER);
        for (int level = 1; level <= 5; level++) {
            var offers = TradeOfferHelper.offers(profession, level);
            assertFalse(offers.isEmpty());
            boolean mods = false;
            for (var factory : offers) {
                // Each factory is called with null arguments. Both stacks of every offer must be
                // non-empty, and at least one offer per level must have its method_8250 item in
                // the minigamesarcade namespace.
                class_1914 offer = factory.method_7246(null, null);
                assertFalse(offer.method_8246().method_7960() || offer.method_8250().method_7960(), "level " + level);
                mods |= class_7923.field_41178.method_10221(offer.method_8250().method_7909()).method_12836().equals("minigamesarcade");
            }
            assertTrue(mods, "level " + level);
        }
    }

    // ── 7. Village arcades ──

    @Test
    void villageArcadesJoinTheHousePoolsAndAreFound() {
        class_2378<class_3785> pools = host.server().method_30611().method_30530(class_7924.field_41249);
        class_3781 arcade = null;
        // Every biome in VillageArcades.BIOMES must have exactly two house entries that isArcade
        // accepts, and the first must use the village/arcade_<biome> template. The last biome's
        // entry is kept for the checks below.
        for (String biome : VillageArcades.BIOMES) {
            List<class_3784> houses = pools.method_10223(new class_2960("village/" + biome + "/houses")).field_16680;
            List<class_3784> ours = houses.stream().filter(VillageArcades::isArcade).toList();
            assertEquals(2, ours.size(), biome);
            arcade = (class_3781) ours.get(0);
            assertEquals(id("village/arcade_" + biome), arcade.field_24015.left().orElseThrow());
        }
        // The first processor of that entry is expected to be the ArcadeCabinetProcessor.
        ArcadeCabinetProcessor processor = (ArcadeCabinetProcessor) arcade.processors().method_31027().get(0);
        class_2338 at = new class_2338(0, 1, 0);
        var gold = ModBlocks.ARCADE_CABINET.method_9564().method_11657(ArcadeCabinetBlock.SKIN, CabinetSkin.GOLD);
        int removed = 0;
        // The same gold cabinet is processed at 40 positions, 16 blocks apart along x. The test
        // passes only if some, but not all, come back as something other than an arcade cabinet,
        // so the processor's outcome varies with position.
        for (int x = 0; x < 40; x++) {
            class_3499.class_3501 info = new class_3499.class_3501(at, gold, null);
            var placed = processor.method_15110(host.world(), new class_2338(x * 16, 0, 0), class_2338.field_10980, info, info, null);
            removed += placed.comp_1342().method_27852(ModBlocks.ARCADE_CABINET) ? 0 : 1;
        }
        assertTrue(removed > 0 && removed < 40, "removed " + removed);

        class_2338 piece = new class_2338(-4, -1, -4);
        // A structure made of the arcade piece, with bounds -4 to 4 around the origin, is set for
        // the world. After 80 ticks Alex must have ARCADES_FOUND at 1 and the local_arcade
        // advancement done.
        host.world().method_27056().structure = new class_3449(List.of(
                new class_3790(arcade, piece, new class_3341(-4, -1, -4, 4, 4, 4))));
        host.tick(80);
        assertEquals(1, ArcadeProgress.stat(player, ArcadeProgress.ARCADES_FOUND));
        assertTrue(player.method_14236().method_12882(host.server().method_3851().method_12896(id("local_arcade"))).method_740());
    }

    // ── 8. Loot ──

    @Test
    void chestLootGetsGoldenCabinetsAndDiscsOnlyInBuiltinTables() {
        class_52.class_53 village = class_52.method_324();
        // A vanilla-sourced table gains two pools, which together hold the golden cabinet and
        // every arcade disc.
        host.modifyLootTable(class_39.field_16748, village, LootTableSource.VANILLA);
        assertEquals(2, village.field_949.size());
        List<class_1792> items = village.field_949.stream().flatMap(p -> java.util.Arrays.stream(p.field_953))
                .filter(e -> e instanceof class_77).map(e -> ((class_77) e).field_987).toList();
        assertTrue(items.contains(ModBlocks.GOLDEN_CABINET.method_8389()));
        assertTrue(items.containsAll(ArcadeDiscs.items()));
        // The cabinet pool is the one with exactly two entries; its first entry must be a class_73
        // whose field_995 equals 199.
        class_55 cabinetPool = village.field_949.stream().filter(p -> p.field_953.length == 2).findFirst().orElseThrow();
        assertTrue(cabinetPool.field_953[0] instanceof class_73);
        assertEquals(199, ((class_85) cabinetPool.field_953[0]).field_995);

        class_52.class_53 replaced = class_52.method_324();
        // A table that comes from a data pack gets no added pools.
        host.modifyLootTable(class_39.field_16748, replaced, LootTableSource.DATA_PACK);
        assertTrue(replaced.field_949.isEmpty());
    }

    // ── 9. Discs ──

    @Test
    void arcadeDiscPlaysInAJukebox() {
        class_2338 pos = new class_2338(1, 0, 0);
        host.setBlock(pos, ModBlocks.MINI_JUKEBOX.method_9564());
        class_1792 disc = class_7923.field_41178.method_10223(id("music_disc_neon_nights"));
        // The disc item id resolves to the entry at index 9 of ArcadeDiscs.DISCS.
        assertEquals(ArcadeDiscs.DISCS.get(9), ArcadeDiscs.of(new class_1799(disc)));
        hold(player, disc, 1);
        // Using the mini jukebox with the disc takes it out of the hand and starts playback.
        host.useBlock(player, pos, MAIN);
        assertTrue(player.method_6047().method_7960());
        assertTrue(((MiniJukeboxBlockEntity) host.world().method_8321(pos)).isPlaying());
    }

    // ── 10. NBT recipes ──

    @Test
    void nbtShapelessRecipeCraftsItsResultWithTheNbt() throws Exception {
        JsonObject json;
        // The recipe JSON is read from the test classpath, and its type string picks the
        // serializer from the registry.
        try (var in = new InputStreamReader(getClass().getClassLoader()
                .getResourceAsStream("data/minigamesarcade/recipes/poster_claw_machine.json"), StandardCharsets.UTF_8)) {
            json = JsonParser.parseReader(in).getAsJsonObject();
        }
        class_1865<?> serializer = class_7923.field_41189.method_10223(new class_2960(json.get("type").getAsString()));
        assertNotNull(serializer);
        // The parsed recipe is cast to class_1867. Its result must carry an EntityTag whose
        // variant is the poster id, and the recipe must have two ingredients.
        var recipe = (net.minecraft.class_1867) serializer.method_8121(id("poster_claw_machine"), json);
        class_1799 result = recipe.method_8110(host.server().method_30611());
        assertEquals(class_1802.field_8892, result.method_7909());
        assertEquals("minigamesarcade:poster_claw_machine", result.method_7941("EntityTag").method_10558("variant"));
        assertEquals(2, recipe.method_8117().size());
    }
}
