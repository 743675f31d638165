/* Stand-in for the host: Minecraft 1.20.1's advancement.PlayerAdvancementTracker (intermediary class_2985). Not the real game. */
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** One player's advancement progress, kept in memory. */
public class class_2985 {
    private final Map<class_161, class_167> field_41735 = new LinkedHashMap<>();

    /** Stand-in shape: no data fixer, player manager or file. */
    public class_2985(class_3222 owner) {
    }

    public class_167 method_12882(class_161 advancement) {
        return field_41735.computeIfAbsent(advancement, a -> {
            class_167 p = new class_167();
            Map<String, Object> criteria = new LinkedHashMap<>();
            for (String[] group : a.method_680()) {
                for (String name : group) {
                    criteria.put(name, name);
                }
            }
            p.method_727(criteria, a.method_680());
            return p;
        });
    }

    public boolean method_12878(class_161 advancement, String criterionName) {
        return method_12882(advancement).method_743(criterionName);
    }
}
