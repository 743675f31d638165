/*
 * Maps arcade machine blocks to ambient music tracks and gives each track's timing. TRACKS,
 * TRACK_BPM and TRACK_METER are parallel arrays read by the same index, so a track's tempo and
 * meter sit at its position in TRACKS. register() creates one sound event per track name, which
 * event() later looks up by name. track() turns a block state into a track name through the lazily
 * built machine map, and cabinets pick their name from their skin. primary(), isPrimary() and
 * sourceHeight() decide where a machine's music comes from, so a multi-block machine acts as one
 * source.
 */
package com.example.arcade;

import com.example.ModBlocks;
import com.example.ModDecor;
import com.example.ModLaserTag;
import com.example.block.AirHockeyBlock;
import com.example.block.ArcadeCabinetBlock;
import com.example.block.BowlingAlleyBlock;
import com.example.block.DanceMachineBlock;
import com.example.block.HoopShotBlock;
import com.example.block.PrizeWheelBlock;
import com.example.block.RaceCabinetBlock;
import com.example.block.SkeeBallBlock;
import com.example.block.WhackMachineBlock;
import com.example.block.WideMachineBlock;
import com.example.hamster.HamsterRaceBlock;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2756;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

/**
 * Ambient music tracks played by arcade machines, and the lookup from a
 * machine block to its track.
 */
public final class AmbientMusic {
    private AmbientMusic() {}

    /** Track ids, in registration order. */
    public static final String[] TRACKS = {
            "cabinet_classic", "cabinet_neon", "cabinet_creeper", "cabinet_gold", "cabinet_ruby", "golden_cabinet",
            "claw", "skee_ball", "pinball", "plinko", "prize_wheel", "stacker", "photo_booth", "hoop_shot",
            "dance_dash", "air_hockey", "silverfish_smash", "pig_rush", "gumball_machine",
            "ticket_muncher", "change_machine", "prize_counter", "garden_defense", "bowling", "laser_tag"
    };

    /** Tempo of each track, in beats per minute. */
    public static final int[] TRACK_BPM = {
            140, 112, 118, 128, 152, 104, 132, 168, 170,
            116, 124, 146, 96, 104, 124, 150, 136, 176, 92,
            120, 112, 100, 118, 116, 138
    };

    /** Beats per bar of each track. */
    public static final int[] TRACK_METER = {
            4, 4, 4, 4, 4, 4, 4, 3, 4,
            4, 4, 4, 4, 4, 4, 4, 4, 2, 3,
            4, 4, 4, 4, 4, 4
    };

    /**
     * Converts tempo to game ticks. 1200 is the number of ticks in a minute at 20 ticks per
     * second, so 140 bpm gives about 8.57 ticks per beat. An index outside TRACK_BPM falls back to
     * 120 bpm, which gives 10.0.
     */
    public static double ticksPerBeat(int track) {
        int bpm = track >= 0 && track < TRACK_BPM.length ? TRACK_BPM[track] : 120;
        return 1200.0 / bpm;
    }

    /**
     * Uses the same bounds rule as ticksPerBeat, and an out-of-range index yields 4 beats per bar.
     * For example, index 7 (skee_ball) gives 3.
     */
    public static int meter(int track) {
        return track >= 0 && track < TRACK_METER.length ? TRACK_METER[track] : 4;
    }

    /**
     * Maps each track name to its registered sound event. Only register() fills it, so it is empty
     * until then.
     */
    private static final Map<String, class_3414> EVENTS = new LinkedHashMap<>();
    /** Machine block to track, keyed by identity. Filled on first use. */
    @Nullable
    private static Map<class_2248, String> machines;

    public static void register() {
        for (String track : TRACKS) {
            // Each event id is "ambient.<track>" in the minigamesarcade namespace, for example
            // ambient.claw.
            class_2960 id = new class_2960("minigamesarcade", "ambient." + track);
            EVENTS.put(track, class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id)));
        }
    }

    @Nullable
    public static class_3414 event(String track) {
        // Returns null before register() has run, and for any name not in TRACKS, including the
        // raw "cabinet" value stored in the machine map.
        return EVENTS.get(track);
    }

    /**
     * Built on the first call rather than at class load, then cached in the machines field. Blocks
     * are matched by identity, not equals.
     */
    private static Map<class_2248, String> machines() {
        Map<class_2248, String> m = machines;
        if (m == null) {
            m = new IdentityHashMap<>();
            // "cabinet" is not itself a track, and track() replaces it with a skin-specific name.
            m.put(ModBlocks.ARCADE_CABINET, "cabinet");
            m.put(ModBlocks.GOLDEN_CABINET, "golden_cabinet");
            m.put(ModBlocks.CLAW_MACHINE, "claw");
            m.put(ModBlocks.SKEE_BALL, "skee_ball");
            m.put(ModBlocks.PINBALL_MACHINE, "pinball");
            m.put(ModBlocks.GARDEN_DEFENSE, "garden_defense");
            m.put(ModBlocks.PLINKO_MACHINE, "plinko");
            m.put(ModBlocks.PRIZE_WHEEL, "prize_wheel");
            m.put(ModBlocks.STACKER_MACHINE, "stacker");
            m.put(ModBlocks.PHOTO_BOOTH, "photo_booth");
            m.put(ModBlocks.HOOP_SHOT, "hoop_shot");
            m.put(ModBlocks.BOWLING_ALLEY, "bowling");
            m.put(ModBlocks.DANCE_DASH, "dance_dash");
            m.put(ModBlocks.AIR_HOCKEY, "air_hockey");
            m.put(ModBlocks.WHACK_MACHINE, "silverfish_smash");
            m.put(ModBlocks.RACE_CABINET, "pig_rush");
            m.put(ModDecor.GUMBALL_MACHINE, "gumball_machine");
            m.put(ModBlocks.TICKET_MUNCHER, "ticket_muncher");
            m.put(ModBlocks.CHANGE_MACHINE, "change_machine");
            m.put(ModBlocks.PRIZE_COUNTER, "prize_counter");
            m.put(ModLaserTag.CONSOLE, "laser_tag");
            machines = m;
        }
        return m;
    }

    public static boolean isMachine(class_2680 state) {
        return machines().containsKey(state.method_26204());
    }

    /** The machine's track; cabinets follow their skin. */
    @Nullable
    public static String track(class_2680 state) {
        // Blocks that are not machines give null here, and that null is returned unchanged.
        String t = machines().get(state.method_26204());
        if ("cabinet".equals(t)) {
            // A cabinet whose skin serializes as "neon" yields "cabinet_neon". A cabinet state
            // without the SKIN property gets "cabinet_classic".
            return state.method_28498(ArcadeCabinetBlock.SKIN)
                    ? "cabinet_" + state.method_11654(ArcadeCabinetBlock.SKIN).method_15434()
                    : "cabinet_classic";
        }
        return t;
    }

    /** Position of the machine's main block, for multi-block machines. */
    public static class_2338 primary(class_2680 state, class_2338 pos) {
        // Each multi-block machine class reports its own anchor position, and the first instanceof
        // check that matches decides the result.
        class_2248 b = state.method_26204();
        if (b instanceof AirHockeyBlock) return AirHockeyBlock.masterPos(state, pos);
        if (b instanceof WhackMachineBlock) return WhackMachineBlock.masterPos(state, pos);
        if (b instanceof RaceCabinetBlock) return RaceCabinetBlock.masterPos(state, pos);
        if (b instanceof SkeeBallBlock) return SkeeBallBlock.startPos(state, pos);
        if (b instanceof BowlingAlleyBlock) return BowlingAlleyBlock.startPos(state, pos);
        if (b instanceof HoopShotBlock) return HoopShotBlock.startPos(state, pos);
        if (b instanceof DanceMachineBlock) return DanceMachineBlock.padPos(state, pos);
        if (b instanceof HamsterRaceBlock) return HamsterRaceBlock.mainPos(state, pos);
        if (b instanceof WideMachineBlock) return WideMachineBlock.mainPos(state, pos);
        if (b instanceof PrizeWheelBlock) return PrizeWheelBlock.center(state, pos);
        // Any other block in the upper half of a two-block-tall shape maps to the block below, so
        // both halves resolve to the lower one.
        if (state.method_28498(class_2741.field_12533)
                && state.method_11654(class_2741.field_12533) == class_2756.field_12609) {
            return pos.method_10074();
        }
        return pos;
    }

    public static boolean isPrimary(class_2680 state, class_2338 pos) {
        // True only for the one block of a machine that primary() points at, so a multi-block
        // machine counts once.
        return isMachine(state) && primary(state, pos).equals(pos);
    }

    /** Every machine except air hockey can be toggled. */
    public static boolean toggleable(class_2680 state) {
        return isMachine(state) && !(state.method_26204() instanceof AirHockeyBlock);
    }

    /** Height of the sound source above the block; two-block-tall machines use 1.0. */
    public static double sourceHeight(class_2680 state) {
        // Any state carrying the half property gets 1.0, whichever half it is, and all other
        // states get 0.6.
        return state.method_28498(class_2741.field_12533) ? 1.0 : 0.6;
    }
}
