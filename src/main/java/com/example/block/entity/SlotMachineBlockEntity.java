/*
 * Runs a three-reel slot machine block. A click on the lower half cycles the bet, and a click on
 * the upper half charges the machine's price, rolls all three reels at once and records who pulled
 * and when. serverTick then counts game ticks from that pull, plays a sound at each reel stop and
 * calls settle at the last stop. settle pays the line's tickets times the bet and, on three
 * sevens, can add the jackpot. Every state change goes through changed(), so the spin is saved and
 * clients see it.
 */
package com.example.block.entity;

import com.example.arcade.MachineOwners;
import com.example.ModBlockEntities;
import com.example.arcade.ArcadeEconomy;
import com.example.arcade.ArcadeProgress;
import com.example.arcade.GambaCompat;
import com.example.compat.CompatBlockEntity;
import com.example.compat.ValueInput;
import com.example.compat.ValueOutput;
import com.example.network.ArcadeNetworking;

import java.security.SecureRandom;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.jetbrains.annotations.Nullable;

/**
 * A three-reel slot machine played in the world, with no screen: the upper half pulls the lever,
 * the lower half changes the bet (1 to 3 tokens). The reels are rolled when the lever is pulled,
 * stop one after another, and the line pays tickets times the bet; three sevens on a paid spin also
 * win the jackpot pot.
 */
public class SlotMachineBlockEntity extends CompatBlockEntity {
    /** Symbols: cherry, lemon, bell, bar, diamond, seven; rarer ones further on. */
    private static final int[] WEIGHTS = {6, 5, 4, 3, 2, 1};
    /** Tickets per token bet for three of a symbol. */
    private static final int[] THREE = {20, 30, 50, 80, 150, 300};
    /** Tickets per token bet for exactly two cherries. */
    private static final int TWO_CHERRIES = 4;
    /**
     * Index of the seven in WEIGHTS and THREE.
     */
    private static final int SEVEN = 5;
    private static final int MAX_BET = 3;
    /** Game ticks after the pull at which each reel stops; the last one settles the spin. */
    private static final int[] STOPS = {20, 30, 40};

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Symbol indices fixed at the pull; the outcome is known before the reels visibly stop.
     */
    private final int[] reels = new int[3];
    private int bet = 1;
    /**
     * While true, use() refuses every click and only settle clears it.
     */
    private boolean spinning;
    @Nullable
    private UUID spinner;
    /**
     * Set for a creative spin: nothing is credited to the owner and no jackpot is claimed.
     */
    private boolean free;
    /**
     * Game time of the pull; serverTick compares elapsed ticks against STOPS.
     */
    private long startTick;

    public SlotMachineBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.SLOT_MACHINE, pos, state);
    }

    public void use(class_3222 player, boolean lowerHalfClicked) {
        if (spinning) {
            player.method_7353(class_2561.method_43471("minigamesarcade.slot_machine.spinning").method_27692(class_124.field_1080), true);
            return;
        }
        if (lowerHalfClicked) {
            // Cycles 1 → 2 → 3 → 1, and the click pitch rises with the bet (1.2, 1.4, 1.6).
            bet = bet % MAX_BET + 1;
            field_11863.method_8396(null, field_11867, class_3417.field_14627, class_3419.field_15245, 0.3f, 1.0f + bet * 0.2f);
            player.method_7353(class_2561.method_43469("minigamesarcade.slot_machine.bet", bet).method_27692(class_124.field_1054), true);
            changed();
            return;
        }
        boolean creative = player.method_31549().field_7477;
        // The price can depend on the machine and scales with the bet; creative players skip
        // payment but still pass this cost on to progress.
        int cost = MachineOwners.price(player.method_51469(), field_11867, bet);
        if (!creative && !ArcadeNetworking.payPlay(player, cost)) {
            player.method_7353(class_2561.method_43469("minigamesarcade.slot_machine.no_tokens", cost).method_27692(class_124.field_1061), true);
            return;
        }
        MachineOwners.credit(player.method_51469(), field_11867, creative ? 0 : cost);
        ArcadeProgress.played(player, creative, cost);
        for (int i = 0; i < reels.length; i++) reels[i] = roll();
        spinning = true;
        spinner = player.method_5667();
        free = creative;
        startTick = field_11863.method_8510();
        field_11863.method_8396(null, field_11867, class_3417.field_15134, class_3419.field_15245, 0.5f, 1.3f);
        changed();
    }

    public static void serverTick(class_1937 level, class_2338 pos, class_2680 state, SlotMachineBlockEntity be) {
        if (!be.spinning) return;
        // Elapsed ticks since the pull, e.g. pull at 1000, now 1030, so t = 30 and the second reel
        // stops.
        long t = level.method_8510() - be.startTick;
        for (int stop : STOPS) {
            if (t == stop) level.method_8396(null, pos, class_3417.field_14622.comp_349(), class_3419.field_15245, 0.5f, 1.0f);
        }
        // Uses >= rather than == so a spin still settles if the exact tick was missed, for example
        // after reloading mid-spin.
        if (t >= STOPS[STOPS.length - 1]) be.settle();
    }

    private static int roll() {
        // Weights sum to 21, so r runs 0..20.
        int total = 0;
        for (int w : WEIGHTS) total += w;
        int r = RANDOM.nextInt(total);
        for (int i = 0; i < WEIGHTS.length; i++) {
            // Walks down the cumulative weights: r = 20 drops to 14, 9, 5, 2, 0 and then -1 at
            // index 5, a seven, with chance 1/21; r = 0..5 gives a cherry, 6/21.
            r -= WEIGHTS[i];
            if (r < 0) return i;
        }
        return 0;
    }

    /** Tickets per token bet for a line of three reels. */
    public static int payout(int[] line) {
        // Three of a kind is checked first, so three cherries pay 20, not the two-cherry rate;
        // three bells pay 50.
        if (line[0] == line[1] && line[1] == line[2]) return THREE[line[0]];
        int cherries = 0;
        for (int s : line) if (s == 0) cherries++;
        // Exactly two cherries pay 4; one cherry pays nothing.
        return cherries == 2 ? TWO_CHERRIES : 0;
    }

    /** Pays the spinner into the inventory; one who left finds the tickets in the tray. */
    private void settle() {
        // Cleared before anything else so that every path, including the absent-spinner return,
        // ends the spin.
        spinning = false;
        changed();
        // Example: three sevens at bet 3 give 300 × 3 = 900 tickets.
        int tickets = payout(reels) * bet;
        class_3222 player = spinner == null ? null : field_11863.method_8503().method_3760().method_14602(spinner);
        if (player == null) {
            // An offline spinner gets only the line's tickets as prize items at the machine; no
            // jackpot is claimed for them.
            if (tickets > 0) class_2248.method_9577(field_11863, field_11867, new class_1799(ArcadeEconomy.prizeItem(), tickets));
            return;
        }
        int jackpot = 0;
        boolean sevens = reels[0] == SEVEN && reels[1] == SEVEN && reels[2] == SEVEN;
        // A free spin with three sevens still earns a top-tier bonus below, but never the pot.
        if (sevens && !free) {
            jackpot = ArcadeNetworking.claimJackpot(player, "slot_machine", "minigamesarcade.gamba.source.slot_machine");
        }
        if (sevens) {
            GambaCompat.bonus(player, jackpot > 0 ? GambaCompat.Occasion.JACKPOT : GambaCompat.Occasion.TOP_TIER,
                    free, class_2561.method_43471("minigamesarcade.gamba.source.slot_machine"));
        }
        // Progress counts the jackpot together with the line's tickets.
        ArcadeProgress.won(player, tickets + jackpot);
        if (tickets > 0) {
            ArcadeNetworking.giveTickets(player, tickets);
            field_11863.method_8396(null, field_11867, class_3417.field_14709, class_3419.field_15245, 0.6f, 1.2f);
            player.method_7353(class_2561.method_43469("minigamesarcade.slot_machine.win", tickets).method_27692(class_124.field_1065), true);
        } else {
            player.method_7353(class_2561.method_43471("minigamesarcade.slot_machine.lose").method_27692(class_124.field_1080), true);
        }
    }

    private void changed() {
        method_5431();
        if (field_11863 != null && !field_11863.method_8608()) {
            // Flag 2 sends the block update to clients, which then receive this entity's update
            // packet.
            field_11863.method_8413(field_11867, method_11010(), method_11010(), 2);
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        int[] saved = input.getIntArray("reels").orElse(new int[0]);
        // A missing or short saved array leaves the remaining reels at 0, the cherry.
        for (int i = 0; i < reels.length; i++) reels[i] = i < saved.length ? saved[i] : 0;
        bet = input.getIntOr("bet", 1);
        spinning = input.getBooleanOr("spinning", false);
        // A machine saved with no spinner loads with null, so a settle then drops any winnings in
        // the tray.
        spinner = input.tag().method_25928("spinner") ? input.tag().method_25926("spinner") : null;
        free = input.getBooleanOr("free", false);
        startTick = input.getLongOr("start", 0L);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putIntArray("reels", reels);
        output.putInt("bet", bet);
        output.putBoolean("spinning", spinning);
        if (spinner != null) output.tag().method_25927("spinner", spinner);
        output.putBoolean("free", free);
        output.putLong("start", startTick);
    }

    public class_2596<class_2602> method_38235() {
        // The packet carries the tag from method_16887, so clients get reels, bet and spin state.
        return class_2622.method_38585(this);
    }

    public class_2487 method_16887() {
        return method_38244();
    }
}
