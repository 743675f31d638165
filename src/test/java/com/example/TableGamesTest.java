/*
 * Plays each table and prize machine as a player would: build places the block in front of the
 * player, use right-clicks it, and send delivers a payload as the client and ticks once, so last
 * can read the server's newest reply. give and count track token and ticket balances around each
 * action. The claw and stacker helpers sleep on the real clock because their timing checks compare
 * wall-clock milliseconds. The rowStart field carries the stacker's row timing from stackerStart
 * into stop. Several tests call the pure rule classes directly to pin down plausibility, odds,
 * overlap and payout numbers.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.*;

import com.example.arcade.ArcadeEconomy;
import com.example.arcade.ClawRules;
import com.example.arcade.ClawStock;
import com.example.arcade.PinballRules;
import com.example.arcade.PlinkoSim;
import com.example.arcade.ScoreEntry;
import com.example.arcade.StackerRules;
import com.example.block.entity.ArcadeCabinetBlockEntity;
import com.example.block.entity.BlackjackBlockEntity;
import com.example.block.entity.ClawMachineBlockEntity;
import com.example.block.entity.RouletteBlockEntity;
import com.example.block.entity.SlotMachineBlockEntity;
import com.example.client.compat.ClientPlayNetworking;
import com.example.compat.net.CustomPacketPayload;
import com.example.network.ArcadeNetworking;
import com.example.network.BlackjackNetworking;
import com.example.network.BlackjackNetworking.StatePayload;
import com.example.network.BlackjackNetworking.BetPayload;
import com.example.network.BlackjackNetworking.ActionPayload;
import com.example.network.ClawNetworking;
import com.example.network.ClawNetworking.*;
import com.example.network.PinballNetworking;
import com.example.network.PlinkoNetworking;
import com.example.network.RouletteNetworking;
import com.example.network.RouletteNetworking.MinePayload;
import com.example.network.RouletteNetworking.CommitPayload;
import com.example.network.SpectateNetworking;
import com.example.network.StackerNetworking;
import com.example.network.StackerNetworking.BeginPayload;
import com.example.network.StackerNetworking.StopPayload;
import com.example.network.StackerNetworking.ReadyPayload;
import com.example.network.StackerNetworking.DecisionPayload;
import com.example.network.StackerNetworking.ResultPayload;
import com.example.network.StackerNetworking.EndPayload;
import com.example.network.WheelNetworking;
import com.example.block.entity.PrizeWheelBlockEntity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.IntPredicate;

import net.minecraft.class_1268;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2487;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

/** The table and prize machines, played from the start as a player. */
class TableGamesTest extends ArcadeTest {
    static final class_2338 POS = new class_2338(0, 64, 0);

    /**
     * A block of field_10442 goes below POS first so the placement has support. The player stands
     * three blocks away along z with the block item in the main hand. The final assertion proves
     * the placement really happened.
     */
    void build(class_2248 block) {
        host.setBlock(POS.method_10074(), class_2246.field_10442.method_9564());
        player.method_5814(0.5, 64, 3.5);
        player.method_6122(class_1268.field_5808, new class_1799(block));
        host.place(player, POS, class_1268.field_5808, class_2350.field_11036);
        assertSame(block, host.world().method_8320(POS).method_26204());
    }

    void use(class_2338 pos) { use(player, pos); }

    void use(class_3222 who, class_2338 pos) { host.useBlock(who, pos, class_1268.field_5808); }

    /**
     * Throws if no overlay message was posted yet, because index -1 does not exist.
     */
    String overlay() { return player.overlayMessages.get(player.overlayMessages.size() - 1).getString(); }

    /**
     * One tick after the client send is enough for the server handler to run and its reply to be
     * recorded for received and last.
     */
    void send(class_3222 from, CustomPacketPayload payload) {
        host.asClient(from, () -> ClientPlayNetworking.send(payload));
        host.tick();
    }

    void send(CustomPacketPayload payload) { send(player, payload); }

    <T extends CustomPacketPayload> T last(class_3222 to, CustomPacketPayload.Type<T> type) {
        // Fails with the payload id when nothing of that type arrived, instead of hitting an index
        // error.
        List<T> all = received(to, type);
        assertFalse(all.isEmpty(), "no " + type.id());
        return all.get(all.size() - 1);
    }

    <T extends CustomPacketPayload> T last(CustomPacketPayload.Type<T> type) { return last(player, type); }

    void give(class_1792 item, int n) { ArcadeNetworking.giveItems(player, item, n); }

    int count(class_1792 item) { return ArcadeNetworking.countItems(player, item); }

    class_2487 nbt(class_2338 pos) { return host.world().method_8321(pos).method_16887(); }

    static class_1792 plush(String id) {
        // Matches the plush blocks by ArcadeEconomy.plushId and returns the block's item. It
        // throws when no plush has that id.
        return ModBlocks.PLUSHIES.stream().filter(b -> ArcadeEconomy.plushId(b).equals(id)).findFirst().orElseThrow().method_8389();
    }

    static void sleep(long ms) {
        try {
            // Real sleeping is needed because the claw, stacker and cooldown checks use
            // System.currentTimeMillis. Negative waits are clamped to zero, and an interrupt is
            // rethrown unchecked so the helpers need no throws clause.
            Thread.sleep(Math.max(0, ms));
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Plays one paid round, dropping at (x10, z10) as soon as the claw can be there; returns its result. */
    ClawResultPayload clawRound(class_3222 watcher, int x10, int z10) {
        // Each round is expected to cost exactly two tokens, checked right after the start reply.
        int tokens = count(ModItems.ARCADE_TOKEN);
        send(new ClawStartPayload(POS));
        ClawStartedPayload started = last(ClawStartedPayload.TYPE);
        assertEquals(ClawNetworking.START_OK, started.status());
        assertEquals(tokens - 2, count(ModItems.ARCADE_TOKEN));
        // Taken after the start is confirmed; travel time toward the target is measured from here.
        long since = System.currentTimeMillis();
        send(new ClawSteerPayload(POS, started.token(), x10, z10));
        // A watcher sees the steer as a ClawMovePayload with the flag true and the same target.
        if (watcher != null) assertEquals(new ClawMovePayload(POS, true, x10, z10),
                last(watcher, ClawMovePayload.TYPE));
        int results = received(player, ClawResultPayload.TYPE).size();
        send(new ClawDropPayload(POS, started.token() + 1, x10, z10));
        // The result count taken before is compared after a drop with the token plus one, so the
        // wrong token must produce no result at all.
        assertEquals(results, received(player, ClawResultPayload.TYPE).size(), "wrong token ignored");
        // Travel is the larger axis offset from (500, 300), divided by 10 and by ClawRules.SPEED.
        // For (800, 340) that is max(300, 40) = 300, so 30 / SPEED ms after since. The drop is
        // timed so it cannot arrive faster than the claw travels.
        sleep(since + (long) (Math.max(Math.abs(x10 - 500), Math.abs(z10 - 300)) / 10f / ClawRules.SPEED)
                - System.currentTimeMillis());
        send(new ClawDropPayload(POS, started.token(), x10, z10));
        ClawResultPayload result = last(ClawResultPayload.TYPE);
        assertTrue(result.accepted());
        return result;
    }

    /** Plays rounds, aiming at the best-gripping prize, until one is won; returns that result. */
    ClawResultPayload clawWin(class_3222 watcher) {
        // The layout is a flat list of triples: prize index into clawPrizes, then x and z in the
        // same units that clawRound aims with.
        List<Integer> layout = last(OpenClawPayload.TYPE).layout();
        for (int round = 0; round < 12; round++) {
            // Every round after the first waits 760 ms, the same gap the other tests leave between
            // paid starts on one machine.
            if (round > 0) sleep(760);
            int best = 0;
            // Picks the triple whose prize has the highest grip; on a tie the earlier triple
            // stays.
            for (int i = 0; i < layout.size(); i += 3) {
                if (ArcadeEconomy.clawPrizes().get(layout.get(i)).grip()
                        > ArcadeEconomy.clawPrizes().get(layout.get(best)).grip()) best = i;
            }
            ClawResultPayload result = clawRound(watcher, layout.get(best + 1), layout.get(best + 2));
            // A round counts as a win only if something was grabbed and it did not slip.
            if (result.grabbed() >= 0 && !result.slipped()) return result;
            // A slipped prize moves during the show; the next round aims at where it lands.
            if (result.slipped()) finishShow();
            // Aims the next round at the layout the result reports, which moves as prizes are won
            // or slip.
            layout = result.layout();
        }
        // fail is generic in its return type, so it can stand in for the missing result.
        return fail("no win in twelve lucky rounds");
    }

    void finishShow() {
        // Ticks the server about every 50 ms for 3.4 s of real time, then once more, so work
        // scheduled on the show's clock gets run.
        long end = System.currentTimeMillis() + 3400;
        while (System.currentTimeMillis() < end) {
            host.tick();
            sleep(50);
        }
        host.tick();
    }

    @Test
    void clawMachineRoundWinsThePrize() {
        build(ModBlocks.CLAW_MACHINE);
        class_3222 bob = host.join("Bob");
        bob.method_5814(2.5, 64, 3.5);
        // The use goes to POS.method_10084(), and the open payload still names POS, which the next
        // assertion checks.
        use(POS.method_10084());
        host.tick();
        assertEquals(POS, last(OpenClawPayload.TYPE).pos());
        send(new ClawStartPayload(POS));
        // With no tokens the start is refused with START_NO_FUNDS.
        assertEquals(ClawNetworking.START_NO_FUNDS, last(ClawStartedPayload.TYPE).status());

        give(ModItems.ARCADE_TOKEN, 24);
        // The effect (6000 ticks, amplifier 9) is applied before the twelve-round loop in clawWin.
        player.method_6092(new class_1293(class_1294.field_5926, 6000, 9));
        ClawResultPayload win = clawWin(bob);
        assertEquals(ClawNetworking.SHOW_WIN, last(bob, ClawShowPayload.TYPE).outcome());
        // The player is moved far from the machine before the show ends, and the prize still
        // reaches the inventory.
        player.method_5814(0.5, 64, 40.5);
        finishShow();
        assertEquals(1, count(plush(win.prize())));
        ClawMachineBlockEntity be = (ClawMachineBlockEntity) host.world().method_8321(POS);
        // A win removes exactly one triple from the machine's layout.
        assertEquals(win.before().size() - 3, be.layout().size());
    }

    @Test
    void clawWinnerPlayingAgainDuringTheShowCannotGrabThePrizeTwice() {
        build(ModBlocks.CLAW_MACHINE);
        give(ModItems.ARCADE_TOKEN, 28);
        player.method_6092(new class_1293(class_1294.field_5926, 6000, 9));
        use(POS);
        host.tick();
        ClawResultPayload first = clawWin(null);
        // The won prize is the first triple that the layout after the show no longer holds.
        int i = 0;
        while (i < first.layout().size() && first.before().subList(i, i + 3).equals(first.layout().subList(i, i + 3))) i += 3;
        sleep(760);
        // Aims at the won prize's old spot while its show is still running, so a second grab of it
        // would show up as a second removal.
        ClawResultPayload again = clawRound(null, first.before().get(i + 1), first.before().get(i + 2));
        finishShow();
        ClawMachineBlockEntity be = (ClawMachineBlockEntity) host.world().method_8321(POS);
        // Counts one removal for the first win and a second only if the new round also won.
        int won = again.grabbed() >= 0 && !again.slipped() ? 2 : 1;
        // Every paid prize takes three entries from the layout, so one win leaves size minus 3 and
        // two wins leave size minus 6.
        assertEquals(first.before().size() - 3 * won, be.layout().size(), "every prize paid left the stock");
    }

    @Test
    void clawRulesGrabSlipStockAndTheWinnerWhoLeft() {
        assertFalse(ClawRules.plausible(101, 30, 5_000), "outside the pit");
        assertFalse(ClawRules.plausible(90, 30, 50), "faster than the claw travels");
        assertTrue(ClawRules.plausible(90, 30, 200));
        assertFalse(ClawRules.plausible(50, 30, 16_000), "aimed longer than a round allows");
        // At ClawRules.REACH the chance drops to zero whatever the other factors.
        assertEquals(0f, ClawRules.grabChance(ClawRules.REACH, 1f, 0.75f));
        // At distance 0 the chance is the product of the two factors: 0.85 × 0.75 = 0.6375.
        assertEquals(0.75f * 0.85f, ClawRules.grabChance(0, 0.85f, 0.75f), 1e-6);
        assertTrue(ClawRules.grabChance(4, 0.85f, 0.75f) < ClawRules.grabChance(1, 0.85f, 0.75f));
        assertTrue(ClawRules.grabChance(1, 0.3f, 0.75f) < ClawRules.grabChance(1, 0.85f, 0.75f));
        // Two hundred random slip spots must all fall inside the pit's width and depth.
        for (int i = 0; i < 200; i++) {
            float[] spot = ClawStock.slipSpot(new ClawMachineBlockEntity.Entry("pig_plush", 2, 59));
            assertTrue(spot[0] >= 0 && spot[0] <= ClawRules.WIDTH && spot[1] >= 0 && spot[1] <= ClawRules.DEPTH);
        }

        build(ModBlocks.CLAW_MACHINE);
        give(ModItems.ARCADE_TOKEN, 26);
        use(POS);
        host.tick();
        ClawMachineBlockEntity be = (ClawMachineBlockEntity) host.world().method_8321(POS);
        int stocked = be.stock().size();
        assertTrue(stocked > 0 && stocked <= ClawStock.MAX);

        send(new ClawStartPayload(POS));
        long token = last(ClawStartedPayload.TYPE).token();
        send(new ClawDropPayload(POS, token, 1200, 300));
        assertFalse(last(ClawResultPayload.TYPE).accepted(), "a drop outside the pit is refused");
        // 26 tokens minus the 2 paid at start gives 24, so a refused drop takes nothing more.
        assertEquals(24, count(ModItems.ARCADE_TOKEN), "and keeps the tokens");

        sleep(760);
        player.method_6092(new class_1293(class_1294.field_5926, 6000, 9));
        ClawResultPayload win = clawWin(null);
        // The winner leaves before the show ends, so the prize cannot go to an inventory and must
        // be dropped near POS.
        host.leave(player);
        finishShow();
        assertEquals(stocked - 1, be.stock().size());
        assertTrue(host.world().entities.stream().anyMatch(e -> e instanceof class_1542 item
                && item.method_6983().method_7909() == plush(win.prize())
                && e.method_19538().method_1028(POS.method_10263() + 0.5, POS.method_10264(), POS.method_10260() + 0.5) < 4),
                "the prize of a winner who left lies at the chute");

        while (!be.soldOut()) be.remove(0, 1000);
        // One tick short of RESTOCK_TICKS after 1000 keeps the machine empty; at exactly
        // RESTOCK_TICKS it restocks.
        ClawStock.ensureStocked(be, 1000 + ClawStock.RESTOCK_TICKS - 1);
        assertTrue(be.soldOut(), "an emptied machine stays sold out for a while");
        ClawStock.ensureStocked(be, 1000 + ClawStock.RESTOCK_TICKS);
        assertFalse(be.soldOut());
    }

    /**
     * Wall-clock time at which the next stacker row starts sweeping. stackerStart sets it to now
     * plus 900 ms, and each stop to now plus 450 ms.
     */
    long rowStart;

    /**
     * Stops {@code row} once the sweeping block's left column satisfies {@code want}, waiting for
     * that column on the server's clock; null when no column in a full sweep does.
     */
    ResultPayload stop(BeginPayload run, int row, int width, IntPredicate want) {
        int step = StackerRules.stepMs(row);
        // 2 × (COLUMNS − width) + 1 samples, one step apart, cover a whole sweep out and back, so
        // every reachable column is tried.
        for (int k = 0; k <= 2 * (StackerRules.COLUMNS - width); k++) {
            int left = StackerRules.leftAt(run.seed(), row, width, (long) k * step);
            if (!want.test(left)) continue;
            // Stops midway through step k so the server's clock lands inside that column despite
            // scheduling jitter. With a step of 100 ms and k = 3, t = 350.
            int t = k == 0 ? 0 : k * step + step / 2;
            // Sleeps until this row's start plus t, with a 20 ms margin.
            if (k > 0) sleep(rowStart + t + 20 - System.currentTimeMillis());
            rowStart = System.currentTimeMillis() + 450;
            send(new StopPayload(run.token(), row, t, left));
            ResultPayload result = last(ResultPayload.TYPE);
            // The client's claimed left column must match the one the server computes.
            assertEquals(left, result.left());
            return result;
        }
        return null;
    }

    BeginPayload stackerStart(int status) {
        ClientPlayNetworking.registerGlobalReceiver(EndPayload.TYPE, (end, context) -> {});
        send(new StackerNetworking.StartPayload(POS));
        BeginPayload run = last(BeginPayload.TYPE);
        assertEquals(status, run.status());
        rowStart = System.currentTimeMillis() + 900;
        // Only a run that started OK is marked ready; the others are left as they are.
        if (status == StackerNetworking.OK) send(new ReadyPayload(run.token()));
        return run;
    }

    @Test
    void stackerMachineRunToTheDecisionTakesAPlush() {
        build(ModBlocks.STACKER_MACHINE);
        give(ModItems.ARCADE_TOKEN, 1);
        use(POS.method_10084());
        assertEquals(POS, last(StackerNetworking.OpenPayload.TYPE).pos());
        BeginPayload run = stackerStart(StackerNetworking.OK);
        assertEquals(0, count(ModItems.ARCADE_TOKEN));
        // The first row starts from a full kept span of width 3 at column 0.
        int keptLeft = 0, keptWidth = 3;
        for (int row = 0; row < 10; row++) {
            // The copies are effectively final so the lambda can capture them.
            int width = StackerRules.width(row, keptWidth), l = keptLeft, w = keptWidth, first = row;
            // Row 0 accepts any column; later rows accept only a block lying fully inside the kept
            // span, so every row is perfect.
            ResultPayload r = stop(run, row, width, left -> first == 0 || left >= l && left + width <= l + w);
            // Ten perfect rows end in the decision state, and every earlier row continues.
            assertEquals(row == 9 ? StackerNetworking.R_DECISION : StackerNetworking.R_CONTINUE, r.status());
            assertEquals(width, r.keptWidth());
            keptLeft = r.keptLeft();
            keptWidth = r.keptWidth();
        }
        // The block entity records each row's left column, and index 9 holds the last row.
        assertEquals(keptLeft, nbt(POS).method_10561("lefts")[9]);
        send(new DecisionPayload(run.token(), StackerNetworking.TAKE_PLUSH));
        EndPayload end = last(EndPayload.TYPE);
        assertEquals(StackerNetworking.END_MINOR_PLUSH, end.outcome());
        assertEquals(10, end.rows());
        // Perfect rows five through ten count six, one ticket each.
        assertEquals(6, end.tickets(), "a ticket for each perfect row from the fifth");
        assertEquals(6, count(ModItems.PRIZE_TICKET));
        assertTrue(ModBlocks.PLUSHIES.stream().anyMatch(b -> b.method_8389() == end.prize().method_7909()));
        assertEquals(1, count(end.prize().method_7909()));
        assertEquals(2, nbt(POS).method_10550("finish"));
    }

    @Test
    void stackerOnACabinetLosesAndAbandonedOrDisconnectedRunsAreSettled() {
        build(ModBlocks.ARCADE_CABINET);
        ArcadeCabinetBlockEntity cabinet = (ArcadeCabinetBlockEntity) host.world().method_8321(POS);
        // Without tokens the start reports NO_FUNDS, and stackerStart skips the ready message.
        stackerStart(StackerNetworking.NO_FUNDS);
        // Enough for the three OK starts below, at one token each.
        give(ModItems.ARCADE_TOKEN, 3);
        BeginPayload run = stackerStart(StackerNetworking.OK);
        assertTrue(cabinet.busy());
        ResultPayload r = stop(run, 0, 3, left -> true);
        for (int row = 1; r.status() == StackerNetworking.R_CONTINUE; row++) {
            int width = StackerRules.width(row, r.keptWidth()), l = r.keptLeft(), w = r.keptWidth();
            // Aims at a column fully left or fully right of the kept span. If the sweep has none,
            // the row is stopped perfectly and the next row tries again.
            ResultPayload miss = stop(run, row, width, left -> left + width <= l || left >= l + w);
            r = miss != null ? miss : stop(run, row, width, left -> left >= l && left + width <= l + w);
        }
        // The loop exits only when the status leaves R_CONTINUE, and that status must be a loss.
        assertEquals(StackerNetworking.R_LOST, r.status());
        assertEquals(StackerNetworking.END_LOST, last(EndPayload.TYPE).outcome());
        assertFalse(cabinet.busy());

        sleep(760);
        BeginPayload abandoned = stackerStart(StackerNetworking.OK);
        sleep(760);
        // Starting again while the previous run is unfinished settles that run as a forfeit, found
        // by its token among the End payloads.
        stackerStart(StackerNetworking.OK);
        EndPayload end = received(player, EndPayload.TYPE).stream()
                .filter(e -> e.token() == abandoned.token()).findFirst().orElseThrow();
        assertEquals(StackerNetworking.END_FORFEIT, end.outcome());
        assertTrue(cabinet.busy());
        // Leaving with the third run still active must free the cabinet.
        host.leave(player);
        host.tick();
        assertFalse(cabinet.busy(), "a disconnected run is settled");
        class_3222 bob = host.join("Bob");
        bob.method_5814(0.5, 64, 2.5);
        // With that ability flag set, Bob's start reports FREE.
        bob.method_31549().field_7477 = true;
        send(bob, new StackerNetworking.StartPayload(POS));
        assertEquals(StackerNetworking.FREE, last(bob, BeginPayload.TYPE).status());
    }

    @Test
    void stackerRowsAndTimingWindows() {
        long seed = 42;
        int step = StackerRules.stepMs(0);
        int a = StackerRules.leftAt(seed, 0, 3, 0);
        // The block stays in one column for a full step and moves by exactly one column at the
        // step.
        assertEquals(a, StackerRules.leftAt(seed, 0, 3, step - 1), "the block holds a column for a step");
        assertEquals(1, Math.abs(StackerRules.leftAt(seed, 0, 3, step) - a));
        for (int row = 0; row < StackerRules.ROWS; row++) {
            int width = StackerRules.width(row, 3);
            // Width is 3 for rows 0–4, 2 for rows 5–9 and 1 from row 10 on.
            assertEquals(row >= 10 ? 1 : row >= 5 ? 2 : 3, width);
            TreeSet<Integer> seen = new TreeSet<>();
            for (int k = 0; k < 2 * (StackerRules.COLUMNS - width); k++) {
                seen.add(StackerRules.leftAt(seed, row, width, (long) k * StackerRules.stepMs(row)));
            }
            // The samples reach every column from 0 to COLUMNS − width.
            assertEquals(StackerRules.COLUMNS - width + 1, seen.size(), "one sweep visits every column, row " + row);
            assertEquals(StackerRules.COLUMNS - width, seen.last());
        }
        assertTrue(StackerRules.stepMs(9) < StackerRules.stepMs(0), "higher rows sweep faster");
        assertEquals(1, StackerRules.width(3, 1), "never wider than what was kept");
        // A block at 3 of width 3 spans 3–5, and the kept span at 1 of width 4 spans 1–4. They
        // share 3–4, so the result is left 3, width 2.
        assertArrayEquals(new int[] {3, 2}, StackerRules.overlap(3, 3, 1, 4));
        assertArrayEquals(new int[] {2, 3}, StackerRules.overlap(2, 3, 2, 3));
        // Columns 0–1 against 2–4 share nothing, so the kept width is 0.
        assertEquals(0, StackerRules.overlap(0, 2, 2, 3)[1]);
        // Ten rows at 100 each plus 50 gives 1050.
        assertEquals(10 * 100 + 50, StackerRules.score(10, false, 0));
        // Fifteen rows give 1500, and the extra 500 comes from the true flag and the 600 000
        // argument.
        assertEquals(15 * 100 + 500, StackerRules.score(15, true, 600_000));
    }

    @Test
    void pinballRunPaysByTierAndRefusesAnImplausibleScore() {
        build(ModBlocks.PINBALL_MACHINE);
        use(POS);
        assertEquals(POS, last(PinballNetworking.OpenPayload.TYPE).pos());
        send(new PinballNetworking.StartPayload(POS));
        assertEquals(PinballNetworking.START_NO_FUNDS, last(PinballNetworking.StartedPayload.TYPE).status());
        give(ModItems.ARCADE_TOKEN, 2);
        send(new PinballNetworking.StartPayload(POS));
        long token = last(PinballNetworking.StartedPayload.TYPE).token();
        // The start costs one token, leaving one of the two.
        assertEquals(1, count(ModItems.ARCADE_TOKEN));
        send(new PinballNetworking.SubmitPayload(POS, token, 25_000, 1, 0));
        PinballNetworking.ResultPayload result = last(PinballNetworking.ResultPayload.TYPE);
        assertTrue(result.accepted());
        assertEquals(5, result.tickets());
        assertEquals(5, count(ModItems.PRIZE_TICKET));
        assertEquals(List.of(new ScoreEntry("Alex", 25_000)), result.top());
        // Payment goes by tier, 25 000 points earning 5 tickets, and only the top tier takes the
        // jackpot.
        assertEquals(0, result.jackpot(), "only the top tier claims the jackpot");

        sleep(760);
        send(new PinballNetworking.StartPayload(POS));
        token = last(PinballNetworking.StartedPayload.TYPE).token();
        // 300 000 points is refused, no tickets are added and the start token is not returned.
        send(new PinballNetworking.SubmitPayload(POS, token, 300_000, 1, 0));
        assertFalse(last(PinballNetworking.ResultPayload.TYPE).accepted());
        assertEquals(5, count(ModItems.PRIZE_TICKET));
        assertEquals(0, count(ModItems.ARCADE_TOKEN), "the token stays spent");
    }

    @Test
    void pinballPlausibility() {
        // The limit at zero time and zero jackpots is 1 000 points: 1 000 passes and 1 001 fails.
        assertTrue(PinballRules.plausible(1_000, 0, 0, 0));
        assertFalse(PinballRules.plausible(1_001, 0, 0, 0));
        assertTrue(PinballRules.plausible(41_000, 0, 0x80, 10_000));
        assertFalse(PinballRules.plausible(10, 0, 0x100, 10_000), "unknown flag");
        // With two jackpots, 14 999 ms is too short and 15 000 ms is enough.
        assertFalse(PinballRules.plausible(10, 2, 0, 14_999), "two jackpots need 15 s");
        assertTrue(PinballRules.plausible(51_000 + 60_000, 2, 0, 15_000));
        assertFalse(PinballRules.plausible(-1, 0, 0, 1_000));
    }

    @Test
    void plinkoDropPaysEachBallByItsBin() {
        build(ModBlocks.PLINKO_MACHINE);
        give(ModItems.ARCADE_TOKEN, 6);
        use(POS);
        assertEquals(POS, last(PlinkoNetworking.OpenPayload.TYPE).pos());
        // Three balls is refused as INVALID. Ten balls with six tokens is NO_FUNDS. Five balls
        // costs five, leaving one.
        send(new PlinkoNetworking.DropPayload(POS, 160, 3));
        assertEquals(PlinkoNetworking.INVALID, last(PlinkoNetworking.ResultPayload.TYPE).status());
        send(new PlinkoNetworking.DropPayload(POS, 160, 10));
        assertEquals(PlinkoNetworking.NO_FUNDS, last(PlinkoNetworking.ResultPayload.TYPE).status());
        send(new PlinkoNetworking.DropPayload(POS, 160, 5));
        PlinkoNetworking.ResultPayload result = last(PlinkoNetworking.ResultPayload.TYPE);
        assertEquals(PlinkoNetworking.OK, result.status());
        assertEquals(1, count(ModItems.ARCADE_TOKEN));
        assertEquals(5, result.seeds().size());
        int total = 0;
        for (int i = 0; i < 5; i++) {
            int slot = result.slots().get(i);
            // The server's bin for each ball must equal PlinkoSim.resolve(80, seed), so the client
            // can replay it from the seed.
            assertEquals(PlinkoSim.resolve(80, result.seeds().get(i)), slot, "the client replays the same bin");
            // Slot −1 is the gutter and pays nothing. A golden ball doubles its bin's multiplier,
            // so a multiplier of 3 pays 6.
            int won = slot < 0 ? 0 : ArcadeEconomy.PLINKO_MULTIPLIERS[slot] * (result.golden().get(i) == 1 ? 2 : 1);
            assertEquals(won, result.tickets().get(i));
            total += won;
        }
        assertEquals(total, count(ModItems.PRIZE_TICKET));
    }

    @Test
    void plinkoIsDeterministicAndLandsInABinOrTheGutter() {
        Set<Integer> bins = new HashSet<>();
        for (long seed = 0; seed < 4000; seed++) {
            // Drop x cycles from 8 to 152 as the seed grows.
            double x = 8 + seed % 145;
            int slot = PlinkoSim.resolve(x, seed);
            assertEquals(slot, PlinkoSim.resolve(x, seed));
            assertTrue(slot >= -1 && slot < ArcadeEconomy.PLINKO_MULTIPLIERS.length);
            bins.add(slot);
        }
        // Across 4000 seeds every non-negative bin is hit at least once.
        assertEquals(ArcadeEconomy.PLINKO_MULTIPLIERS.length, bins.stream().filter(b -> b >= 0).count(), "every bin is reachable");
    }

    @Test
    void anotherPlayersPinballRunCanBeWatched() {
        build(ModBlocks.PINBALL_MACHINE);
        // Alex streams the pinball machine at POS, so Bob's use gets a WatchPayload naming Alex
        // instead of the machine's own open payload.
        send(new SpectateNetworking.StreamPayload(true, POS, "pinball"));
        class_3222 bob = host.join("Bob");
        bob.method_5814(1.5, 64, 3.5);
        use(bob, POS.method_10084());
        assertEquals(new SpectateNetworking.WatchPayload(POS, "Alex", "pinball"), last(bob, SpectateNetworking.WatchPayload.TYPE));
        assertTrue(received(bob, PinballNetworking.OpenPayload.TYPE).isEmpty());
    }

    @Test
    void rouletteBetsSpinAndPayByTheTable() {
        build(ModBlocks.ROULETTE_TABLE);
        give(ModItems.PRIZE_TICKET, 100);
        use(POS);
        assertEquals(POS, last(RouletteNetworking.OpenPayload.TYPE).pos());
        assertEquals(RouletteNetworking.NO_RESULT, last(MinePayload.TYPE).result());
        // Bets come in pairs (spot, stake): 10 on 37 and 5 on 17, so 15 of 100 tickets are taken.
        send(new CommitPayload(POS, List.of(37, 10, 17, 5)));
        assertEquals(RouletteNetworking.OK, last(MinePayload.TYPE).status());
        assertEquals(85, count(ModItems.PRIZE_TICKET));
        send(new RouletteNetworking.SpinPayload(POS));
        // After HURRY_TICKS betting is closed, so the next commit returns CLOSED.
        host.tick(RouletteBlockEntity.HURRY_TICKS);
        send(new CommitPayload(POS, List.of(38, 10)));
        assertEquals(RouletteNetworking.CLOSED, last(MinePayload.TYPE).status());
        host.tick(RouletteBlockEntity.SPIN_TICKS + 2);
        MinePayload mine = last(MinePayload.TYPE);
        int r = mine.result();
        assertTrue(r >= 0 && r <= 36);
        boolean red = List.of(1, 3, 5, 7, 9, 12, 14, 16, 18, 19, 21, 23, 25, 27, 30, 32, 34, 36).contains(r);
        // The 10 on 37 returns 20 when a red number comes up. The 5 on number 17 returns 36 × 5 =
        // 180.
        assertEquals((red ? 20 : 0) + (r == 17 ? 180 : 0), mine.paid());
        assertEquals(85 + mine.paid(), count(ModItems.PRIZE_TICKET));
    }

    @Test
    void blackjackHandAgainstTheDealerIsPaid() {
        build(ModBlocks.BLACKJACK_TABLE);
        give(ModItems.PRIZE_TICKET, 50);
        use(POS);
        assertEquals(POS, last(BlackjackNetworking.OpenPayload.TYPE).pos());
        send(new ActionPayload(POS, BlackjackNetworking.HIT));
        // HIT before any bet is answered with BUSY.
        assertEquals(BlackjackNetworking.BUSY, last(StatePayload.TYPE).status(), "no hand to hit");
        send(new BetPayload(POS, 10));
        StatePayload state = last(StatePayload.TYPE);
        // A hand may settle right after the bet, so the in-play checks run only when it has not.
        if (state.outcome() == BlackjackNetworking.IN_PLAY) {
            assertEquals(40, count(ModItems.PRIZE_TICKET));
            assertEquals(-1, state.dealer().get(1), "the hole card is hidden");
            send(new ActionPayload(POS, BlackjackNetworking.STAND));
            state = last(StatePayload.TYPE);
        }
        int mine = BlackjackBlockEntity.value(state.hand()), house = BlackjackBlockEntity.value(state.dealer());
        // Rebuilds the outcome from the shown cards. A two-card 21 beats anything but a dealer
        // two-card 21, which in turn beats any player hand that is not 21. Otherwise a dealer bust
        // or a higher total wins, and equal totals push.
        int expected = mine == 21 && state.hand().size() == 2 && !(house == 21 && state.dealer().size() == 2)
                ? BlackjackNetworking.BLACKJACK
                : house == 21 && state.dealer().size() == 2 && mine != 21 ? BlackjackNetworking.LOSE
                : house > 21 || mine > house ? BlackjackNetworking.WIN
                : mine == house ? BlackjackNetworking.PUSH : BlackjackNetworking.LOSE;
        assertEquals(expected, state.outcome(), state.toString());
        // The dealer always ends on 17 or more unless the hand was decided on the first two dealer
        // cards.
        assertTrue(house >= 17 || state.dealer().size() == 2);
        // The outcome constant indexes the list, so a stake of 10 pays 0, 10, 20 or 25.
        assertEquals(List.of(0, 10, 20, 25).get(expected), state.paid());
        assertEquals(40 + state.paid(), count(ModItems.PRIZE_TICKET));
    }

    @Test
    void payoutRules() {
        // A straight bet of 5 on number 0 returns 36 × 5 = 180.
        assertEquals(36 * 5, RouletteBlockEntity.returns(0, 5, 0));
        assertEquals(0, RouletteBlockEntity.returns(37, 5, 0), "zero loses the even-money bets");
        assertEquals(10, RouletteBlockEntity.returns(38, 5, 2), "2 is black");
        assertEquals(0, RouletteBlockEntity.returns(40, 5, 2));
        assertEquals(10, RouletteBlockEntity.returns(42, 5, 19));
        // A winning dozen returns three times the stake, 15 for 5.
        assertEquals(15, RouletteBlockEntity.returns(44, 5, 24), "second dozen pays 2:1");
        assertEquals(0, RouletteBlockEntity.returns(45, 5, 24));
        assertEquals(15, RouletteBlockEntity.returns(48, 5, 36), "third column");
        // Cards are indices where index mod 13 of 0 is an ace: 0 and 12 make 21, 0, 13 and 8 make
        // 1 + 1 + 9 + 10 = 21, and 11, 12 and 4 make 10 + 10 + 5 = 25.
        assertEquals(21, BlackjackBlockEntity.value(List.of(0, 12)), "ace and king");
        assertEquals(21, BlackjackBlockEntity.value(List.of(0, 13, 8)), "two aces and a nine");
        assertEquals(25, BlackjackBlockEntity.value(List.of(11, 12, 4)));
        assertEquals(300, SlotMachineBlockEntity.payout(new int[] {5, 5, 5}));
        // Symbol 0 in the first and third reels pays 4 even with a different middle symbol.
        assertEquals(4, SlotMachineBlockEntity.payout(new int[] {0, 3, 0}), "two cherries");
        assertEquals(0, SlotMachineBlockEntity.payout(new int[] {0, 3, 4}));
        assertEquals(0, SlotMachineBlockEntity.payout(new int[] {5, 5, 4}));
    }

    @Test
    void tablesRefuseBetsOutsideTheirLimits() {
        build(ModBlocks.ROULETTE_TABLE);
        class_2338 table = new class_2338(0, 64, 6);
        host.setBlock(table.method_10074(), class_2246.field_10442.method_9564());
        player.method_6122(class_1268.field_5808, new class_1799(ModBlocks.BLACKJACK_TABLE));
        host.place(player, table, class_1268.field_5808, class_2350.field_11036);
        give(ModItems.PRIZE_TICKET, 150);
        use(POS);
        // Spot 49 is outside the table. Stakes of 300 and 201 break the limit. A stake of 151 with
        // 150 tickets is NO_FUNDS and takes nothing.
        send(new CommitPayload(POS, List.of(49, 5)));
        assertEquals(RouletteNetworking.LIMIT, last(MinePayload.TYPE).status());
        send(new CommitPayload(POS, List.of(1, 300, 2, 201)));
        assertEquals(RouletteNetworking.LIMIT, last(MinePayload.TYPE).status());
        send(new CommitPayload(POS, List.of(1, 151)));
        assertEquals(RouletteNetworking.NO_FUNDS, last(MinePayload.TYPE).status());
        assertEquals(150, count(ModItems.PRIZE_TICKET));

        // A second table is placed six blocks along z so both games can be checked from one set of
        // tickets.
        send(new BetPayload(table, BlackjackBlockEntity.MAX_STAKE + 1));
        assertEquals(BlackjackNetworking.LIMIT, last(StatePayload.TYPE).status());
        send(new BetPayload(table, 100));
        if (last(StatePayload.TYPE).outcome() == BlackjackNetworking.IN_PLAY) {
            // A running hand refuses a new bet. Doubling needs another 100 while only 50 remain,
            // so it reports NO_FUNDS.
            send(new BetPayload(table, 5));
            assertEquals(BlackjackNetworking.BUSY, last(StatePayload.TYPE).status());
            send(new ActionPayload(table, BlackjackNetworking.DOUBLE));
            assertEquals(BlackjackNetworking.NO_FUNDS, last(StatePayload.TYPE).status());
            // After 1220 idle ticks the hand settles by itself, and the remaining 50 tickets plus
            // its payout are left.
            host.tick(1220);
            StatePayload idle = last(StatePayload.TYPE);
            assertNotEquals(BlackjackNetworking.IN_PLAY, idle.outcome(), "an idle hand stands by itself");
            assertEquals(50 + idle.paid(), count(ModItems.PRIZE_TICKET));
        }
    }

    @Test
    void prizeWheelSpinPaysTheSegmentItLandsOn() {
        build(ModBlocks.PRIZE_WHEEL);
        class_2338 center = POS.method_10084();
        give(ModItems.ARCADE_TOKEN, 1);
        // The wheel's center is one above POS, and using the block above the center opens the
        // wheel at the center.
        use(center.method_10084());
        WheelNetworking.OpenPayload open = last(WheelNetworking.OpenPayload.TYPE);
        assertEquals(center, open.pos());
        // The first spin takes the single token and answers nothing until it lands. A second spin
        // meanwhile reports BUSY.
        send(new WheelNetworking.SpinPayload(center));
        assertEquals(0, count(ModItems.ARCADE_TOKEN));
        assertTrue(received(player, WheelNetworking.ResultPayload.TYPE).isEmpty());
        send(new WheelNetworking.SpinPayload(center));
        assertEquals(WheelNetworking.BUSY, last(WheelNetworking.ResultPayload.TYPE).status());
        host.tick(PrizeWheelBlockEntity.DURATION);
        WheelNetworking.ResultPayload result = last(WheelNetworking.ResultPayload.TYPE);
        assertEquals(WheelNetworking.OK, result.status());
        // The tickets paid equal the value of the landed segment in the list sent when the wheel
        // opened.
        assertEquals(open.segments().get(result.segment()), result.tickets());
        assertEquals(result.tickets(), count(ModItems.PRIZE_TICKET));
        sleep(760);
        send(new WheelNetworking.SpinPayload(center));
        assertEquals(WheelNetworking.NO_FUNDS, last(WheelNetworking.ResultPayload.TYPE).status());
    }

    @Test
    void slotMachinePullPaysTheLine() {
        build(ModBlocks.SLOT_MACHINE);
        use(POS.method_10084());
        // Using the machine with no tokens only posts an overlay key.
        assertEquals("minigamesarcade.slot_machine.no_tokens", overlay());
        give(ModItems.ARCADE_TOKEN, 3);
        use(POS);
        // Using POS itself changes the bet to 2 rather than pulling.
        assertEquals(2, nbt(POS).method_10550("bet"));
        use(POS.method_10084());
        // A pull costs the bet, so 3 tokens leave 1, and a pull during the spin takes nothing.
        assertEquals(1, count(ModItems.ARCADE_TOKEN));
        use(POS.method_10084());
        assertEquals(1, count(ModItems.ARCADE_TOKEN), "no second pull while the reels spin");
        host.tick(41);
        int[] reels = nbt(POS).method_10561("reels");
        // After 41 ticks the reels are stored in NBT and the payout is multiplied by the bet of 2.
        assertEquals(SlotMachineBlockEntity.payout(reels) * 2, count(ModItems.PRIZE_TICKET));
        assertFalse(nbt(POS).method_10577("spinning"));
    }

    @Test
    void coinPusherTakesTokensAndPaysWhatFalls() {
        build(ModBlocks.COIN_PUSHER);
        use(POS);
        assertEquals("minigamesarcade.coin_pusher.no_tokens", overlay());
        give(ModItems.ARCADE_TOKEN, 20);
        // One token per use, with 6 ticks between inserts so each one is processed.
        for (int i = 0; i < 20; i++) {
            use(POS.method_10084());
            host.tick(6);
        }
        assertEquals(0, count(ModItems.ARCADE_TOKEN));
        host.tick(200);
        int tickets = count(ModItems.PRIZE_TICKET);
        // After 200 more ticks some tickets must have dropped, always in multiples of 3.
        assertTrue(tickets > 0 && tickets % 3 == 0, "tickets " + tickets);
    }
}
