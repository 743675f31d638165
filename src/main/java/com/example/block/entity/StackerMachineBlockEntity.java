package com.example.block.entity;

import com.example.ModBlockEntities;
import com.example.arcade.StackerRules;
import com.example.compat.CompatBlockEntity;
import com.example.compat.ValueInput;
import com.example.compat.ValueOutput;

import java.util.Arrays;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;

/**
 * What a standalone Block Stacker shows: the player, the placed tower and the moving row. It only
 * holds the display (the machine has no ticker); the run itself lives in StackerNetworking, and a
 * renderer animates the moving row with {@link StackerRules#leftAt} from the seed and start tick.
 */
public class StackerMachineBlockEntity extends CompatBlockEntity {
    private String player = "";
    private long seed;
    /** Row now moving, its width, and the game tick it starts moving; row -1 means none. */
    private int row = -1;
    private int width;
    private long rowStart;
    private final int[] lefts = new int[StackerRules.ROWS];
    private final int[] widths = new int[StackerRules.ROWS];
    /** 0 while playing or idle; then 3 major, 2 minor, 1 any other end. */
    private int finish;

    public StackerMachineBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.STACKER_MACHINE, pos, state);
    }

    /** A new run: clears the last tower. */
    public void begin(String playerName, long seed) {
        this.player = playerName;
        this.seed = seed;
        this.row = -1;
        this.finish = 0;
        Arrays.fill(lefts, 0);
        Arrays.fill(widths, 0);
        changed();
    }

    public void row(int row, int width, long startGameTick) {
        this.row = row;
        this.width = width;
        this.rowStart = startGameTick;
        changed();
    }

    public void place(int row, int left, int width) {
        if (row < 0 || row >= StackerRules.ROWS) return;
        lefts[row] = left;
        widths[row] = width;
        changed();
    }

    public void finish(int code) {
        this.finish = code;
        this.row = -1;
        changed();
    }

    private void changed() {
        method_5431();
        if (field_11863 != null && !field_11863.method_8608()) {
            field_11863.method_8413(field_11867, method_11010(), method_11010(), 2);
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        player = input.getStringOr("player", "");
        seed = input.getLongOr("seed", 0L);
        row = input.getIntOr("row", -1);
        width = input.getIntOr("width", 0);
        rowStart = input.getLongOr("row_start", 0L);
        finish = input.getIntOr("finish", 0);
        int[] l = input.getIntArray("lefts").orElse(new int[0]);
        int[] w = input.getIntArray("widths").orElse(new int[0]);
        Arrays.fill(lefts, 0);
        Arrays.fill(widths, 0);
        System.arraycopy(l, 0, lefts, 0, Math.min(l.length, lefts.length));
        System.arraycopy(w, 0, widths, 0, Math.min(w.length, widths.length));
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putString("player", player);
        output.putLong("seed", seed);
        output.putInt("row", row);
        output.putInt("width", width);
        output.putLong("row_start", rowStart);
        output.putInt("finish", finish);
        output.putIntArray("lefts", lefts);
        output.putIntArray("widths", widths);
    }

    public class_2596<class_2602> method_38235() {
        return class_2622.method_38585(this);
    }

    public class_2487 method_16887() {
        return method_38244();
    }
}
