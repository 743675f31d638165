package com.example.item;

import com.example.compat.Interact;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;

import org.jetbrains.annotations.Nullable;

/** The arcade guide. Opens its screen when used (client side). */
public class ArcadeGuideItem extends class_1792 {
    /** Opens the guide screen. Set from client code, so this item never touches a client class directly. */
    public static Runnable openScreen;

    public ArcadeGuideItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        // Without a client, or before client code sets openScreen, nothing opens, but the use
        // still reports success.
        if (world.method_8608() && ArcadeGuideItem.openScreen != null) ArcadeGuideItem.openScreen.run();
        return Interact.holder(class_1269.field_5812, user.method_5998(hand));
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        // A single fixed tooltip line, greyed out, that is the same for every stack.
        tooltip.add(class_2561.method_43471("item.minigamesarcade.arcade_guide.tooltip").method_27692(class_124.field_1080));
    }
}
