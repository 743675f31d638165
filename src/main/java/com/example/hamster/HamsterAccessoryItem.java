/*
 * Defines a wearable hamster item with two fixed values: whether it fills the hat slot or the
 * outfit slot, and its index in that slot's item array. HamsterEntity reads both when dressing a
 * hamster.
 */
package com.example.hamster;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;

import org.jetbrains.annotations.Nullable;

/**
 * A hat or an outfit for a {@link HamsterEntity}.
 */
public class HamsterAccessoryItem extends class_1792 {

    private final boolean hat;
    /**
     * Position in ModHamsters.HATS or ModHamsters.OUTFITS. HamsterEntity stores it in the look,
     * where 0 in a slot is treated as nothing to remove.
     */
    private final int index;

    public HamsterAccessoryItem(class_1792.class_1793 properties, boolean hat, int index) {
        super(properties);
        this.hat = hat;
        this.index = index;
    }

    public boolean hat() {
        return hat;
    }

    public int index() {
        return index;
    }

    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        tooltip.add(class_2561.method_43471("item.minigamesarcade.hamster_accessory.tooltip1").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("item.minigamesarcade.hamster_accessory.tooltip2").method_27692(class_124.field_1063));
    }
}
