package com.example.block.entity;

import com.example.ModBlockEntities;
import com.example.compat.CompatBlockEntity;
import com.example.compat.ValueInput;
import com.example.compat.ValueOutput;

import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_2487;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;

/**
 * The prizes shown on a prize shelf, one item per spot. Saved with the chunk and sent to clients
 * so the shelf can draw them; they drop when the shelf is broken.
 */
public class PrizeShelfBlockEntity extends CompatBlockEntity {
    /** Two tiers of two spots. */
    public static final int SLOTS = 4;

    private final class_2371<class_1799> items = class_2371.method_10213(SLOTS, class_1799.field_8037);

    public PrizeShelfBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.PRIZE_SHELF, pos, state);
    }

    public class_1799 stack(int slot) {
        return items.get(slot);
    }

    public void put(int slot, class_1799 stack) {
        items.set(slot, stack);
        changed();
    }

    /** Empties the spot and returns what was there. */
    public class_1799 take(int slot) {
        class_1799 taken = items.set(slot, class_1799.field_8037);
        changed();
        return taken;
    }

    private void changed() {
        method_5431();
        if (field_11863 != null) {
            field_11863.method_8413(field_11867, method_11010(), method_11010(), 3);
        }
    }

    @Override
    public void preRemoveSideEffects(class_2338 pos, class_2680 state) {
        if (field_11863 == null || field_11863.method_8608()) return;
        for (int i = 0; i < SLOTS; i++) {
            // Cleared as it drops, so a second call drops nothing.
            class_2248.method_9577(field_11863, pos, items.set(i, class_1799.field_8037));
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        for (int i = 0; i < SLOTS; i++) {
            items.set(i, input.read("item" + i, class_1799.field_24671).orElse(class_1799.field_8037));
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        for (int i = 0; i < SLOTS; i++) {
            if (!items.get(i).method_7960()) {
                output.store("item" + i, class_1799.field_24671, items.get(i));
            }
        }
    }

    public class_2596<class_2602> method_38235() {
        return class_2622.method_38585(this);
    }

    public class_2487 method_16887() {
        return method_38244();
    }
}
