/*
 * A block item for a plush that also declares the head as its equipment slot, so it can be worn.
 * It adds one styled tooltip line only when a key was given.
 */
package com.example.item;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1304;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_5151;

import org.jetbrains.annotations.Nullable;

public class PlushItem extends class_1747 implements class_5151 {
    /**
     * Null means the item shows no tooltip line.
     */
    @Nullable
    private final String tooltipKey;

    public PlushItem(class_2248 block, class_1792.class_1793 settings, @Nullable String tooltipKey) {
        super(block, settings);
        this.tooltipKey = tooltipKey;
    }

    @Override
    public class_1304 method_7685() {
        // The head slot is where the plush is worn when equipped.
        return class_1304.field_6169;
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        if (tooltipKey != null) {
            tooltip.add(class_2561.method_43471(tooltipKey).method_27695(class_124.field_1076, class_124.field_1056));
        }
    }
}
