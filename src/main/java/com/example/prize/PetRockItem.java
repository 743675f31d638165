/*
 * Item form of the pet rock. The first time an unnamed stack ticks in a server inventory, it gets
 * a random name from NAMES. Its tooltip shows a description and a mood based on the clock, and
 * using it sends out particles, a sound and an action-bar message with the stack's name, then
 * starts a cooldown. The mood depends only on the current time and the name text, so rocks with
 * the same name share a mood at any moment.
 */
package com.example.prize;

import com.example.compat.Interact;
import com.example.compat.item.DataComponents;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5250;

import org.jetbrains.annotations.Nullable;

public class PetRockItem extends class_1747 {
    public static final String[] NAMES = {
            "Gneiss Guy", "Rocky", "Dwayne", "Pebbles", "Sir Stoney", "Cobble Bob",
            "Boulder Dash", "Shale O'Neal", "Marble Lous", "Gravelle", "Rock Lobster",
            "Slate Expectations", "Igneous Ignatius", "Pumice Pal", "Basalt Benny",
            "Flint Eastwood"
    };
    /**
     * mood() picks one of the translation keys ending in .mood.0 through .mood.11.
     */
    private static final int MOODS = 12;
    /**
     * 20 * 60 * 1000 ms, so the mood index moves on once every 20 minutes of wall-clock time.
     */
    private static final long MOOD_MS = 20 * 60 * 1000L;

    public PetRockItem(class_2248 block, class_1792.class_1793 properties) {
        super(block, properties);
    }

    // The mood changes every MOOD_MS and is offset per name so differently named rocks differ
    public static class_5250 mood(@Nullable class_2561 name) {
        int seed = name != null ? name.getString().hashCode() : 0;
        // The sum is taken as a long and floorMod keeps the result in 0..11 even for a negative
        // hash. For example, interval count 100 with seed -5 gives floorMod(95, 12) = 11.
        int mood = (int) Math.floorMod(System.currentTimeMillis() / MOOD_MS + seed, (long) MOODS);
        return class_2561.method_43471("item.minigamesarcade.pet_rock.mood." + mood);
    }

    public void method_7888(class_1799 stack, class_1937 world, class_1297 owner, int slot, boolean selected) {
        // Names are only assigned on the server, so a client never picks its own random name.
        if (!(world instanceof class_3218 level)) return;
        // Stacks that already carry a name, including renamed ones, keep it.
        if (!stack.has(DataComponents.CUSTOM_NAME)) {
            String name = NAMES[level.method_8409().method_43048(NAMES.length)];
            // Italics are switched off so the generated name looks like a plain item name rather
            // than a player rename.
            stack.set(DataComponents.CUSTOM_NAME, class_2561.method_43470(name)
                    .method_27694(s -> s.method_10978(false)));
        }
    }

    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 flag) {
        tooltip.add(class_2561.method_43471(method_7876() + ".desc").method_27695(class_124.field_1080, class_124.field_1056));
        // The mood is seeded from the same custom-name component, so it matches mood() for that
        // name. An unnamed stack uses seed 0.
        tooltip.add(class_2561.method_43469("item.minigamesarcade.pet_rock.feeling",
                mood(stack.get(DataComponents.CUSTOM_NAME)).method_27692(class_124.field_1075)).method_27692(class_124.field_1080));
    }

    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        if (level instanceof class_3218 server && player instanceof class_3222 sp) {
            class_243 look = player.method_5720();
            server.method_14199(class_2398.field_11201, player.method_23317() + look.field_1352 * 0.6,
                    player.method_23320() - 0.3, player.method_23321() + look.field_1350 * 0.6,
                    2, 0.15, 0.1, 0.15, 0.0);
            server.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                    class_3417.field_14658, class_3419.field_15248, 0.5f, 1.5f);
            sp.method_7353(class_2561.method_43469("item.minigamesarcade.pet_rock.petted", stack.method_7964())
                    .method_27692(class_124.field_1075), true);
            // The 20-tick cooldown is set on the item type, so it covers every pet rock stack the
            // player holds. It is only applied on the server side.
            player.method_7357().method_7906(stack.method_7909(), 20);
        }
        // Both sides report success with whatever stack is now in the hand.
        return Interact.holder(class_1269.field_5812, player.method_5998(hand));
    }
}
