/*
 * Holds a hamster as an item stack whose components store the packed look, the wins and an
 * optional custom name. Using the stack on a block turns it back into a tamed HamsterEntity. stack
 * and setLook write those components and derive a dye color from the fur. peek reads the look
 * without changing anything, while look rolls and stores a random fur when none is present. The
 * entity, the cage and this item's placement all build and read stacks through these helpers.
 */
package com.example.hamster;

import com.example.compat.item.DataComponents;
import com.example.compat.item.DyedItemColor;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

/**
 * A hamster in item form.
 */
public class HamsterItem extends class_1792 {
    public HamsterItem(class_1792.class_1793 properties) {
        super(properties);
    }

    /**
     * Creates a hamster stack with the given look, name and win count.
     */
    public static class_1799 stack(HamsterLook look, @Nullable class_2561 name, int wins) {
        class_1799 stack = new class_1799(ModHamsters.HAMSTER_ITEM);
        // Zero wins adds no component; readers fall back to 0 with getOrDefault, so the count
        // reads back the same.
        if (wins > 0) stack.set(ModHamsters.WINS, wins);
        setLook(stack, look);
        if (name != null) stack.set(DataComponents.CUSTOM_NAME, name);
        return stack;
    }

    public static void setLook(class_1799 stack, HamsterLook look) {
        stack.set(ModHamsters.LOOK, look.pack());
        // The mask keeps the low 24 bits and drops the top byte, so 0xFF8A5A2B becomes 0x8A5A2B.
        stack.set(DataComponents.DYED_COLOR, new DyedItemColor(HamsterLook.FUR_BODY[look.fur()] & 0xffffff, false));
    }

    @Nullable
    public static HamsterLook peek(class_1799 stack) {
        Integer packed = stack.get(ModHamsters.LOOK);
        // Null means the stack was never given a look, which the tooltip shows as a mystery line.
        return packed == null ? null : HamsterLook.unpack(packed);
    }

    /**
     * The look stored on the stack; if there is none, a random fur is rolled and stored.
     */
    public static HamsterLook look(class_1799 stack, class_5819 random) {
        HamsterLook look = peek(stack);
        if (look == null) {
            look = HamsterLook.randomFur(random);
            // Writing the rolled look back makes later calls on the same stack return the same
            // fur.
            setLook(stack, look);
        }
        return look;
    }

    public class_1269 method_7884(class_1838 context) {
        class_1937 compatLevel = context.method_8045();
        class_1657 player = context.method_8036();
        if (player == null) return class_1269.field_5811;
        // On the client the use succeeds without effect; spawning happens on the server.
        if (!(compatLevel instanceof class_3218 level)) return class_1269.field_5812;

        class_1799 stack = context.method_8041();
        // The spawn block is the one next to the clicked face: clicking the top of (10, 64, -3)
        // gives (10, 65, -3).
        class_2338 at = context.method_8037().method_10093(context.method_8038());

        HamsterEntity hamster = ModHamsters.HAMSTER.method_5883(level);
        // If creation yields null, nothing spawns and the stack is kept.
        if (hamster == null) return class_1269.field_5814;
        // Centres it in the block, e.g. (10.5, 65, -2.5), and turns it 180 degrees from the
        // player's yaw so it faces them.
        hamster.method_5808(at.method_10263() + 0.5, at.method_10264(), at.method_10260() + 0.5, player.method_36454() + 180f, 0);
        hamster.setLook(look(stack, level.method_8409()));
        hamster.setWins(stack.getOrDefault(ModHamsters.WINS, 0));
        hamster.method_6170(player);
        hamster.method_5971();
        class_2561 name = stack.get(DataComponents.CUSTOM_NAME);
        if (name != null) hamster.method_5665(name);
        level.method_8649(hamster);
        level.method_8396(
                null, at,
                class_3417.field_14693, class_3419.field_15254,
                0.8f, 1.6f
        );
        // One item is used up only after the hamster has been added to the level.
        stack.method_7934(1);
        return class_1269.field_5812;
    }

    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        HamsterLook look = peek(stack);
        if (look == null) {
            tooltip.add(class_2561.method_43471("item.minigamesarcade.hamster.mystery").method_27692(class_124.field_1076));
        } else {
            tooltip.add(class_2561.method_43469("item.minigamesarcade.hamster.fur", class_2561.method_43471("minigamesarcade.hamster.fur." + HamsterLook.FURS[look.fur()])).method_27692(class_124.field_1065));
            if (look.hat() > 0) {
                tooltip.add(class_2561.method_43469("item.minigamesarcade.hamster.wearing", class_2561.method_43471(ModHamsters.HATS[look.hat()].method_7876())).method_27692(class_124.field_1075));
            }
            if (look.outfit() > 0) {
                tooltip.add(class_2561.method_43469("item.minigamesarcade.hamster.wearing", class_2561.method_43471(ModHamsters.OUTFITS[look.outfit()].method_7876())).method_27692(class_124.field_1075));
            }
        }
        int wins = stack.getOrDefault(ModHamsters.WINS, 0);
        // Stacks with no wins component show no wins line.
        if (wins > 0) {
            tooltip.add(class_2561.method_43469("item.minigamesarcade.hamster.wins", wins).method_27692(class_124.field_1054));
        }
        tooltip.add(class_2561.method_43471("item.minigamesarcade.hamster.tooltip1").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("item.minigamesarcade.hamster.tooltip2").method_27692(class_124.field_1080));
    }
}
