/*
 * An edible item that, once the normal finish-eating result is computed, has the server ask
 * GumballNetworking to blow a bubble in this item's rgb colour. The color string only builds the
 * translation keys for the flavour and effect tooltip lines.
 */
package com.example.item;

import com.example.network.GumballNetworking;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

/** A coloured gumball: eating it blows a bubble in its colour. */
public class GumballItem extends class_1792 {
    /**
     * Forms part of the tooltip keys, e.g. "red" gives item.minigamesarcade.gumball_red.flavour.
     */
    private final String color;
    private final int rgb;

    public GumballItem(class_1792.class_1793 settings, String color, int rgb) {
        super(settings);
        this.color = color;
        this.rgb = rgb;
    }

    /** The gumball's packed RGB colour. */
    public int rgb() {
        return rgb;
    }

    @Override
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
        // The base call runs first, keeping the usual eating behaviour and the stack it returns.
        class_1799 result = super.method_7861(stack, world, user);
        // A non-player eater is passed with a null player argument.
        if (!world.method_8608()) GumballNetworking.blowBubble(user, rgb,
                user instanceof class_3222 sp ? sp : null);
        return result;
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        // The flavour line combines two styles; the effect line below uses one.
        tooltip.add(class_2561.method_43471("item.minigamesarcade.gumball_" + color + ".flavour").method_27695(class_124.field_1076, class_124.field_1056));
        tooltip.add(class_2561.method_43471("item.minigamesarcade.gumball_" + color + ".effect").method_27692(class_124.field_1080));
    }
}
