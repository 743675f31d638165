/* Stand-in for the host: Minecraft 1.20.1's advancement.AdvancementProgress (intermediary class_167). Not the real game. */
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** A player's progress on one advancement: one criterion progress per criterion name. */
public class class_167 {
    private final Map<String, class_178> field_1160 = new LinkedHashMap<>();
    private String[][] field_1161 = new String[0][];

    public void method_727(Map<String, ?> criteria, String[][] requirements) {
        field_1160.keySet().retainAll(criteria.keySet());
        for (String name : criteria.keySet()) {
            field_1160.computeIfAbsent(name, n -> new class_178());
        }
        field_1161 = requirements;
    }

    public boolean method_740() {
        if (field_1161.length == 0) {
            return false;
        }
        for (String[] group : field_1161) {
            boolean any = false;
            for (String name : group) {
                class_178 c = field_1160.get(name);
                any |= c != null && c.method_784();
            }
            if (!any) {
                return false;
            }
        }
        return true;
    }

    public boolean method_743(String name) {
        class_178 c = field_1160.get(name);
        if (c == null || c.method_784()) {
            return false;
        }
        c.method_789();
        return true;
    }

    public class_178 method_737(String name) {
        return field_1160.get(name);
    }
}
