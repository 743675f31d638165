/*
 * Defines the brush item, which only adds a tooltip here; HamsterEntity recognises it by item and
 * cycles the fur when an owner uses it.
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
 * It's a brush for hamsters. You can change their coat color!
 */
public class HamsterBrushItem extends class_1792 {
    public HamsterBrushItem(class_1792.class_1793 properties) {
        super(properties);
    }

    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        tooltip.add(class_2561.method_43471("item.minigamesarcade.hamster_brush.tooltip1").method_27692(class_124.field_1080));
        // The second line is given the number of fur entries, so the count it shows follows
        // HamsterLook.FURS.
        tooltip.add(class_2561.method_43469("item.minigamesarcade.hamster_brush.tooltip2", HamsterLook.FURS.length).method_27692(class_124.field_1063));
    }
}
