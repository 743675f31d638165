/*
 * Tests for the arcade machines and the economy around them, each run against a running host with
 * one joined player. The helpers build each step from the same parts: place a block from the
 * second hand, send a payload as that player's client and tick once so the server answers, then
 * read the newest reply of a given type. The job tests drive whole flows through these payloads:
 * placing and breaking multi-part machines, paid and free runs, the shops, the daily challenge and
 * the jackpot. The rule tests call the economy, scoring and saved-data methods directly and check
 * their limits and worked amounts.
 */
package com.example;

import static com.example.network.ArcadeNetworking.countItems;
import static com.example.network.ArcadeNetworking.giveItems;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.arcade.ArcadeDailySavedData;
import com.example.arcade.ArcadeEconomy;
import com.example.arcade.ArcadeGame;
import com.example.arcade.ArcadeJackpotSavedData;
import com.example.arcade.ArcadeProgress;
import com.example.arcade.ArcadeScoresSavedData;
import com.example.arcade.CustomPrizes;
import com.example.arcade.ScoreEntry;
import com.example.block.ArcadeCabinetBlock;
import com.example.block.CabinetSkin;
import com.example.block.TallMachineBlock;
import com.example.block.WideMachineBlock;
import com.example.block.entity.ArcadeCabinetBlockEntity;
import com.example.client.compat.ClientPlayNetworking;
import com.example.compat.net.CustomPacketPayload;
import com.example.item.TicketVoucherItem;
import com.example.network.ArcadeNetworking;
import com.example.network.ArcadeNetworking.OpenPayload;
import com.example.network.ArcadeNetworking.ResultPayload;
import com.example.network.ArcadeNetworking.StartPayload;
import com.example.network.ArcadeNetworking.StartedPayload;
import com.example.network.ArcadeNetworking.SubmitPayload;
import com.example.network.PrizeAdminNetworking;
import com.example.network.PrizeAdminNetworking.AdminPayload;
import com.example.network.PrizeAdminNetworking.SyncPayload;
import com.example.network.SessionNetworking;
import com.example.network.ShopNetworking;
import com.example.network.ShopNetworking.OpenShopPayload;
import com.example.network.ShopNetworking.ShopResultPayload;
import com.example.prize.ModPrizes;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1542;
import net.minecraft.class_156;
import net.minecraft.class_1268;
import net.minecraft.class_1761;
import net.minecraft.class_1767;
import net.minecraft.class_1769;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_2756;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

import standin.Host;

/** Cabinets, their games and the economy around them: tokens, tickets, vouchers, shop, daily and jackpot. */
class ArcadeCoreTest extends ArcadeTest {
    static final class_1268 MAIN = class_1268.field_5808;
    /**
     * The base spot for most tests; its method_10084 neighbour is the upper half of a tall
     * machine, and method_10078 is the side half of a wide one.
     */
    final class_2338 at = new class_2338(1, 0, 2);

    /**
     * Holds one of the block in the second hand (the hand method_6079 reads) and places it on the
     * top face. The position is returned even when placement fails, so callers check the world
     * themselves.
     */
    class_2338 place(class_2248 block, class_2338 pos) {
        player.method_6122(class_1268.field_5810, new class_1799(block));
        host.place(player, pos, class_1268.field_5810, class_2350.field_11036);
        return pos;
    }

    /**
     * The single tick lets the server handle the payload and send its reply before the test reads
     * what the player received.
     */
    void send(class_3222 who, CustomPacketPayload payload) {
        host.asClient(who, () -> ClientPlayNetworking.send(payload));
        host.tick();
    }

    <T extends CustomPacketPayload> T last(class_3222 to, CustomPacketPayload.Type<T> type) {
        // Returns null when nothing of that type arrived, else the newest, so earlier replies from
        // previous steps never mask the current one.
        List<T> all = received(to, type);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /**
     * Adds 1000 to class_156.skew before each start, then returns the newest StartedPayload or
     * null.
     */
    StartedPayload start(class_3222 who, class_2338 pos, ArcadeGame game) {
        class_156.skew += 1000;
        send(who, new StartPayload(pos, game.id()));
        return last(who, StartedPayload.TYPE);
    }

    /**
     * Adds playedMs to class_156.skew before sending, so a run of 5000 ms and a run of 0 ms differ
     * only by this amount.
     */
    ResultPayload submit(class_3222 who, long token, int score, long playedMs) {
        class_156.skew += playedMs;
        send(who, new SubmitPayload(token, score));
        return last(who, ResultPayload.TYPE);
    }

    /**
     * A block entity of another class at pos throws ClassCastException here.
     */
    ArcadeCabinetBlockEntity cabinet(class_2338 pos) {
        return (ArcadeCabinetBlockEntity) host.world().method_8321(pos);
    }

    /**
     * Marks today's daily challenge done for the player, so no streak bonus is added to payouts
     * that the test compares exactly.
     */
    void dailyDoneToday() {
        ArcadeDailySavedData.get(host.server()).complete(host.server(), player.method_5667());
    }

    ShopResultPayload shop(class_3222 who, CustomPacketPayload payload) {
        send(who, payload);
        return last(who, ShopResultPayload.TYPE);
    }

    // ── Jobs ─────────────────────────────────────────────────────────────

    @Test
    void cabinetsAndMachineBasesPlaceAsTheirPartsAndBreakTogether() {
        // A cabinet fills its own block and the one above, with HALF set to each part.
        place(ModBlocks.ARCADE_CABINET, at);
        assertEquals(class_2756.field_12607, host.world().method_8320(at).method_11654(ArcadeCabinetBlock.HALF));
        assertEquals(class_2756.field_12609, host.world().method_8320(at.method_10084()).method_11654(ArcadeCabinetBlock.HALF));
        assertInstanceOf(ArcadeCabinetBlockEntity.class, host.world().method_8321(at));
        // A score recorded at the lower position; breaking the upper half must remove both halves
        // and clear that board.
        ArcadeScoresSavedData.get(host.world()).submit(at, "snake", "Alex", 9);
        host.breakBlock(player, at.method_10084());
        assertTrue(host.world().method_8320(at).method_26215());
        assertTrue(ArcadeScoresSavedData.get(host.world()).top(at, "snake").isEmpty());

        // A stacker is tall, a change machine takes one block, and a roulette table is wide, with
        // its side half at method_10078.
        class_2338 tall = place(ModBlocks.STACKER_MACHINE, new class_2338(-2, 0, 2));
        assertEquals(class_2756.field_12609, host.world().method_8320(tall.method_10084()).method_11654(TallMachineBlock.HALF));
        class_2338 single = place(ModBlocks.CHANGE_MACHINE, new class_2338(3, 0, 0));
        assertTrue(host.world().method_8320(single).method_27852(ModBlocks.CHANGE_MACHINE));
        class_2338 wide = place(ModBlocks.ROULETTE_TABLE, new class_2338(0, 0, -3));
        class_2338 side = wide.method_10078();
        assertTrue(host.world().method_8320(side).method_11654(WideMachineBlock.SIDE));
        // Breaking either part of a tall or wide machine takes the other part with it.
        host.breakBlock(player, tall);
        assertTrue(host.world().method_8320(tall.method_10084()).method_26215());
        host.breakBlock(player, side);
        assertTrue(host.world().method_8320(wide).method_26215());

        // A glow tile above leaves no room for the upper half, so the cabinet is not placed and
        // the single held item stays in the second hand.
        class_2338 low = new class_2338(-3, 0, -1);
        host.setBlock(low.method_10084(), ModBlocks.GLOW_TILES[0].method_9564());
        place(ModBlocks.ARCADE_CABINET, low);
        assertTrue(host.world().method_8320(low).method_26215());
        assertEquals(1, player.method_6079().method_7947());
        // The pinball machine is refused at the same spot as well.
        place(ModBlocks.PINBALL_MACHINE, low);
        assertTrue(host.world().method_8320(low).method_26215());
    }

    @Test
    void aSurvivalBreakOfAnyPartDropsTheMachineOnceAndACreativeBreakNothing() {
        // The survival round runs first; the drop list is collected from all entities, so the
        // creative round must leave the same four items.
        for (boolean creative : new boolean[] {false, true}) {
            player.method_31549().field_7477 = creative;
            // Each machine is placed again before each break, so every part is broken once: two
            // slot machine breaks and two roulette breaks, giving one item per break, not one per
            // part.
            for (class_2338 part : List.of(at, at.method_10084())) {
                place(ModBlocks.SLOT_MACHINE, at);
                host.breakBlock(player, part);
            }
            for (class_2338 part : List.of(at, at.method_10078())) {
                place(ModBlocks.ROULETTE_TABLE, at);
                host.breakBlock(player, part);
            }
            // Lower and upper half, main and side half each drop one item; the creative round adds none.
            List<class_1792> drops = host.world().entities.stream().filter(e -> e instanceof class_1542)
                    .map(e -> ((class_1542) e).method_6983().method_7909()).toList();
            assertEquals(List.of(ModBlocks.SLOT_MACHINE.method_8389(), ModBlocks.SLOT_MACHINE.method_8389(),
                    ModBlocks.ROULETTE_TABLE.method_8389(), ModBlocks.ROULETTE_TABLE.method_8389()), drops);
        }
    }

    @Test
    void cabinetRunPaysByTierRanksOnTheBoardAndRefusesAnImplausibleScore() {
        // Two tokens allow the paid run and the refused run that follows.
        dailyDoneToday();
        place(ModBlocks.ARCADE_CABINET, at);
        giveItems(player, ArcadeEconomy.playItem(), 2);
        host.useBlock(player, at.method_10084(), MAIN);
        OpenPayload open = last(player, OpenPayload.TYPE);
        assertEquals(at, open.pos());
        // The open payload lists every cabinet game in the order ArcadeGame.cabinetGames gives,
        // with a pot of 100.
        assertEquals(List.of(ArcadeGame.cabinetGames()).stream().map(ArcadeGame::id).toList(),
                open.games().stream().map(ArcadeNetworking.Board::game).toList());
        assertEquals(100, open.pot());

        StartedPayload started = start(player, at, ArcadeGame.SNAKE);
        assertEquals(ArcadeNetworking.OK, started.status());
        // Starting takes one token, 2 becomes 1, and the cabinet stays busy until a result comes
        // in.
        assertEquals(1, countItems(player, ArcadeEconomy.playItem()));
        assertTrue(cabinet(at).busy());
        ResultPayload result = submit(player, started.token(), 15, 5000);
        // A score of 15 after 5000 ms is accepted, pays 5 tickets into the inventory and puts
        // Alex's 15 on the board.
        assertEquals(new ResultPayload(at, true, 5, 0, 0, 15, List.of(new ScoreEntry("Alex", 15)), 30), result);
        assertEquals(5, countItems(player, ArcadeEconomy.prizeItem()));
        assertFalse(cabinet(at).busy());

        started = start(player, at, ArcadeGame.SNAKE);
        // A score of 10,000 after 0 ms is refused: no tickets are paid, yet the token spent on the
        // start stays spent and the cabinet is freed.
        result = submit(player, started.token(), 10_000, 0);
        assertFalse(result.accepted());
        assertEquals(0, result.tickets());
        assertEquals(5, countItems(player, ArcadeEconomy.prizeItem()));
        assertEquals(0, countItems(player, ArcadeEconomy.playItem()));
        assertFalse(cabinet(at).busy());
    }

    @Test
    void dedicatedCabinetsRunOnlyTheirGameAtItsCost() {
        giveItems(player, ArcadeEconomy.playItem(), 6);
        int tokens = 6;
        int x = -2;
        // Map.of gives no fixed order, but the tally holds in any order because only each game's
        // own cost is subtracted; x runs 0, 2 and 4.
        for (Map.Entry<class_2248, ArcadeGame> e : Map.of(ModBlocks.BLOCK_SLAYER_CABINET, ArcadeGame.BLOCK_SLAYER,
                ModBlocks.BEAR_SNIP_MACHINE, ArcadeGame.BEAR_SNIP, ModBlocks.BEELINE_CABINET, ArcadeGame.BEELINE).entrySet()) {
            class_2338 pos = place(e.getKey(), new class_2338(x += 2, 0, 2));
            host.useBlock(player, pos, MAIN);
            assertEquals(List.of(e.getValue().id()), last(player, OpenPayload.TYPE).games().stream()
                    .map(ArcadeNetworking.Board::game).toList());
            // Asking for another game returns INVALID and takes nothing, since the later count
            // allows only for the right game's cost.
            assertEquals(ArcadeNetworking.INVALID, start(player, pos, ArcadeGame.SNAKE).status());
            assertEquals(ArcadeNetworking.OK, start(player, pos, e.getValue()).status());
            tokens -= e.getValue().cost();
            assertEquals(tokens, countItems(player, ArcadeEconomy.playItem()));
        }
        // The three games' costs add up to the six tokens given.
        assertEquals(0, tokens);
    }

    @Test
    void repaintTakesASkinItemOrDyeButNotTheSameSkinNorASpecialCabinet() {
        place(ModBlocks.ARCADE_CABINET, at);
        // Two neon skins; a repaint sets SKIN on both halves and uses one of them.
        player.method_6122(MAIN, new class_1799(ModItems.SKIN_NEON, 2));
        host.useBlock(player, at.method_10084(), MAIN);
        assertEquals(CabinetSkin.NEON, host.world().method_8320(at).method_11654(ArcadeCabinetBlock.SKIN));
        assertEquals(CabinetSkin.NEON, host.world().method_8320(at.method_10084()).method_11654(ArcadeCabinetBlock.SKIN));
        assertEquals(1, player.method_6047().method_7947());
        assertEquals("minigamesarcade.skin.applied", player.overlayMessages.get(0).getString());

        // Repainting with the same skin, here from the lower half, keeps the item and shows the
        // second overlay message.
        host.useBlock(player, at, MAIN);
        assertEquals(1, player.method_6047().method_7947());
        assertEquals("minigamesarcade.skin.same", player.overlayMessages.get(1).getString());

        // A single dye item of class_1767.field_7964 gives the RUBY skin and is used up.
        player.method_6122(MAIN, new class_1799(new class_1769(class_1767.field_7964, new class_1792.class_1793())));
        host.useBlock(player, at, MAIN);
        assertEquals(CabinetSkin.RUBY, host.world().method_8320(at).method_11654(ArcadeCabinetBlock.SKIN));
        assertTrue(player.method_6047().method_7960());

        // A golden cabinet keeps its skin, keeps the skin item, and shows the fourth overlay
        // message, after the three from the cabinet above.
        class_2338 golden = place(ModBlocks.GOLDEN_CABINET, new class_2338(-2, 0, 2));
        CabinetSkin before = host.world().method_8320(golden).method_11654(ArcadeCabinetBlock.SKIN);
        player.method_6122(MAIN, new class_1799(ModItems.SKIN_RUBY));
        host.useBlock(player, golden, MAIN);
        assertEquals(before, host.world().method_8320(golden).method_11654(ArcadeCabinetBlock.SKIN));
        assertEquals(1, player.method_6047().method_7947());
        assertEquals("minigamesarcade.golden.no_paint", player.overlayMessages.get(3).getString());
    }

    @Test
    void changeMachineGivesFourTokensPerEmeraldWithinItsLimits() {
        class_2338 pos = place(ModBlocks.CHANGE_MACHINE, at);
        host.useBlock(player, pos, MAIN);
        // The change machine opens its shop screen of KIND_CHANGE.
        assertEquals(new OpenShopPayload(pos, ShopNetworking.KIND_CHANGE, 100), last(player, OpenShopPayload.TYPE));
        giveItems(player, class_1802.field_8687, 3);
        // Requests of 0 and 17 tokens are out of range and are refused outright.
        assertEquals(ShopNetworking.RESULT_INVALID, shop(player, new ShopNetworking.ChangePayload(pos, 0)).result());
        assertEquals(ShopNetworking.RESULT_INVALID, shop(player, new ShopNetworking.ChangePayload(pos, 17)).result());
        // A request of 16 with three emeralds gives 3 × 4 = 12 tokens and takes all three
        // emeralds, so the grant is limited by the emeralds held.
        assertEquals(new ShopResultPayload(0, ShopNetworking.RESULT_OK, "tokens", 12),
                shop(player, new ShopNetworking.ChangePayload(pos, 16)));
        assertEquals(12, countItems(player, ArcadeEconomy.playItem()));
        assertEquals(0, countItems(player, class_1802.field_8687));

        class_3222 steve = host.join("Steve");
        // A player without emeralds gets NO_FUNDS and no tokens.
        assertEquals(ShopNetworking.RESULT_NO_FUNDS, shop(steve, new ShopNetworking.ChangePayload(pos, 1)).result());
        assertEquals(0, countItems(steve, ArcadeEconomy.playItem()));
    }

    @Test
    void prizeCounterSellsForTicketsUntilSoldOut() {
        class_2338 pos = place(ModBlocks.PRIZE_COUNTER, at);
        // A diamond prize priced at 30 tickets, with stock 1.
        String diamond = CustomPrizes.addAdmin(host.server(), new class_1799(class_1802.field_8477), 30, "gems", 1).id();
        giveItems(player, ArcadeEconomy.prizeItem(), 50);
        host.useBlock(player, pos, MAIN);
        assertEquals(diamond, last(player, SyncPayload.TYPE).entries().get(0).id());
        assertEquals(ShopNetworking.KIND_PRIZE, last(player, OpenShopPayload.TYPE).kind());

        // Buying with 50 tickets leaves 20 and counts one prize bought.
        assertEquals(new ShopResultPayload(1, ShopNetworking.RESULT_OK, diamond, 30),
                shop(player, new ShopNetworking.BuyPrizePayload(pos, diamond)));
        assertEquals(1, countItems(player, class_1802.field_8477));
        assertEquals(20, countItems(player, ArcadeEconomy.prizeItem()));
        assertEquals(1, ArcadeProgress.stat(player, ArcadeProgress.PRIZES_BOUGHT));

        class_3222 steve = host.join("Steve");
        // The built-in creeper_plush costs 40, and a player without tickets is refused.
        assertEquals(new ShopResultPayload(1, ShopNetworking.RESULT_NO_FUNDS, "creeper_plush", 40),
                shop(steve, new ShopNetworking.BuyPrizePayload(pos, "creeper_plush")));
        class_3222 sam = host.join("Sam");
        giveItems(sam, ArcadeEconomy.prizeItem(), 30);
        // With the only diamond sold, a buyer who could pay gets SOLD_OUT and keeps all 30
        // tickets.
        assertEquals(ShopNetworking.RESULT_SOLD_OUT, shop(sam, new ShopNetworking.BuyPrizePayload(pos, diamond)).result());
        assertEquals(30, countItems(sam, ArcadeEconomy.prizeItem()));
    }

    @Test
    void onlyAnOperatorWithSomethingInHandAddsToThePrizeShelf() {
        class_2338 pos = place(ModBlocks.PRIZE_COUNTER, at);
        class_3222 steve = host.join("Steve");
        steve.method_6122(MAIN, new class_1799(class_1802.field_8477));
        // A player who is not an operator is refused with no_permission, even while holding an
        // item.
        assertEquals(new ShopResultPayload(3, 2, "no_permission", 0),
                shop(steve, new AdminPayload(pos, PrizeAdminNetworking.ACTION_ADD, "", 25, "gems", 3)));
        host.op(player);
        // An operator with an empty hand gets empty_hand, and the shelf stays empty.
        assertEquals(new ShopResultPayload(3, 2, "empty_hand", 0),
                shop(player, new AdminPayload(pos, PrizeAdminNetworking.ACTION_ADD, "", 25, "gems", 3)));
        assertTrue(CustomPrizes.syncEntries(host.server()).isEmpty());

        player.method_6122(MAIN, new class_1799(class_1802.field_8477, 2).method_7977(class_2561.method_43470("Lucky")));
        assertEquals(new ShopResultPayload(3, 0, "added", 25),
                shop(player, new AdminPayload(pos, PrizeAdminNetworking.ACTION_ADD, "", 25, "gems", 3)));
        CustomPrizes.Entry entry = last(steve, SyncPayload.TYPE).entries().get(0);
        // Price 25 and stock 3 come from the payload, remaining starts at the stock, and the prize
        // stack keeps the held count of 2.
        assertEquals(List.of(25, 3, 3, 2), List.of(entry.price(), entry.stock(), entry.remaining(), entry.stack().method_7947()));
        assertEquals(25, CustomPrizes.find(host.server(), entry.id()).price());
        // Restarting from the same world folder checks that the shelf, with the stack's custom
        // name, was saved.
        host.stop();
        host = Host.start(worldDir);
        assertEquals("Lucky", CustomPrizes.find(host.server(), entry.id()).rewards().get().get(0).method_7964().getString());
    }

    @Test
    void muncherPrintsLooseTicketsIntoAVoucherThatSpendsAsTickets() throws InterruptedException {
        class_2338 muncher = place(ModBlocks.TICKET_MUNCHER, at);
        class_2338 counter = place(ModBlocks.PRIZE_COUNTER, new class_2338(-1, 0, 2));
        giveItems(player, ArcadeEconomy.prizeItem(), 30);
        // Amount -1 munches all 30 loose tickets into one voucher; the balance counts the
        // voucher's value.
        assertEquals(new ShopResultPayload(2, ShopNetworking.RESULT_OK, "voucher", 30),
                shop(player, new ShopNetworking.MunchPayload(muncher, -1, false)));
        assertEquals(0, countItems(player, ArcadeEconomy.prizeItem()));
        assertEquals(30, ArcadeNetworking.ticketBalance(player));

        Thread.sleep(130);
        giveItems(player, ArcadeEconomy.prizeItem(), 15);
        // The 40-ticket plush takes the 15 loose tickets and 25 from the voucher, leaving one
        // voucher and a balance of 5.
        assertEquals(ShopNetworking.RESULT_OK,
                shop(player, new ShopNetworking.BuyPrizePayload(counter, "creeper_plush")).result());
        assertEquals(1, countItems(player, class_7923.field_41178.method_10223(id("creeper_plush"))));
        assertEquals(0, countItems(player, ArcadeEconomy.prizeItem()));
        assertEquals(1, countItems(player, ModItems.TICKET_VOUCHER));
        assertEquals(5, ArcadeNetworking.ticketBalance(player));
    }

    @Test
    void dailyChallengePaysItsStreakBonusOnce() {
        while (ArcadeDailySavedData.challenge(host.server()).game() == ArcadeGame.BLOCK_STACKER) host.world().seed++;
        ArcadeDailySavedData.Challenge daily = ArcadeDailySavedData.challenge(host.server());
        int payout = daily.game().payoutFor(daily.target());
        ClientPlayNetworking.registerGlobalReceiver(ArcadeNetworking.DailyPayload.TYPE, (p, c) -> {});
        place(ModBlocks.ARCADE_CABINET, at);
        giveItems(player, ArcadeEconomy.playItem(), 2);

        // Meeting the target in 60 s pays the game's tier payout plus the bonus for a streak of 1.
        assertTrue(submit(player, start(player, at, daily.game()).token(), daily.target(), 60_000).accepted());
        assertEquals(payout + ArcadeEconomy.dailyBonus(1), countItems(player, ArcadeEconomy.prizeItem()));
        assertEquals(new ArcadeNetworking.DailyPayload(daily.game().id(), daily.target(), true, 1,
                ArcadeEconomy.dailyBonus(1), true), last(player, ArcadeNetworking.DailyPayload.TYPE));
        assertEquals(payout + ArcadeEconomy.dailyBonus(1), ArcadeProgress.stat(player, ArcadeProgress.TICKETS_WON));

        // A second run on the same day pays only the payout, and only one DailyPayload reports
        // completion.
        submit(player, start(player, at, daily.game()).token(), daily.target(), 60_000);
        assertEquals(2 * payout + ArcadeEconomy.dailyBonus(1), countItems(player, ArcadeEconomy.prizeItem()));
        assertEquals(1, received(player, ArcadeNetworking.DailyPayload.TYPE).stream().filter(d -> d.completed()).count());
    }

    @Test
    void paidRunsFeedTheJackpotAndATopTierWinClaimsIt() {
        dailyDoneToday();
        place(ModBlocks.ARCADE_CABINET, at);
        giveItems(player, ArcadeEconomy.playItem(), 1);
        StartedPayload started = start(player, at, ArcadeGame.SNAKE);
        // A paid start reports a pot of 102.
        assertEquals(102, started.pot());
        ResultPayload result = submit(player, started.token(), 50, 20_000);
        // A score of 50 in 20 s pays 25 tickets plus the 102 pot, 127 in all, and the pot falls
        // back to 100.
        assertEquals(List.of(25, 102), List.of(result.tickets(), result.jackpot()));
        assertEquals(127, countItems(player, ArcadeEconomy.prizeItem()));
        assertEquals(100, ArcadeJackpotSavedData.get(host.server()).pot());
        assertEquals(1, ArcadeProgress.stat(player, ArcadeProgress.JACKPOTS_WON));
        assertTrue(player.messages.stream().anyMatch(m -> m.getString().startsWith("minigamesarcade.jackpot.broadcast")));

        // In creative the start is FREE, the pot stays 100, and the same score claims no jackpot,
        // so the jackpot count stays at 1.
        player.method_31549().field_7477 = true;
        started = start(player, at, ArcadeGame.SNAKE);
        assertEquals(List.of(ArcadeNetworking.FREE, 100), List.of(started.status(), started.pot()));
        assertEquals(0, submit(player, started.token(), 50, 20_000).jackpot());
        assertEquals(1, ArcadeProgress.stat(player, ArcadeProgress.JACKPOTS_WON));
    }

    @Test
    void quittingTheSessionFreesTheCabinet() {
        place(ModBlocks.ARCADE_CABINET, at);
        class_3222 steve = host.join("Steve");
        giveItems(player, ArcadeEconomy.playItem(), 1);
        giveItems(steve, ArcadeEconomy.playItem(), 1);
        long token = start(player, at, ArcadeGame.SNAKE).token();
        // While Alex's run holds the cabinet, Steve's start gets BUSY.
        assertEquals(ArcadeNetworking.BUSY, start(steve, at, ArcadeGame.SNAKE).status());

        // Quitting by sneaking frees the cabinet; a later submit with the old token gets no
        // ResultPayload, and Steve can start.
        send(player, new SessionNetworking.QuitPayload(SessionNetworking.REASON_SNEAK));
        assertFalse(cabinet(at).busy());
        submit(player, token, 1, 1000);
        assertTrue(received(player, ResultPayload.TYPE).isEmpty());
        assertEquals(ArcadeNetworking.OK, start(steve, at, ArcadeGame.SNAKE).status());
    }

    @Test
    void creativeTabListsEveryItemOnce() {
        // Fills the tab's item list using the server's registry access before it is read.
        ModItems.ARCADE_TAB.method_47306(new class_1761.class_8128(host.server().method_30611()));
        List<class_2960> listed = ModItems.ARCADE_TAB.method_47313().stream()
                .map(s -> class_7923.field_41178.method_10221(s.method_7909()))
                .filter(id -> id.method_12836().equals("minigamesarcade")).toList();
        Set<class_2960> ours = new HashSet<>();
        for (class_2960 id : class_7923.field_41178.method_10235()) if (id.method_12836().equals("minigamesarcade")) ours.add(id);
        // Equal list and set sizes mean no item is listed twice.
        assertEquals(listed.size(), new HashSet<>(listed).size());
        // Props the machines hand out during play and a cookie's by-product are not stocked.
        for (class_1792 prop : List.of(ModItems.ARCADE_BASKETBALL, ModItems.BOWLING_BALL, ModPrizes.FORTUNE_PAPER)) {
            // Each left-out item must be registered, or remove returns false; every other item of
            // the mod must then be listed.
            assertTrue(ours.remove(class_7923.field_41178.method_10221(prop)));
        }
        assertEquals(ours, new HashSet<>(listed));
    }

    // ── Rules ────────────────────────────────────────────────────────────

    @Test
    void everyGamesTiersAscendAndAScoreFindsItsTier() {
        for (ArcadeGame game : ArcadeGame.values()) {
            List<ArcadeEconomy.Tier> tiers = game.tiers();
            assertFalse(tiers.isEmpty(), game.id());
            // One point below the first tier gives index -1 and pays nothing.
            assertEquals(-1, game.tierIndex(tiers.get(0).minScore() - 1), game.id());
            assertEquals(0, game.payoutFor(tiers.get(0).minScore() - 1), game.id());
            for (int i = 0; i < tiers.size(); i++) {
                int min = tiers.get(i).minScore();
                // Tier minimums rise strictly; each minimum maps to its own tier and payout, only
                // the last tier is the jackpot, and nextTier is null at the top.
                if (i > 0) assertTrue(min > tiers.get(i - 1).minScore(), game.id());
                assertEquals(i, game.tierIndex(min), game.id());
                assertEquals(tiers.get(i).tickets(), game.payoutFor(min), game.id());
                assertEquals(i == tiers.size() - 1, game.isJackpot(i), game.id());
                assertEquals(i == tiers.size() - 1 ? null : tiers.get(i + 1), game.nextTier(min), game.id());
            }
        }
        List<ArcadeEconomy.Tier> pinball = ArcadeEconomy.PINBALL_TIERS;
        assertEquals(0, ArcadeEconomy.pinballTickets(pinball.get(0).minScore() - 1));
        // Pinball pays by tier too: one point below tier 2 earns tier 1's tickets.
        assertEquals(pinball.get(1).tickets(), ArcadeEconomy.pinballTickets(pinball.get(2).minScore() - 1));
    }

    @Test
    void aScoreIsPlausibleOnlyWhenItCouldBePlayedInTheTime() {
        for (ArcadeGame game : ArcadeGame.values()) {
            int top = game.topTier().minScore();
            // These two games return false from plausible even for 0 in 0 ms and the top tier in
            // an hour; every other game accepts both.
            boolean scored = game != ArcadeGame.BLOCK_STACKER && game != ArcadeGame.GARDEN_DEFENSE;
            assertEquals(scored, game.plausible(0, 0), game.id());
            assertEquals(scored, game.plausible(top, 3_600_000), game.id());
            // No game accepts its top tier in one second, a negative score or a negative time.
            assertFalse(game.plausible(top, 1_000), game.id());
            assertFalse(game.plausible(-1, 3_600_000), game.id());
            assertFalse(game.plausible(1, -1), game.id());
        }
    }

    @Test
    void takingIsAllOrNothingAndAVoucherGivesChange() {
        // Tokens in two slots, 6 + 4 = 10.
        player.method_31548().method_5447(0, new class_1799(ArcadeEconomy.playItem(), 6));
        player.method_31548().method_5447(5, new class_1799(ArcadeEconomy.playItem(), 4));
        // Asking for 11 fails and takes nothing; 7 then comes from both slots, leaving 3.
        assertFalse(ArcadeNetworking.takeItems(player, ArcadeEconomy.playItem(), 11));
        assertEquals(10, countItems(player, ArcadeEconomy.playItem()));
        assertTrue(ArcadeNetworking.takeItems(player, ArcadeEconomy.playItem(), 7));
        assertEquals(3, countItems(player, ArcadeEconomy.playItem()));

        giveItems(player, ArcadeEconomy.prizeItem(), 5);
        class_1799 vouchers = TicketVoucherItem.of(ModItems.TICKET_VOUCHER, 20);
        vouchers.method_7939(2);
        // Five loose tickets plus two vouchers of 20 make a balance of 45.
        player.method_31548().method_7394(vouchers);
        assertEquals(45, ArcadeNetworking.ticketBalance(player));
        // 46 is more than the balance, so nothing is taken.
        assertFalse(ArcadeNetworking.takeTickets(player, 46));
        assertEquals(45, ArcadeNetworking.ticketBalance(player));
        // 28 uses the 5 loose tickets and 23 from the vouchers; what is left of them comes back as
        // one voucher, worth 45 - 28 = 17.
        assertTrue(ArcadeNetworking.takeTickets(player, 28));
        assertEquals(List.of(0, 1, 17), List.of(countItems(player, ArcadeEconomy.prizeItem()),
                countItems(player, ModItems.TICKET_VOUCHER), ArcadeNetworking.ticketBalance(player)));
    }

    @Test
    void aDailyStreakGrowsOnlyFromYesterday() {
        var uuid = player.method_5667();
        var other = java.util.UUID.randomUUID();
        long today = ArcadeDailySavedData.today();
        // Alex last finished yesterday with a streak of 3; the other player finished two days ago
        // with 5.
        ArcadeDailySavedData data = new ArcadeDailySavedData(Map.of(uuid.toString(), List.of(today - 1, 3L),
                other.toString(), List.of(today - 2, 5L)));
        // Completing today extends 3 to 4; the gap of two days gives the other a current streak of
        // 0, and status reports a streak of 1 for them.
        assertEquals(4, data.complete(host.server(), uuid).streak());
        assertEquals(4, data.currentStreak(uuid));
        assertEquals(0, data.currentStreak(other));
        assertEquals(1, data.status(host.server(), other).streak());
    }

    @Test
    void jackpotIsCappedAndResetsWhenClaimed() {
        ArcadeJackpotSavedData pot = new ArcadeJackpotSavedData();
        pot.add(4950);
        // After adding 4950 and then -5 the pot reads 5000, the cap; a claim pays all of it and
        // leaves 100, and a second claim pays that 100.
        pot.add(-5);
        assertEquals(5000, pot.pot());
        assertEquals(5000, pot.claim("Alex"));
        assertEquals(100, pot.pot());
        assertEquals(100, pot.claim("Alex"));
    }

    @Test
    void aCabinetBoardKeepsFiveBestWithOneEntryAName() {
        ArcadeScoresSavedData boards = ArcadeScoresSavedData.get(host.world());
        // Six players score 10 to 60; the board keeps only the best five, 60 down to 20.
        for (int i = 1; i <= 6; i++) boards.submit(at, "snake", "p" + i, i * 10);
        assertEquals(List.of(60, 50, 40, 30, 20), boards.top(at, "snake").stream().map(ScoreEntry::score).toList());
        // p6 already holds 60, so a 55 is not placed and returns -1.
        assertEquals(-1, boards.submit(at, "snake", "p6", 55));
        // p4's 55 replaces its 40 and lands at index 1, below 60.
        assertEquals(1, boards.submit(at, "snake", "p4", 55));
        assertEquals(List.of(60, 55, 50, 30, 20), boards.top(at, "snake").stream().map(ScoreEntry::score).toList());
        // Boards are keyed by position, so the block above has its own empty board.
        assertTrue(boards.top(at.method_10084(), "snake").isEmpty());
    }
}
