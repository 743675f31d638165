package com.example.block.entity;

import com.example.ModBlockEntities;
import com.example.arcade.BowlingManager;
import com.example.compat.CompatBlockEntity;
import com.example.compat.ValueInput;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;

/**
 * The START block of a bowling alley. Bowling has no payloads, so this block entity carries the
 * lane's live state to clients: the bowler, the rolls so far, the standing pins and the rolling
 * ball (lane-local: {@code ballA} along the alley from START's centre, {@code ballC} to the right).
 * The state is set by {@code arcade.BowlingManager} and rides only in the client sync.
 */
public class BowlingLaneBlockEntity extends CompatBlockEntity {
    private String bowler = "";
    private int[] rolls = new int[0];
    /** Bit i set: pin i still stands. */
    private int pins = BowlingManager.ALL_PINS;
    private int score;
    private float ballA, ballC;
    private boolean rolling, charging;

    public BowlingLaneBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.BOWLING_LANE, pos, state);
    }

    public String bowler() { return bowler; }
    public int[] rolls() { return rolls.clone(); }
    public int pins() { return pins; }
    public int score() { return score; }
    public float ballA() { return ballA; }
    public float ballC() { return ballC; }
    public boolean rolling() { return rolling; }
    public boolean charging() { return charging; }

    /** Sets the shown state and tells nearby clients. An empty bowler means the lane is free. */
    public void show(String bowler, int[] rolls, int pins, int score, float ballA, float ballC,
                     boolean rolling, boolean charging) {
        this.bowler = bowler;
        this.rolls = rolls.clone();
        this.pins = pins;
        this.score = score;
        this.ballA = ballA;
        this.ballC = ballC;
        this.rolling = rolling;
        this.charging = charging;
        if (field_11863 != null && !field_11863.method_8608()) {
            field_11863.method_8413(field_11867, method_11010(), method_11010(), 2);
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Only the client copy carries these; a lane loaded from disk is free.
        bowler = input.getStringOr("bowler", "");
        rolls = input.getIntArray("rolls").orElse(new int[0]);
        pins = input.getIntOr("pins", BowlingManager.ALL_PINS);
        score = input.getIntOr("score", 0);
        ballA = input.getFloatOr("ball_a", 0);
        ballC = input.getFloatOr("ball_c", 0);
        rolling = input.getBooleanOr("rolling", false);
        charging = input.getBooleanOr("charging", false);
    }

    public class_2596<class_2602> method_38235() {
        return class_2622.method_38585(this);
    }

    /** The live state rides only in the client sync, not in the saved chunk. */
    public class_2487 method_16887() {
        class_2487 tag = method_38244();
        tag.method_10582("bowler", bowler);
        tag.method_10539("rolls", rolls);
        tag.method_10569("pins", pins);
        tag.method_10569("score", score);
        tag.method_10548("ball_a", ballA);
        tag.method_10548("ball_c", ballC);
        tag.method_10556("rolling", rolling);
        tag.method_10556("charging", charging);
        return tag;
    }
}
