package com.example.block.entity;

import com.example.ModBlockEntities;
import com.example.arcade.AmbientMusic;
import com.example.arcade.ArcadeDiscs;
import com.example.block.MiniJukeboxBlock;
import com.example.compat.CompatBlockEntity;
import com.example.compat.JukeboxSongPlayer;
import com.example.compat.ValueInput;
import com.example.compat.ValueOutput;

import java.util.function.BiConsumer;

import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1813;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;

/**
 * The mini jukebox's contents: a held disc played through {@link JukeboxSongPlayer}, or one of
 * the built-in arcade tracks ({@link AmbientMusic#TRACKS}). It keeps the block's
 * {@code HAS_RECORD} and {@code PLAYING} states in step with what it holds, and sends its data
 * to clients, which play the built-in track and show notes on the beat.
 */
public class MiniJukeboxBlockEntity extends CompatBlockEntity {
    /**
     * Plays the built-in track with this id at a jukebox, or stops it given null. Set from client
     * code, so this block entity never touches a client class directly.
     */
    public static BiConsumer<class_2338, String> clientMusic;

    private final JukeboxSongPlayer songPlayer = new JukeboxSongPlayer(this::method_5431, field_11867);
    private class_1799 disc = class_1799.field_8037;
    /** Index into AmbientMusic.TRACKS, or -1 before the first track is chosen. */
    private int track = -1;
    private boolean trackPlaying;
    /** Client only: ticks since the music started, for the beat. */
    private int beatTicks;

    public MiniJukeboxBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.MINI_JUKEBOX, pos, state);
    }

    public boolean hasDisc() {
        return !disc.method_7960();
    }

    public boolean isPlaying() {
        return songPlayer.isPlaying() || trackPlaying;
    }

    /** Takes the disc and starts it; a built-in track that was playing gives way. */
    public void insertDisc(class_1799 oneDisc) {
        disc = oneDisc;
        trackPlaying = false;
        JukeboxSongPlayer.songOf(disc).ifPresent(song -> songPlayer.play(field_11863, song));
        sync();
    }

    /** Stops the music; a disc stays inside. */
    public void turnOff() {
        songPlayer.stop(field_11863, method_11010());
        trackPlaying = false;
        sync();
    }

    /** Stops the disc and throws it out of the top. */
    public void ejectDisc() {
        songPlayer.stop(field_11863, method_11010());
        dropDisc();
        sync();
    }

    private void dropDisc() {
        if (disc.method_7960()) return;
        class_1542 item = new class_1542(field_11863, field_11867.method_10263() + 0.5,
                field_11867.method_10264() + 1.01, field_11867.method_10260() + 0.5, disc);
        item.method_6988();
        field_11863.method_8649(item);
        disc = class_1799.field_8037;
    }

    /** Starts the next built-in track (the first one the first time) and returns its index. */
    public int nextTrack() {
        track = (track + 1) % AmbientMusic.TRACKS.length;
        trackPlaying = true;
        sync();
        return track;
    }

    /** A rising redstone signal starts the held disc again, or the current built-in track. */
    public void powerOn() {
        if (isPlaying()) return;
        if (hasDisc()) {
            JukeboxSongPlayer.songOf(disc).ifPresent(song -> songPlayer.play(field_11863, song));
        } else {
            track = Math.max(track, 0);
            trackPlaying = true;
        }
        sync();
    }

    /** A falling signal stops the music, so the jukebox plays while it is powered. */
    public void powerOff() {
        turnOff();
    }

    /** The held disc's comparator value, as a vanilla jukebox gives; 0 when empty. */
    public int comparatorOutput() {
        return disc.method_7909() instanceof class_1813 record ? record.method_8010() : 0;
    }

    @Override
    public void preRemoveSideEffects(class_2338 pos, class_2680 state) {
        songPlayer.stop(field_11863, state);
        dropDisc();
    }

    /**
     * Writes HAS_RECORD and PLAYING when they differ from the contents, and sends the data to
     * clients either way (a new track does not change the state).
     */
    private void sync() {
        method_5431();
        if (field_11863 == null || field_11863.method_8608()) return;
        class_2680 state = method_11010();
        class_2680 next = state.method_11657(MiniJukeboxBlock.HAS_RECORD, hasDisc())
                .method_11657(MiniJukeboxBlock.PLAYING, isPlaying());
        if (next != state) {
            field_11863.method_8652(field_11867, next, 2);
        } else {
            field_11863.method_8413(field_11867, state, state, 2);
        }
    }

    public static void serverTick(class_1937 level, class_2338 pos, class_2680 state, MiniJukeboxBlockEntity jb) {
        jb.songPlayer.tick(level, state);
        // A disc that has played to its end clears PLAYING here.
        if (state.method_11654(MiniJukeboxBlock.PLAYING) != jb.isPlaying()
                || state.method_11654(MiniJukeboxBlock.HAS_RECORD) != jb.hasDisc()) {
            jb.sync();
        }
    }

    /**
     * Plays the built-in track while it is on, and sends a note up from the box on every beat, of
     * another colour on the first beat of a bar.
     */
    public static void clientTick(class_1937 level, class_2338 pos, class_2680 state, MiniJukeboxBlockEntity jb) {
        // A disc plays through the game's own jukebox events; the built-in track is the client's.
        if (clientMusic != null) clientMusic.accept(pos, jb.trackPlaying ? AmbientMusic.TRACKS[jb.track] : null);
        if (!state.method_11654(MiniJukeboxBlock.PLAYING)) {
            jb.beatTicks = 0;
            return;
        }
        ArcadeDiscs.Disc arcade = ArcadeDiscs.of(jb.disc);
        // A vanilla disc has no tempo of its own and gets 120 bpm in 4/4.
        double ticksPerBeat = arcade != null ? 1200.0 / arcade.bpm()
                : jb.hasDisc() ? 10.0 : AmbientMusic.ticksPerBeat(jb.track);
        int meter = arcade != null ? arcade.meter() : jb.hasDisc() ? 4 : AmbientMusic.meter(jb.track);
        int beat = (int) (jb.beatTicks / ticksPerBeat);
        // One note on the first tick of each beat.
        if (jb.beatTicks == 0 || beat != (int) ((jb.beatTicks - 1) / ticksPerBeat)) {
            // The note particle takes its colour from the x speed, in 24ths of the colour wheel.
            double colour = beat % meter == 0 ? 0.0 : (6 + beat % meter * 4) / 24.0;
            level.method_8406(class_2398.field_11224, pos.method_10263() + 0.5, pos.method_10264() + 0.95,
                    pos.method_10260() + 0.5, colour, 0.0, 0.0);
        }
        jb.beatTicks++;
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        disc = input.read("disc", class_1799.field_24671).orElse(class_1799.field_8037);
        track = input.getIntOr("track", -1);
        trackPlaying = input.getBooleanOr("track_playing", false);
        // Only a disc that was playing saved its position; it goes on from there.
        long ticks = input.getLongOr("song_ticks", -1L);
        if (ticks >= 0) {
            JukeboxSongPlayer.songOf(disc).ifPresent(song -> songPlayer.setSongWithoutPlaying(song, ticks));
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        if (hasDisc()) output.store("disc", class_1799.field_24671, disc);
        output.putInt("track", track);
        output.putBoolean("track_playing", trackPlaying);
        if (songPlayer.isPlaying()) output.putLong("song_ticks", songPlayer.getTicksSinceSongStarted());
    }

    public class_2596<class_2602> method_38235() {
        return class_2622.method_38585(this);
    }

    public class_2487 method_16887() {
        return method_38244();
    }
}
