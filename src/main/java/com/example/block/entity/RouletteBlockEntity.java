package com.example.block.entity;

import com.example.ModBlockEntities;
import com.example.arcade.ArcadeEconomy;
import com.example.compat.CompatBlockEntity;
import com.example.compat.ValueInput;
import com.example.compat.ValueOutput;
import com.example.network.ArcadeNetworking;
import com.example.network.RouletteNetworking;
import com.example.compat.net.ServerPlayNetworking;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * A roulette table's state: everyone's bets for the next spin, the betting clock and the spin.
 * The first bet starts the clock; when it runs out (or a bettor hurries it) bets close, the ball
 * spins, and each bettor is paid and told the result.
 *
 * <p>Bets are staked in tickets, as (spot, amount) pairs: spots 0-36 are single numbers (pays
 * 35:1); 37 red, 38 black, 39 even, 40 odd, 41 low 1-18, 42 high 19-36 (1:1); 43-45 the dozens and
 * 46-48 the columns (2:1).</p>
 */
public class RouletteBlockEntity extends CompatBlockEntity {
    public static final int SPOTS = 49;
    /** Most tickets one player may stake on one spin. */
    public static final int MAX_STAKE = 500;
    /** 15 s of betting after the first bet; a hurry leaves 2 s; the ball rolls 5 s. */
    public static final int BET_TICKS = 300;
    public static final int HURRY_TICKS = 40;
    public static final int SPIN_TICKS = 100;

    private static final int[] RED = {1, 3, 5, 7, 9, 12, 14, 16, 18, 19, 21, 23, 25, 27, 30, 32, 34, 36};
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Each bettor's (spot, amount) pairs, one pair per spot. */
    private final Map<UUID, List<Integer>> bets = new LinkedHashMap<>();
    /** Ticks left to bet, or -1 while no one has bet. */
    private int clock = -1;
    /** Ticks left of the spin, or -1 while not spinning. */
    private int spin = -1;
    /** The pocket of the spin under way, or the last one. */
    private int result = RouletteNetworking.NO_RESULT;

    public RouletteBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.ROULETTE, pos, state);
    }

    public static void serverTick(class_1937 level, class_2338 pos, class_2680 state, RouletteBlockEntity be) {
        if (be.spin >= 0) {
            if (--be.spin < 0) be.settle();
        } else if (be.clock > 0 && --be.clock == 0) {
            be.clock = -1;
            be.spin = SPIN_TICKS;
            be.result = RANDOM.nextInt(37);
            level.method_8396(null, pos, class_3417.field_24062, class_3419.field_15245, 0.6f, 1.2f);
            be.changed();
        }
    }

    /** Stakes the drafted chips, (spot, amount) pairs, and answers with a status. */
    public void commit(class_3222 player, List<Integer> chips) {
        if (spin >= 0) {
            sendMine(player, RouletteNetworking.CLOSED, RouletteNetworking.NO_RESULT, 0);
            return;
        }
        List<Integer> mine = new ArrayList<>(bets.getOrDefault(player.method_5667(), List.of()));
        int total = 0;
        int staked = 0;
        for (int i = 1; i < mine.size(); i += 2) staked += mine.get(i);
        boolean ok = !chips.isEmpty() && chips.size() % 2 == 0;
        for (int i = 0; ok && i < chips.size(); i += 2) {
            int spot = chips.get(i);
            int amount = chips.get(i + 1);
            // A spot off the layout or a non-positive chip is outside the table's limits.
            ok = spot >= 0 && spot < SPOTS && amount > 0 && amount <= MAX_STAKE;
            if (ok) {
                total += amount;
                add(mine, spot, amount);
            }
        }
        if (!ok || staked + total > MAX_STAKE || mine.size() > 64) {
            sendMine(player, RouletteNetworking.LIMIT, RouletteNetworking.NO_RESULT, 0);
            return;
        }
        if (!ArcadeNetworking.takeTickets(player, total)) {
            sendMine(player, RouletteNetworking.NO_FUNDS, RouletteNetworking.NO_RESULT, 0);
            return;
        }
        bets.put(player.method_5667(), mine);
        if (clock < 0) clock = BET_TICKS;
        player.method_37908().method_8396(null, field_11867, class_3417.field_14627, class_3419.field_15245, 0.4f, 1.6f);
        changed();
        sendMine(player, RouletteNetworking.OK, RouletteNetworking.NO_RESULT, 0);
    }

    /** Cuts the betting clock short; only someone with chips on the table may. */
    public void hurry(class_3222 player) {
        if (spin < 0 && clock > HURRY_TICKS && bets.containsKey(player.method_5667())) {
            clock = HURRY_TICKS;
            changed();
        }
    }

    /** Sends this player their bets on the next spin with a status, result and payout. */
    public void sendMine(class_3222 player, int status, int result, int paid) {
        List<Integer> mine = bets.getOrDefault(player.method_5667(), List.of());
        ServerPlayNetworking.send(player, new RouletteNetworking.MinePayload(field_11867.method_10062(),
                List.copyOf(mine), status, result, paid));
    }

    private static void add(List<Integer> mine, int spot, int amount) {
        for (int i = 0; i < mine.size(); i += 2) {
            if (mine.get(i) == spot) {
                mine.set(i + 1, mine.get(i + 1) + amount);
                return;
            }
        }
        mine.add(spot);
        mine.add(amount);
    }

    /** What a bet on {@code spot} returns, stake included, when {@code pocket} comes up. */
    public static int returns(int spot, int amount, int pocket) {
        if (spot <= 36) return spot == pocket ? amount * 36 : 0;
        if (pocket == 0) return 0;
        boolean red = false;
        for (int r : RED) red |= r == pocket;
        boolean win = switch (spot) {
            case 37 -> red;
            case 38 -> !red;
            case 39 -> pocket % 2 == 0;
            case 40 -> pocket % 2 == 1;
            case 41 -> pocket <= 18;
            case 42 -> pocket >= 19;
            case 43, 44, 45 -> (pocket - 1) / 12 == spot - 43;
            default -> (pocket - 1) % 3 == spot - 46;
        };
        return win ? amount * (spot <= 42 ? 2 : 3) : 0;
    }

    /** Pays every bettor; one who left gets the winnings dropped at the table. */
    private void settle() {
        if (field_11863 == null || field_11863.method_8503() == null) return;
        Map<UUID, List<Integer>> spun = new LinkedHashMap<>(bets);
        bets.clear();
        changed();
        for (Map.Entry<UUID, List<Integer>> e : spun.entrySet()) {
            int paid = 0;
            List<Integer> mine = e.getValue();
            for (int i = 0; i < mine.size(); i += 2) paid += returns(mine.get(i), mine.get(i + 1), result);
            class_3222 player = field_11863.method_8503().method_3760().method_14602(e.getKey());
            if (player != null) {
                if (paid > 0) ArcadeNetworking.giveTickets(player, paid);
                ServerPlayNetworking.send(player, new RouletteNetworking.MinePayload(field_11867.method_10062(),
                        List.copyOf(mine), RouletteNetworking.OK, result, paid));
            } else if (paid > 0) {
                class_2248.method_9577(field_11863, field_11867.method_10084(), new class_1799(ArcadeEconomy.prizeItem(), paid));
            }
        }
        field_11863.method_8396(null, field_11867, class_3417.field_14725.comp_349(), class_3419.field_15245, 0.6f, 1.4f);
    }

    private void changed() {
        method_5431();
        if (field_11863 != null && !field_11863.method_8608()) {
            field_11863.method_8413(field_11867, method_11010(), method_11010(), 2);
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        clock = input.getIntOr("clock", -1);
        spin = input.getIntOr("spin", -1);
        result = input.getIntOr("result", RouletteNetworking.NO_RESULT);
        bets.clear();
        class_2487 saved = input.tag().method_10562("bets");
        for (String key : saved.method_10541()) {
            List<Integer> mine = new ArrayList<>();
            for (int v : saved.method_10561(key)) mine.add(v);
            bets.put(UUID.fromString(key), mine);
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("clock", clock);
        output.putInt("spin", spin);
        output.putInt("result", result);
        class_2487 saved = new class_2487();
        for (Map.Entry<UUID, List<Integer>> e : bets.entrySet()) {
            saved.method_10539(e.getKey().toString(), e.getValue().stream().mapToInt(Integer::intValue).toArray());
        }
        output.tag().method_10566("bets", saved);
    }

    public class_2596<class_2602> method_38235() {
        return class_2622.method_38585(this);
    }

    public class_2487 method_16887() {
        return method_38244();
    }
}
