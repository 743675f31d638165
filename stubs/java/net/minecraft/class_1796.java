/* Stand-in for the host: Minecraft 1.20.1's entity.player.ItemCooldownManager (intermediary class_1796). Not the real game. */
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Per-item cooldowns, counted in player ticks. */
public class class_1796 {
    /** Ticks left per item, for tests. */
    public final Map<class_1792, Integer> field_8024 = new HashMap<>();

    public boolean method_7904(class_1792 item) { return field_8024.containsKey(item); }
    public void method_7906(class_1792 item, int duration) { field_8024.put(item, duration); }

    public void method_7903() {
        field_8024.replaceAll((item, ticks) -> ticks - 1);
        field_8024.values().removeIf(ticks -> ticks <= 0);
    }
}
