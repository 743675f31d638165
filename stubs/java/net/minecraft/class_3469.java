/* Stand-in for the host: Minecraft 1.20.1's stat.StatHandler (intermediary class_3469). Not the real game. */
package net.minecraft;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

/** A player's statistics, kept in memory. */
public class class_3469 {
    protected final Object2IntMap<class_3445<?>> field_15431 = new Object2IntOpenHashMap<>();

    public void method_15022(class_1657 player, class_3445<?> stat, int value) {
        method_15023(player, stat, (int) Math.min((long) method_15025(stat) + value, Integer.MAX_VALUE));
    }

    public void method_15023(class_1657 player, class_3445<?> stat, int value) { field_15431.put(stat, value); }

    public int method_15025(class_3445<?> stat) { return field_15431.getInt(stat); }
}
