/*
 * Runs per-player blackjack hands at one table against a shared shoe. bet stakes tickets, refills
 * the shoe when needed and deals, act hits, doubles or stands, stand plays out the dealer, and
 * settle pays and reports the final hands. The hands map is the state all of these share and the
 * only state saved with the block. serverTick stands idle hands, so a player who has left still
 * gets a result. Cards are ints 0..51 whose rank is the card mod 13.
 */
package com.example.block.entity;

import com.example.ModBlockEntities;
import com.example.arcade.ArcadeEconomy;
import com.example.compat.CompatBlockEntity;
import com.example.compat.ValueInput;
import com.example.compat.ValueOutput;
import com.example.compat.net.ServerPlayNetworking;
import com.example.network.ArcadeNetworking;
import com.example.network.BlackjackNetworking;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * A blackjack table's game state: a six-deck shoe and one hand per seated player against the
 * house dealer, staked in tickets. Natural pays 3:2, a win 1:1, a push returns the stake; the
 * dealer draws to 17. A hand left idle for a minute stands by itself.
 */
public class BlackjackBlockEntity extends CompatBlockEntity {
    /**
     * bet rejects stakes outside 1..MAX_STAKE with LIMIT before any ticket is taken.
     */
    public static final int MAX_STAKE = 100;
    private static final int DECKS = 6;
    private static final long IDLE_TICKS = 1200L;
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * One player's round. It holds its own dealer cards, so every player plays against a separate
     * dealer hand drawn from the same shoe; lastAction is game time, refreshed by bet and act.
     */
    private static final class Hand {
        int stake;
        final List<Integer> cards = new ArrayList<>();
        final List<Integer> dealer = new ArrayList<>();
        long lastAction;
    }

    /**
     * Keyed by player UUID. Having an entry means a hand is in play; settle removes it, so a
     * player holds at most one hand at a time.
     */
    private final Map<UUID, Hand> hands = new HashMap<>();
    /** Not saved: a reloaded table shuffles a fresh shoe. */
    private final List<Integer> shoe = new ArrayList<>();

    public BlackjackBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.BLACKJACK, pos, state);
    }

    /** Once a second, stands the hands nobody has touched for a minute (their player may be gone). */
    public static void serverTick(class_1937 level, class_2338 pos, class_2680 state, BlackjackBlockEntity be) {
        long now = level.method_8510();
        // Checks only every 20th tick, so a stale hand can run up to 19 ticks past IDLE_TICKS.
        if (now % 20 != 0 || be.hands.isEmpty()) return;
        // Iterates a copy of the keys because stand calls settle, which removes from hands;
        // iterating the live key set would throw ConcurrentModificationException.
        for (UUID id : new ArrayList<>(be.hands.keySet())) {
            Hand hand = be.hands.get(id);
            if (now - hand.lastAction >= IDLE_TICKS) {
                be.stand(id, hand);
            }
        }
    }

    /** Stakes tickets and deals; a natural on either side settles at once. */
    public void bet(class_3222 player, int stake) {
        if (hands.containsKey(player.method_5667())) {
            sendState(player, BlackjackNetworking.BUSY);
            return;
        }
        if (stake < 1 || stake > MAX_STAKE) {
            sendState(player, BlackjackNetworking.LIMIT);
            return;
        }
        // Tickets are taken only after the busy and limit checks pass, so a rejected bet costs
        // nothing.
        if (!ArcadeNetworking.takeTickets(player, stake)) {
            sendState(player, BlackjackNetworking.NO_FUNDS);
            return;
        }
        // With under one deck left, the rest is discarded and a fresh shoe of 312 cards is built,
        // each of 0..51 appearing six times.
        if (shoe.size() < 52) {
            shoe.clear();
            for (int i = 0; i < 52 * DECKS; i++) shoe.add(i % 52);
            Collections.shuffle(shoe, RANDOM);
        }
        Hand hand = new Hand();
        hand.stake = stake;
        hand.lastAction = field_11863.method_8510();
        // Cards are dealt alternately, player first, two each.
        hand.cards.add(draw());
        hand.dealer.add(draw());
        hand.cards.add(draw());
        hand.dealer.add(draw());
        hands.put(player.method_5667(), hand);
        method_5431();
        field_11863.method_8396(null, field_11867, class_3417.field_14627, class_3419.field_15245, 0.4f, 1.6f);
        // A natural is 21 on the first two cards, e.g. cards 0 and 12: rank 0 (ace) counts 1 and
        // rank 12 counts 10, giving 11, which value lifts to 21.
        boolean natural = value(hand.cards) == 21;
        boolean dealerNatural = value(hand.dealer) == 21;
        if (natural || dealerNatural) {
            // Both naturals push, a player natural pays BLACKJACK, and a dealer-only natural
            // loses.
            settle(player.method_5667(), hand, natural && dealerNatural ? BlackjackNetworking.PUSH
                    : natural ? BlackjackNetworking.BLACKJACK : BlackjackNetworking.LOSE);
        } else {
            sendState(player, BlackjackNetworking.OK);
        }
    }

    /** Hit, stand or double on the player's hand. */
    public void act(class_3222 player, int action) {
        Hand hand = hands.get(player.method_5667());
        if (hand == null) {
            sendState(player, BlackjackNetworking.BUSY);
            return;
        }
        // The idle timer is refreshed even when the action is then refused.
        hand.lastAction = field_11863.method_8510();
        if (action == BlackjackNetworking.DOUBLE) {
            // A double is allowed only on the first two cards and takes a second stake equal to
            // the current one, e.g. 40 more on a 40 stake, making it 80.
            if (hand.cards.size() != 2) {
                sendState(player, BlackjackNetworking.BUSY);
                return;
            }
            if (!ArcadeNetworking.takeTickets(player, hand.stake)) {
                sendState(player, BlackjackNetworking.NO_FUNDS);
                return;
            }
            hand.stake *= 2;
        }
        if (action == BlackjackNetworking.HIT || action == BlackjackNetworking.DOUBLE) {
            hand.cards.add(draw());
            method_5431();
            int v = value(hand.cards);
            if (v > 21) {
                settle(player.method_5667(), hand, BlackjackNetworking.LOSE);
                return;
            }
            // A hit below 21 waits for the next action; a hit that reaches exactly 21 falls
            // through and stands.
            if (action == BlackjackNetworking.HIT && v < 21) {
                sendState(player, BlackjackNetworking.OK);
                return;
            }
        }
        // Stand, a double's one card, or 21: the dealer plays.
        stand(player.method_5667(), hand);
    }

    /**
     * The dealer draws until reaching at least 17, with an ace counting 11 whenever value allows
     * it. A dealer bust or a higher player total wins, equal totals push.
     */
    private void stand(UUID id, Hand hand) {
        while (value(hand.dealer) < 17) hand.dealer.add(draw());
        int mine = value(hand.cards);
        int house = value(hand.dealer);
        settle(id, hand, mine > 21 ? BlackjackNetworking.LOSE
                : house > 21 || mine > house ? BlackjackNetworking.WIN
                : mine == house ? BlackjackNetworking.PUSH : BlackjackNetworking.LOSE);
    }

    /** Pays the hand (stake included) and shows its end; a player who left finds it at the table. */
    private void settle(UUID id, Hand hand, int outcome) {
        // The hand is removed first, so a sendState issued after settling shows an empty table.
        hands.remove(id);
        method_5431();
        // Payouts include the stake. With stake 10: a natural pays 25, a win 20, a push 10.
        // Integer division rounds odd naturals down, e.g. stake 3 pays 7.
        int paid = switch (outcome) {
            case BlackjackNetworking.BLACKJACK -> hand.stake * 5 / 2;
            case BlackjackNetworking.WIN -> hand.stake * 2;
            case BlackjackNetworking.PUSH -> hand.stake;
            default -> 0;
        };
        // The player is looked up by UUID; when they are offline the payout drops as prize items
        // one block above the table.
        class_3222 player = field_11863.method_8503().method_3760().method_14602(id);
        if (player == null) {
            if (paid > 0) {
                class_2248.method_9577(field_11863, field_11867.method_10084(), new class_1799(ArcadeEconomy.prizeItem(), paid));
            }
            return;
        }
        if (paid > 0) ArcadeNetworking.giveTickets(player, paid);
        field_11863.method_8396(null, field_11867, outcome >= BlackjackNetworking.WIN ? class_3417.field_14709
                : class_3417.field_18310.comp_349(), class_3419.field_15245, 0.5f, 1.2f);
        // Unlike sendState, this message shows the dealer's whole hand and the amount paid.
        ServerPlayNetworking.send(player, new BlackjackNetworking.StatePayload(field_11867.method_10062(),
                BlackjackNetworking.OK, List.copyOf(hand.dealer), List.copyOf(hand.cards), hand.stake, outcome, paid));
    }

    /** The player's hand in play (dealer's hole card hidden), or an empty table. */
    public void sendState(class_3222 player, int status) {
        Hand hand = hands.get(player.method_5667());
        // -1 takes the place of the dealer's second card, so the client sees only the first.
        List<Integer> dealer = hand == null ? List.of() : List.of(hand.dealer.get(0), -1);
        ServerPlayNetworking.send(player, new BlackjackNetworking.StatePayload(field_11867.method_10062(), status,
                dealer, hand == null ? List.of() : List.copyOf(hand.cards), hand == null ? 0 : hand.stake,
                BlackjackNetworking.IN_PLAY, 0));
    }

    private int draw() {
        // When the shoe is empty, e.g. after a reload that left hands in play, a random card 0..51
        // is drawn instead.
        return shoe.isEmpty() ? RANDOM.nextInt(52) : shoe.remove(shoe.size() - 1);
    }

    /** Best total of a hand: aces count 11 while that does not bust it. */
    public static int value(List<Integer> cards) {
        // Ranks 1..9 count 2..10, ranks 10..12 count 10 and rank 0 (ace) counts 1. At most one ace
        // is raised to 11, by adding 10 when the total is 11 or less. For example, ace, ace, 9
        // totals 11 and becomes 21.
        int total = 0;
        boolean ace = false;
        for (int c : cards) {
            int rank = c % 13;
            total += rank == 0 ? 1 : Math.min(10, rank + 1);
            ace |= rank == 0;
        }
        return ace && total <= 11 ? total + 10 : total;
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        hands.clear();
        // Each key is a player UUID string; UUID.fromString throws on a key that is not one.
        class_2487 saved = input.tag().method_10562("hands");
        for (String key : saved.method_10541()) {
            class_2487 t = saved.method_10562(key);
            Hand hand = new Hand();
            hand.stake = t.method_10550("stake");
            for (int c : t.method_10561("cards")) hand.cards.add(c);
            for (int c : t.method_10561("dealer")) hand.dealer.add(c);
            hand.lastAction = t.method_10537("last");
            hands.put(UUID.fromString(key), hand);
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // Each hand is stored as a compound under its player's UUID string, holding the stake,
        // both card lists and the last action time.
        class_2487 saved = new class_2487();
        for (Map.Entry<UUID, Hand> e : hands.entrySet()) {
            class_2487 t = new class_2487();
            t.method_10569("stake", e.getValue().stake);
            t.method_10539("cards", e.getValue().cards.stream().mapToInt(Integer::intValue).toArray());
            t.method_10539("dealer", e.getValue().dealer.stream().mapToInt(Integer::intValue).toArray());
            t.method_10544("last", e.getValue().lastAction);
            saved.method_10566(e.getKey().toString(), t);
        }
        output.tag().method_10566("hands", saved);
    }
}
