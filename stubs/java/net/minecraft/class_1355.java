/* Stand-in for the host: Minecraft 1.20.1's entity.ai.goal.GoalSelector (intermediary class_1355). Not the real game. */
package net.minecraft;

import java.util.Map;
import java.util.TreeMap;
import java.util.ArrayList;
import java.util.List;

/** Goals by priority; ticking only runs goals that say they can start (none in the stand-in). */
public class class_1355 {
    /** Goals by priority, for tests. */
    public final Map<Integer, List<class_1352>> goals = new TreeMap<>();

    public void method_6277(int priority, class_1352 goal) {
        goals.computeIfAbsent(priority, p -> new ArrayList<>()).add(goal);
    }

    public void method_6275() {
        for (List<class_1352> list : goals.values())
            for (class_1352 goal : list)
                if (goal.method_6264()) goal.method_6268();
    }
}
