/*
 * An item that carries one fixed CabinetSkin, which other code reads through skin(), and adds a
 * single styled tooltip line.
 */
package com.example.item;

import com.example.block.CabinetSkin;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;

import org.jetbrains.annotations.Nullable;

/** A cabinet-cladding item that carries one {@link CabinetSkin}. */
public class CabinetSkinItem extends class_1792 {
    /**
     * Set once in the constructor, so every stack of this item carries the same skin.
     */
    private final CabinetSkin skin;

    public CabinetSkinItem(CabinetSkin skin, class_1792.class_1793 settings) {
        super(settings);
        this.skin = skin;
    }

    public CabinetSkin skin() {
        return skin;
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        // The tooltip line is the same for every skin.
        tooltip.add(class_2561.method_43471("minigamesarcade.skin.tooltip").method_27692(class_124.field_1080));
    }
}
