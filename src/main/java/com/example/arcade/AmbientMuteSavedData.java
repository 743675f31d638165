/*
 * Keeps a level's set of muted ambient music positions and saves it through CODEC as a "muted"
 * list of longs. get() loads or creates the level's instance via TYPE. set() is the mutator that
 * applies the 4096 cap and flags the data for saving.
 */
package com.example.arcade;

import com.example.compat.CompatSavedData;
import com.example.compat.SavedDataType;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_4284;

/** Ambient music sources muted by players, keyed by packed block position. */
public final class AmbientMuteSavedData extends CompatSavedData {
    /**
     * A save without the "muted" field loads as an empty set.
     */
    public static final Codec<AmbientMuteSavedData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.LONG.listOf().optionalFieldOf("muted", List.of()).forGetter(AmbientMuteSavedData::list)
    ).apply(instance, AmbientMuteSavedData::new));

    public static final SavedDataType<AmbientMuteSavedData> TYPE = new SavedDataType<>(
            new class_2960("minigamesarcade", "arcade_ambient_muted"),
            AmbientMuteSavedData::new, CODEC, class_4284.field_19219);

    private final LongOpenHashSet muted = new LongOpenHashSet();

    public AmbientMuteSavedData() {}

    public AmbientMuteSavedData(List<Long> muted) {
        this.muted.addAll(muted);
    }

    public static AmbientMuteSavedData get(class_3218 level) {
        return CompatSavedData.get(level.method_17983(), TYPE);
    }

    public List<Long> list() {
        // Returns a fresh copy in hash-set order, so the codec writes a snapshot.
        return new ArrayList<>(muted);
    }

    public LongOpenHashSet raw() {
        // Returns the live set, not a copy, so changes made here bypass set() and its cap.
        return muted;
    }

    public boolean isMuted(long pos) {
        return muted.contains(pos);
    }

    /** Muting is capped at 4096 positions. @return whether the set changed */
    public boolean set(long pos, boolean mute) {
        // Muting returns false for a position that is already muted, or for a new one once 4096
        // are stored. Unmuting returns false if the position was not muted.
        boolean changed = mute ? muted.size() < 4096 && muted.add(pos) : muted.remove(pos);
        if (changed) method_80();
        return changed;
    }
}
