package com.example.block.entity;

import com.example.ModBlockEntities;
import com.example.compat.CompatBlockEntity;
import com.example.compat.ValueInput;
import com.example.compat.ValueOutput;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;

/**
 * A neon sign's two lines of text and its colour (an index into {@code NeonPalette}). Saved with
 * the chunk and sent to clients so the sign can be drawn.
 */
public class NeonSignBlockEntity extends CompatBlockEntity {
    private String line1 = "";
    private String line2 = "";
    private int color;

    public NeonSignBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.NEON_SIGN, pos, state);
    }

    /** Line 0 or line 1. */
    public String line(int index) {
        return index == 0 ? line1 : line2;
    }

    public int color() {
        return color;
    }

    /** Replaces the text and colour; the caller has already checked the colour range. */
    public void set(String line1, String line2, int color) {
        this.line1 = line1;
        this.line2 = line2;
        this.color = color;
        method_5431();
        // Resends the block entity data, so nearby clients redraw the new text.
        if (field_11863 != null) {
            field_11863.method_8413(field_11867, method_11010(), method_11010(), 3);
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        line1 = input.getStringOr("line1", "");
        line2 = input.getStringOr("line2", "");
        color = input.getIntOr("color", 0);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putString("line1", line1);
        output.putString("line2", line2);
        output.putInt("color", color);
    }

    public class_2596<class_2602> method_38235() {
        return class_2622.method_38585(this);
    }

    public class_2487 method_16887() {
        return method_38244();
    }
}
