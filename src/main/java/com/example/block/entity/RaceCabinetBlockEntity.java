package com.example.block.entity;

import com.example.ModBlockEntities;
import com.example.arcade.RaceSim;
import com.example.compat.CompatBlockEntity;
import com.example.compat.ValueInput;
import com.example.compat.ValueOutput;

import net.minecraft.class_2338;
import net.minecraft.class_2680;

/**
 * The race cabinet's own records, per track of {@link RaceSim#TRACKS}: the lap record (name and
 * centiseconds) and the ghost, the input tape of the fastest finished race with its racer and
 * time. Saved with the chunk, so they outlast a restart.
 */
public class RaceCabinetBlockEntity extends CompatBlockEntity {
    private final String[] recordNames = new String[RaceSim.TRACKS.length];
    private final int[] recordCs = new int[RaceSim.TRACKS.length];
    private final byte[][] ghosts = new byte[RaceSim.TRACKS.length][];
    private final String[] ghostNames = new String[RaceSim.TRACKS.length];
    private final int[] ghostCs = new int[RaceSim.TRACKS.length];

    public RaceCabinetBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.RACE_CABINET, pos, state);
        for (int t = 0; t < RaceSim.TRACKS.length; t++) {
            recordNames[t] = "";
            ghosts[t] = new byte[0];
            ghostNames[t] = "";
        }
    }

    public String recordName(int track) {
        return recordNames[track];
    }

    /** The lap record in centiseconds, 0 when none is set. */
    public int recordCs(int track) {
        return recordCs[track];
    }

    public byte[] ghost(int track) {
        return ghosts[track];
    }

    public String ghostName(int track) {
        return ghostNames[track];
    }

    /** Takes the lap record when {@code lapCs} beats it (or none is set); true when it did. */
    public boolean offerLap(int track, String name, int lapCs) {
        if (lapCs <= 0 || (recordCs[track] > 0 && lapCs >= recordCs[track])) return false;
        recordCs[track] = lapCs;
        recordNames[track] = name;
        method_5431();
        return true;
    }

    /** Keeps the tape as the track's ghost when the race beats the ghost's time (or none is set). */
    public void offerGhost(int track, String name, int timeCs, byte[] tape) {
        if (timeCs <= 0 || (ghostCs[track] > 0 && timeCs >= ghostCs[track])) return;
        ghostCs[track] = timeCs;
        ghostNames[track] = name;
        ghosts[track] = tape.clone();
        method_5431();
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        for (int t = 0; t < RaceSim.TRACKS.length; t++) {
            recordNames[t] = input.getStringOr("record_name_" + t, "");
            recordCs[t] = input.getIntOr("record_cs_" + t, 0);
            ghostNames[t] = input.getStringOr("ghost_name_" + t, "");
            ghostCs[t] = input.getIntOr("ghost_cs_" + t, 0);
            // A tape over the wire limit would be refused by the client's decoder, so it is dropped.
            byte[] tape = input.tag().method_10547("ghost_" + t);
            ghosts[t] = tape.length <= RaceSim.MAX_TICKS ? tape : new byte[0];
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        for (int t = 0; t < RaceSim.TRACKS.length; t++) {
            output.putString("record_name_" + t, recordNames[t]);
            output.putInt("record_cs_" + t, recordCs[t]);
            output.putString("ghost_name_" + t, ghostNames[t]);
            output.putInt("ghost_cs_" + t, ghostCs[t]);
            output.tag().method_10570("ghost_" + t, ghosts[t]);
        }
    }
}
