package com.example.client;

import com.example.arcade.AmbientMusic;
import com.example.block.entity.MiniJukeboxBlockEntity;
import com.example.client.compat.ClientPlayNetworking;
import com.example.item.SoundTunerItem;
import com.example.network.AmbientNetworking;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1109;
import net.minecraft.class_1113;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_443;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

/**
 * Client half of the machine music: a machine the player uses or tunes plays its track from its
 * primary block while the player stays near, unless the server says it is muted; a mini jukebox
 * plays its built-in track while it is on. Also the Sound Tuner's client actions.
 */
@Environment(EnvType.CLIENT)
final class MachineMusic implements SoundTunerItem.ClientHooks {
    /** Out of earshot of a volume-1 sound; farther away the music stops. */
    private static final double NEAR = 16.0;

    /** A machine heard now: its block, its track, and the sound playing it (null while muted). */
    private record Source(class_2248 block, String track, @Nullable class_1113 sound) {}

    /** Primary positions the server says are muted. */
    private final LongSet muted = new LongOpenHashSet();
    /** Tracks picked with the tuner, by machine. */
    private final Map<class_2338, String> tuned = new HashMap<>();
    private final Map<class_2338, Source> sources = new HashMap<>();

    static void register() {
        MachineMusic music = new MachineMusic();
        SoundTunerItem.client = music;
        MiniJukeboxBlockEntity.clientMusic = music::jukebox;
        // A full set comes on join, world change and respawn, so what was heard belongs to
        // another world or life and stops.
        ClientPlayNetworking.registerGlobalReceiver(AmbientNetworking.MutedPayload.TYPE, (payload, context) -> {
            music.sources.keySet().forEach(music::stop);
            music.sources.clear();
            music.muted.clear();
            music.muted.addAll(payload.muted());
        });
        ClientPlayNetworking.registerGlobalReceiver(AmbientNetworking.TogglePayload.TYPE,
                (payload, context) -> music.toggle(payload.pos(), payload.muted()));
        ClientTickEvents.END_CLIENT_TICK.register(music::tick);
    }

    @Override
    public void openSettings() {
        class_310 client = class_310.method_1551();
        client.method_1507(new class_443(client.field_1755, client.field_1690));
    }

    @Override
    public void hint() {
        class_310.method_1551().field_1724.method_7353(class_2561.method_43471("item.minigamesarcade.sound_tuner.hint"), true);
    }

    @Override
    public void cycleMachine(class_2338 pos) {
        // The track after the one playing here; the first track where none is (the disco ball).
        int now = Arrays.asList(AmbientMusic.TRACKS).indexOf(track(pos));
        String next = AmbientMusic.TRACKS[(now + 1) % AmbientMusic.TRACKS.length];
        tuned.put(pos, next);
        play(pos, next);
    }

    @Override
    public void usedMachine(class_2338 aimedPos) {
        play(aimedPos, track(aimedPos));
    }

    /** The tuned track, else the machine's own. */
    @Nullable
    private String track(class_2338 pos) {
        String track = tuned.get(pos);
        return track != null ? track : AmbientMusic.track(class_310.method_1551().field_1687.method_8320(pos));
    }

    private void jukebox(class_2338 pos, @Nullable String track) {
        if (track != null) {
            play(pos, track);
        } else if (sources.containsKey(pos)) {
            stop(pos);
            sources.remove(pos);
        }
    }

    /** Starts {@code track} at {@code pos} unless it plays there already, or the player is too far. */
    private void play(class_2338 pos, @Nullable String track) {
        class_310 client = class_310.method_1551();
        Source old = sources.get(pos);
        if (track == null || !near(client, pos) || old != null && old.track.equals(track)
                && (old.sound == null || client.method_1483().method_4877(old.sound))) return;
        stop(pos);
        class_2680 state = client.field_1687.method_8320(pos);
        sources.put(pos, new Source(state.method_26204(), track, muted.contains(pos.method_10063()) ? null : start(pos, state, track)));
    }

    @Nullable
    private static class_1113 start(class_2338 pos, class_2680 state, String track) {
        class_3414 event = AmbientMusic.event(track);
        if (event == null) return null;
        class_1113 sound = new class_1109(event, class_3419.field_15247, 1f, 1f, class_5819.method_43047(),
                pos.method_10263() + 0.5, pos.method_10264() + AmbientMusic.sourceHeight(state), pos.method_10260() + 0.5);
        class_310.method_1551().method_1483().method_4873(sound);
        return sound;
    }

    private void stop(class_2338 pos) {
        Source source = sources.get(pos);
        if (source != null && source.sound != null) class_310.method_1551().method_1483().method_4870(source.sound);
    }

    /** A mute stops the machine's sound; an unmute plays it again while the player still hears it. */
    private void toggle(class_2338 pos, boolean mute) {
        if (!(mute ? muted.add(pos.method_10063()) : muted.remove(pos.method_10063()))) return;
        Source source = sources.get(pos);
        if (source == null) return;
        stop(pos);
        sources.put(pos, new Source(source.block, source.track,
                mute ? null : start(pos, class_310.method_1551().field_1687.method_8320(pos), source.track)));
    }

    /** Drops the machines the player left behind and those no longer there. */
    private void tick(class_310 client) {
        if (client.field_1687 == null || client.field_1724 == null) return;
        sources.entrySet().removeIf(e -> {
            boolean gone = !near(client, e.getKey()) || !client.field_1687.method_8320(e.getKey()).method_27852(e.getValue().block);
            if (gone) stop(e.getKey());
            return gone;
        });
    }

    private static boolean near(class_310 client, class_2338 pos) {
        return client.field_1724.method_5649(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5) <= NEAR * NEAR;
    }
}
