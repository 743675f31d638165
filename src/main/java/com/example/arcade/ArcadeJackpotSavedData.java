/*
 * Holds one server-wide ticket pot plus a win count and the last winner and amount, loaded through
 * the same get call shape as the other arcade stores. add grows the pot up to 5000, and claim pays
 * out the whole pot and restarts it at 100. The codec's field defaults match the no-arg
 * constructor, so a missing field reads as a fresh jackpot.
 */
package com.example.arcade;

import com.example.compat.CompatSavedData;
import com.example.compat.SavedDataType;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.class_2960;
import net.minecraft.class_4284;
import net.minecraft.server.MinecraftServer;

/**
 * Arcade jackpot: a pot capped at 5000 tickets that resets to 100 when
 * claimed. Persisted server-side in {@link CompatSavedData}.
 */
public final class ArcadeJackpotSavedData extends CompatSavedData {
    public static final Codec<ArcadeJackpotSavedData> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.INT.optionalFieldOf("pot", 100).forGetter(d -> d.pot),
            Codec.INT.optionalFieldOf("wins", 0).forGetter(d -> d.wins),
            Codec.STRING.optionalFieldOf("last_winner", "").forGetter(d -> d.lastWinner),
            Codec.INT.optionalFieldOf("last_amount", 0).forGetter(d -> d.lastAmount)
    ).apply(inst, ArcadeJackpotSavedData::new));

    public static final SavedDataType<ArcadeJackpotSavedData> TYPE = new SavedDataType<>(
            new class_2960("minigamesarcade", "arcade_jackpot"),
            ArcadeJackpotSavedData::new,
            CODEC,
            class_4284.field_19219
    );

    private int pot;
    private int wins;
    private String lastWinner;
    private int lastAmount;

    public ArcadeJackpotSavedData() {
        this(100, 0, "", 0);
    }

    public ArcadeJackpotSavedData(int pot, int wins, String lastWinner, int lastAmount) {
        this.pot = pot;
        this.wins = wins;
        this.lastWinner = lastWinner;
        this.lastAmount = lastAmount;
    }

    public static ArcadeJackpotSavedData get(MinecraftServer server) {
        return get(server.method_30002().method_17983(), TYPE);
    }

    public int pot() {
        return pot;
    }

    public void add(int tickets) {
        if (tickets <= 0) return;
        // Caps at 5000: a pot of 4990 plus 20 tickets gives 5000, and any later add leaves it at
        // 5000.
        int next = Math.min(5000, this.pot + tickets);
        // method_80 runs only when the pot actually changed, so adds at the cap trigger nothing.
        if (next != this.pot) {
            this.pot = next;
            method_80();
        }
    }

    /**
     * Succeeds whatever the pot size and returns the pot from before the reset; a pot of 350
     * returns 350 and drops back to 100.
     */
    public int claim(String winner) {
        int won = this.pot;
        this.pot = 100;
        this.wins++;
        this.lastWinner = winner;
        this.lastAmount = won;
        method_80();
        return won;
    }
}
