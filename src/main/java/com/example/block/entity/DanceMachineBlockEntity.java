package com.example.block.entity;

import com.example.ModBlockEntities;
import com.example.compat.CompatBlockEntity;
import com.example.compat.ValueInput;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;

/**
 * The dance pad's block entity. It knows who is dancing, so clients can show the machine as in
 * use; the session itself lives in {@link com.example.arcade.DanceManager}.
 */
public class DanceMachineBlockEntity extends CompatBlockEntity {
    private String dancer = "";

    public DanceMachineBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.DANCE_MACHINE, pos, state);
    }

    /** The dancing player's name, empty when the pad is free. */
    public String dancer() {
        return dancer;
    }

    /** Sets (or clears with "") the dancer and tells nearby clients. */
    public void setDancer(String name) {
        if (dancer.equals(name)) return;
        dancer = name;
        if (field_11863 != null && !field_11863.method_8608()) {
            field_11863.method_8413(field_11867, method_11010(), method_11010(), 2);
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Only the client copy carries the dancer; a pad loaded from disk is free.
        dancer = input.getStringOr("dancer", "");
    }

    public class_2596<class_2602> method_38235() {
        return class_2622.method_38585(this);
    }

    /** The dancer rides only in the client sync, not in the saved chunk. */
    public class_2487 method_16887() {
        class_2487 tag = method_38244();
        tag.method_10582("dancer", dancer);
        return tag;
    }
}
