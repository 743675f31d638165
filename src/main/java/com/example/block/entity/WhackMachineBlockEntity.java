package com.example.block.entity;

import com.example.ModBlockEntities;
import com.example.compat.CompatBlockEntity;
import com.example.compat.ValueInput;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;

/**
 * Silverfish Smash's live state for clients: which holes show a silverfish, the score and the
 * time left. The machine has no payloads, so this block entity's sync carries the round; the
 * round itself runs in {@link com.example.arcade.WhackManager}.
 */
public class WhackMachineBlockEntity extends CompatBlockEntity {
    private boolean active;
    /** Bit i set: a silverfish is up in hole i. */
    private int moles;
    /** Bit i set: the silverfish in hole i is golden (worth more). */
    private int golden;
    private int score;
    private int ticksLeft;
    private String player = "";

    public WhackMachineBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.WHACK_MACHINE, pos, state);
    }

    public boolean active() {
        return active;
    }

    public int moles() {
        return moles;
    }

    public int golden() {
        return golden;
    }

    public int score() {
        return score;
    }

    public int ticksLeft() {
        return ticksLeft;
    }

    public String player() {
        return player;
    }

    /** Publishes the round's state; only a change is sent to clients. */
    public void show(boolean active, int moles, int golden, int score, int ticksLeft, String player) {
        if (this.active == active && this.moles == moles && this.golden == golden && this.score == score
                && this.player.equals(player)) {
            // The timer alone runs down on the client; it is resent with the next real change.
            this.ticksLeft = ticksLeft;
            return;
        }
        this.active = active;
        this.moles = moles;
        this.golden = golden;
        this.score = score;
        this.ticksLeft = ticksLeft;
        this.player = player;
        if (field_11863 != null && !field_11863.method_8608()) {
            field_11863.method_8413(field_11867, method_11010(), method_11010(), 2);
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Only the client copy carries a round; a machine loaded from disk is idle.
        active = input.getBooleanOr("active", false);
        moles = input.getIntOr("moles", 0);
        golden = input.getIntOr("golden", 0);
        score = input.getIntOr("score", 0);
        ticksLeft = input.getIntOr("ticks_left", 0);
        player = input.getStringOr("player", "");
    }

    public class_2596<class_2602> method_38235() {
        return class_2622.method_38585(this);
    }

    /** The round rides only in the client sync, not in the saved chunk. */
    public class_2487 method_16887() {
        class_2487 tag = method_38244();
        tag.method_10556("active", active);
        tag.method_10569("moles", moles);
        tag.method_10569("golden", golden);
        tag.method_10569("score", score);
        tag.method_10569("ticks_left", ticksLeft);
        tag.method_10582("player", player);
        return tag;
    }
}
