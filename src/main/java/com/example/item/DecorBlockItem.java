package com.example.item;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2561;

import org.jetbrains.annotations.Nullable;

/**
 * The item of every decor block. The variants of one set (all neon tube colours, all carpet
 * styles, ...) share a family, and with it one tooltip line.
 */
public class DecorBlockItem extends class_1747 {
    private final String family;

    public DecorBlockItem(class_2248 block, class_1792.class_1793 settings, String family) {
        super(block, settings);
        this.family = family;
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        tooltip.add(class_2561.method_43471("minigamesarcade.decor." + family + ".tooltip").method_27692(class_124.field_1080));
    }
}
