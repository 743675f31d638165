/*
 * Defines a horizontally facing block that keeps playback in a MiniJukeboxBlockEntity and carries
 * FACING, HAS_RECORD, PLAYING and POWERED in its state. Using it with a JUKEBOX_PLAYABLE item
 * inserts a disc; with no item it turns playback off under method_21823 with empty hands, ejects a
 * held disc, or else advances through AmbientMusic.TRACKS and tells the player the track.
 * Neighbour updates turn changes in redstone power into powerOn or powerOff calls. Comparators
 * read comparatorOutput from the entity, and separate client and server tickers drive it.
 */
package com.example.block;

import com.example.ModBlockEntities;
import com.example.arcade.AmbientMusic;
import com.example.arcade.ArcadeProgress;
import com.example.block.entity.MiniJukeboxBlockEntity;
import com.example.compat.BlockCodecs;
import com.example.compat.CompatBlockEntity;
import com.example.compat.Interact;
import com.example.compat.ItemInteractionResult;
import com.example.compat.ShapeCompat;
import com.example.compat.item.DataComponents;
import com.mojang.serialization.MapCodec;

import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_2754;
import net.minecraft.class_2769;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3468;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

import org.jetbrains.annotations.Nullable;

/**
 * Horizontal-facing jukebox.  Plays an inserted disc, or cycles through the built-in
 * arcade tracks when used empty; reacts to redstone power and feeds comparators.
 */
public class MiniJukeboxBlock extends class_2248 implements class_2343 {

    /**
     * Builds decoded blocks through the properties-only constructor.
     */
    public static final MapCodec<MiniJukeboxBlock> CODEC =
            BlockCodecs.simpleCodec(MiniJukeboxBlock::new);

    public static final class_2754<class_2350> FACING = class_2383.field_11177;
    public static final class_2746 HAS_RECORD = class_2741.field_12544;
    /**
     * PLAYING is a new boolean property named "playing"; the other three reuse shared properties.
     */
    public static final class_2746 PLAYING = class_2746.method_11825("playing");
    public static final class_2746 POWERED = class_2741.field_12484;

    /**
     * One shape per horizontal facing, derived from an 11 by 12.5 by 11 pixel box that spans 2.5
     * to 13.5 on both horizontal axes.
     */
    private static final Map<class_2350, class_265> SHAPES = ShapeCompat.rotateHorizontal(
            class_2248.method_9541(2.5, 0.0, 2.5, 13.5, 12.5, 13.5));

    public MiniJukeboxBlock(class_4970.class_2251 properties) {
        super(properties);
        // Default state faces field_11043 with no record, not playing and unpowered.
        method_9590(field_10647.method_11664()
                .method_11657(FACING, class_2350.field_11043)
                .method_11657(HAS_RECORD, false)
                .method_11657(PLAYING, false)
                .method_11657(POWERED, false));
    }

    @Override
    public MapCodec<MiniJukeboxBlock> codec() {
        return CODEC;
    }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return SHAPES.get(state.method_11654(FACING));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING, HAS_RECORD, PLAYING, POWERED);
    }

    @Nullable
    @Override
    public class_2680 method_9605(class_1750 context) {
        // FACING is the opposite of context.method_8042(). POWERED is seeded from the same
        // method_49803 check that method_9612 uses, so a jukebox placed beside an active signal
        // starts powered without waiting for a neighbour update.
        return method_9564()
                .method_11657(FACING, context.method_8042().method_10153())
                .method_11657(POWERED, context.method_8045().method_49803(context.method_8037()));
    }

    @Override
    public class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
    }

    @Override
    public class_2680 method_9569(class_2680 state, class_2415 mirror) {
        // Rotation maps FACING through the rotation; mirroring passes state.method_26186 the
        // rotation that the mirror gives for the current FACING.
        return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new MiniJukeboxBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends class_2586> class_5558<T> method_31645(
            class_1937 level, class_2680 state, class_2591<T> type) {
        // Other block-entity types get no ticker. For MINI_JUKEBOX the client gets clientTick and
        // the server serverTick, each casting be to MiniJukeboxBlockEntity.
        if (type != ModBlockEntities.MINI_JUKEBOX) return null;
        return level.method_8608()
                ? (l, p, s, be) -> MiniJukeboxBlockEntity.clientTick(l, p, s, (MiniJukeboxBlockEntity) be)
                : (l, p, s, be) -> MiniJukeboxBlockEntity.serverTick(l, p, s, (MiniJukeboxBlockEntity) be);
    }

    @Override
    public ItemInteractionResult useItemOn(class_1799 stack, class_2680 state, class_1937 level,
            class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        // Items without JUKEBOX_PLAYABLE, or any item while HAS_RECORD is already true, return
        // TRY_WITH_EMPTY_HAND instead of inserting, so a second disc is never pushed in.
        if (!stack.has(DataComponents.JUKEBOX_PLAYABLE) || state.method_11654(HAS_RECORD)) {
            return Interact.item(Interact.TRY_WITH_EMPTY_HAND);
        }
        if (!level.method_8608()
                && level.method_8321(pos) instanceof MiniJukeboxBlockEntity jb) {
            // insertDisc receives the stack returned by consumeAndReturn(1, player). The stat
            // increment and the drop_the_beat award happen only on this server branch.
            jb.insertDisc(stack.consumeAndReturn(1, player));
            player.method_7281(class_3468.field_15375);
            if (player instanceof class_3222 sp) {
                ArcadeProgress.award(sp, "drop_the_beat", "played");
            }
        }
        // Both sides return field_5812, while only the server changes anything.
        return Interact.item(class_1269.field_5812);
    }

    @Override
    public class_1269 useWithoutItem(class_2680 state, class_1937 level, class_2338 pos,
            class_1657 player, class_3965 hit) {
        // The client returns field_5812 at once. A position without a MiniJukeboxBlockEntity
        // returns field_5811.
        if (level.method_8608()) return class_1269.field_5812;
        if (!(level.method_8321(pos) instanceof MiniJukeboxBlockEntity jb)) return class_1269.field_5811;
        class_1799 mainHand = player.method_6047();
        class_1799 offHand = player.method_6079();
        // This branch needs method_21823 with both hands empty. It returns field_5812 even when
        // nothing was playing, so it never falls through to eject or change track.
        if (player.method_21823() && mainHand.method_7960() && offHand.method_7960()) {
            if (jb.isPlaying()) {
                jb.turnOff();
                player.method_7353(net.minecraft.class_2561.method_43471("minigamesarcade.jukebox.off")
                        .method_27692(net.minecraft.class_124.field_1080), true);
                // Pitch 0.8 here versus 1.3 when a track starts.
                level.method_8396(null, pos, net.minecraft.class_3417.field_15015.comp_349(),
                        net.minecraft.class_3419.field_15245, 0.35f, 0.8f);
            }
            return class_1269.field_5812;
        }
        // A held disc takes priority over the built-in tracks: the use ejects it and leaves the
        // track unchanged.
        if (jb.hasDisc()) {
            jb.ejectDisc();
            return class_1269.field_5812;
        }
        // nextTrack gives an index into AmbientMusic.TRACKS that also builds the name key; the
        // message shows it one-based, so index 2 of 5 tracks reads as 3 of 5.
        int track = jb.nextTrack();
        player.method_7353(net.minecraft.class_2561.method_43469("minigamesarcade.jukebox.now_playing",
                net.minecraft.class_2561.method_43471("minigamesarcade.jukebox.track."
                        + AmbientMusic.TRACKS[track]).method_27692(net.minecraft.class_124.field_1054),
                track + 1, AmbientMusic.TRACKS.length)
                .method_27692(net.minecraft.class_124.field_1076), true);
        level.method_8396(null, pos, net.minecraft.class_3417.field_15015.comp_349(),
                net.minecraft.class_3419.field_15245, 0.35f, 1.3f);
        if (player instanceof class_3222 sp) {
            ArcadeProgress.award(sp, "drop_the_beat", "played");
        }
        return class_1269.field_5812;
    }

    @Override
    public void method_9612(class_2680 state, class_1937 level, class_2338 pos,
            class_2248 neighborBlock, class_2338 neighborPos, boolean movedByPiston) {
        // Server only, and nothing happens when the computed power equals the stored POWERED
        // value, so repeated neighbour updates with an unchanged signal are ignored.
        if (level.method_8608()) return;
        boolean powered = level.method_49803(pos);
        if (powered == state.method_11654(POWERED)) return;
        // POWERED is written first and the entity is told afterwards: powerOn when the signal
        // rises, powerOff when it falls.
        level.method_8652(pos, state.method_11657(POWERED, powered), 2);
        if (level.method_8321(pos) instanceof MiniJukeboxBlockEntity jb) {
            if (powered) jb.powerOn();
            else jb.powerOff();
        }
    }

    @Override
    public boolean method_9498(class_2680 state) {
        // Returning true lets comparators query method_9572.
        return true;
    }

    @Override
    public int method_9572(class_2680 state, class_1937 level, class_2338 pos) {
        // A missing or different block entity yields 0.
        return level.method_8321(pos) instanceof MiniJukeboxBlockEntity jb ? jb.comparatorOutput() : 0;
    }

    @Override
    public void method_9536(class_2680 state, class_1937 world, class_2338 pos,
            class_2680 newState, boolean movedByPiston) {
        // Only a change to a different block on a class_3218 level runs preRemoveSideEffects
        // before super and method_8455 with the old block after it; other cases just call super.
        if (!state.method_27852(newState.method_26204()) && world instanceof class_3218 level) {
            if (level.method_8321(pos) instanceof CompatBlockEntity machine) {
                machine.preRemoveSideEffects(pos, state);
            }
            super.method_9536(state, level, pos, newState, movedByPiston);
            level.method_8455(pos, state.method_26204());
        } else {
            super.method_9536(state, world, pos, newState, movedByPiston);
        }
    }
}
