package com.example.block.entity;

import com.example.ModBlockEntities;
import com.example.arcade.ArcadeEconomy;
import com.example.arcade.ClawStock;
import com.example.compat.CompatBlockEntity;
import com.example.compat.ValueInput;
import com.example.compat.ValueOutput;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;

/**
 * Lower half of a claw machine: the prizes lying in its pit and when it was emptied, so it can sell
 * out and restock later (see {@link ClawStock}).
 */
public class ClawMachineBlockEntity extends CompatBlockEntity {
    /**
     * One prize in the pit: its {@link ArcadeEconomy.ClawPrize#id() id} and where it lies, in pit
     * units (x 0..100, z 0..60).
     */
    public record Entry(String prize, float x, float z) {
        /** Index into {@link ArcadeEconomy#clawPrizes()}, or -1 when the prize no longer exists. */
        public int prizeIndex() {
            List<ArcadeEconomy.ClawPrize> prizes = ArcadeEconomy.clawPrizes();
            for (int i = 0; i < prizes.size(); i++) {
                if (prizes.get(i).id().equals(prize)) return i;
            }
            return -1;
        }
    }

    private final List<Entry> stock = new ArrayList<>();
    /** Whether the pit was ever filled; a new machine stocks itself on first use. */
    private boolean stocked;
    /** Game time the last prize left the pit; restocking waits from here. */
    private long emptiedAt;

    public ClawMachineBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.CLAW_MACHINE, pos, state);
    }

    /** Refills an emptied pit once its restock delay has passed. */
    public static void serverTick(class_1937 level, class_2338 pos, class_2680 state, ClawMachineBlockEntity be) {
        if (level.method_8510() % 100 == 0) ClawStock.ensureStocked(be, level.method_8510());
    }

    /** The pit in order; indices are the ones {@link #move} and {@link #remove} take. */
    public List<Entry> stock() {
        return Collections.unmodifiableList(stock);
    }

    public boolean stocked() {
        return stocked;
    }

    public long emptiedAt() {
        return emptiedAt;
    }

    /** True when no prize the claw can take is left. */
    public boolean soldOut() {
        for (Entry e : stock) {
            if (e.prizeIndex() >= 0) return false;
        }
        return true;
    }

    /** Three ints a usable prize: index, x × 10, z × 10 (the open_claw and claw_result format). */
    public List<Integer> layout() {
        List<Integer> out = new ArrayList<>();
        for (Entry e : stock) {
            int idx = e.prizeIndex();
            if (idx < 0) continue;
            out.add(idx);
            out.add(Math.round(e.x() * 10));
            out.add(Math.round(e.z() * 10));
        }
        return out;
    }

    /** Replaces the pit's contents (a restock). */
    public void setStock(List<Entry> entries) {
        stock.clear();
        stock.addAll(entries);
        stocked = true;
        changed();
    }

    /** A slipped prize lands elsewhere; it keeps its place in the list. */
    public void move(int index, float x, float z) {
        Entry e = stock.get(index);
        stock.set(index, new Entry(e.prize(), x, z));
        changed();
    }

    /** A won prize leaves the pit; the last one out starts the restock delay. */
    public void remove(int index, long gameTime) {
        stock.remove(index);
        if (soldOut()) emptiedAt = gameTime;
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
        stocked = input.getBooleanOr("stocked", false);
        emptiedAt = input.getLongOr("emptied_at", 0L);
        stock.clear();
        class_2499 list = input.tag().method_10554("stock", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 t = list.method_10602(i);
            stock.add(new Entry(t.method_10558("prize"), t.method_10583("x"), t.method_10583("z")));
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putBoolean("stocked", stocked);
        output.putLong("emptied_at", emptiedAt);
        class_2499 list = new class_2499();
        for (Entry e : stock) {
            class_2487 t = new class_2487();
            t.method_10582("prize", e.prize());
            t.method_10548("x", e.x());
            t.method_10548("z", e.z());
            list.add(t);
        }
        output.tag().method_10566("stock", list);
    }

    public class_2596<class_2602> method_38235() {
        return class_2622.method_38585(this);
    }

    public class_2487 method_16887() {
        return method_38244();
    }
}
