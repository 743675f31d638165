/*
 * Keeps the current song and an elapsed-tick counter for one fixed position. play starts a song
 * from zero and emits a world event. tick advances the counter once per call and emits a game
 * event every 20 ticks. stop clears the song, emits a game event and a stop world event. Each
 * change runs onChanged so the owner can react, and setSongWithoutPlaying restores a song and tick
 * count without emitting any event.
 */
package com.example.compat;

import java.util.Optional;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1813;
import net.minecraft.class_1936;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_5712;

import org.jetbrains.annotations.Nullable;

/**
 * Tracks the song playing at a position and its elapsed ticks, emitting the play/stop world
 * events and game events.
 */
public final class JukeboxSongPlayer {
    private static final int PLAY_EVENT = 1010;
    private static final int STOP_EVENT = 1011;

    /**
     * Run after every change to song or ticks, so the owner learns of restores, starts and stops
     * alike.
     */
    private final Runnable onChanged;
    private final class_2338 pos;
    private long ticks;
    @Nullable
    private class_1813 song;

    public JukeboxSongPlayer(Runnable onChanged, class_2338 pos) {
        this.onChanged = onChanged;
        this.pos = pos;
    }

    /** The stack's item as a song, if it is one. */
    public static Optional<class_1813> songOf(class_1799 stack) {
        return stack.method_7909() instanceof class_1813 record ? Optional.of(record) : Optional.empty();
    }

    public boolean isPlaying() {
        return this.song != null;
    }

    public long getTicksSinceSongStarted() {
        return this.ticks;
    }

    public void setSongWithoutPlaying(class_1813 song, long ticks) {
        this.song = song;
        this.ticks = ticks;
        this.onChanged.run();
    }

    public void play(class_1936 level, class_1813 song) {
        this.song = song;
        this.ticks = 0L;
        level.method_8444(null, PLAY_EVENT, this.pos, class_1792.method_7880(song));
        this.onChanged.run();
    }

    public void stop(class_1936 level, @Nullable class_2680 state) {
        // Stopping with no song does nothing, so repeated stops fire no extra events or callbacks.
        if (this.song != null) {
            this.song = null;
            this.ticks = 0L;
            level.method_43276(class_5712.field_39486, this.pos, class_5712.class_7397.method_43287(state));
            level.method_20290(STOP_EVENT, this.pos, 0);
            this.onChanged.run();
        }
    }

    public void tick(class_1936 level, @Nullable class_2680 state) {
        if (this.song == null) {
            return;
        }
        // The song ends 20 ticks past its method_44369 value: with a value of 100, ticks count 0
        // through 119 and the call that sees 120 stops it.
        if (this.ticks >= this.song.method_44369() + 20L) {
            this.stop(level, state);
        } else {
            // Checked before the increment, so the game event fires at ticks 0, 20, 40 and so on.
            if (this.ticks % 20L == 0L) {
                level.method_43276(class_5712.field_39485, this.pos, class_5712.class_7397.method_43287(state));
            }
            ++this.ticks;
        }
    }
}
