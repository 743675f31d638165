/*
 * A block item whose only change is a five-line tooltip; each line is a translation key with its
 * own style, and only the hype line takes arguments.
 */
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

/** The mini jukebox block item; its tooltip describes the party, hype, dance, controls and redstone features. */
public class MiniJukeboxItem extends class_1747 {
    public MiniJukeboxItem(class_2248 block, class_1792.class_1793 settings) {
        super(block, settings);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        // The party line combines two styles.
        tooltip.add(class_2561.method_43471("minigamesarcade.jukebox.tooltip.party").method_27695(class_124.field_1076, class_124.field_1067));
        // The hype line's two placeholders are filled with 12 and 15.
        tooltip.add(class_2561.method_43469("minigamesarcade.jukebox.tooltip.hype",
                12, 15).method_27692(class_124.field_1075));
        // The dance line shares the hype line's style.
        tooltip.add(class_2561.method_43471("minigamesarcade.jukebox.tooltip.dance").method_27692(class_124.field_1075));
        tooltip.add(class_2561.method_43471("minigamesarcade.jukebox.tooltip.controls").method_27692(class_124.field_1080));
        // The controls and redstone lines each use their own style, separate from the lines above.
        tooltip.add(class_2561.method_43471("minigamesarcade.jukebox.tooltip.redstone").method_27692(class_124.field_1063));
    }
}
