package com.example.prize;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;

import org.jetbrains.annotations.Nullable;

/**
 * Base of the novelty prizes: each shows a one-line description from its lang key plus
 * {@code .desc}, as the pet rock does.
 */
public class NoveltyItem extends class_1792 {
    public NoveltyItem(class_1792.class_1793 p) {
        super(p);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        tooltip.add(class_2561.method_43471(method_7876() + ".desc").method_27695(class_124.field_1080, class_124.field_1056));
    }
}
