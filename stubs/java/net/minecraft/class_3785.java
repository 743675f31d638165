/* Stand-in for the host: Minecraft 1.20.1's structure.pool.StructurePool (intermediary class_3785). Not the real game. */
package net.minecraft;

import com.mojang.datafixers.util.Pair;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

/** A template pool: weighted elements, and the list with each element repeated by its weight. */
public class class_3785 {
    public ObjectArrayList<class_3784> field_16680 = new ObjectArrayList<>();
    public List<Pair<class_3784, Integer>> field_16864;

    /** Stand-in shape: no fallback pool or projection. */
    public class_3785(List<Pair<class_3784, Integer>> elementCounts) {
        this.field_16864 = elementCounts;
        for (Pair<class_3784, Integer> p : elementCounts) {
            for (int i = 0; i < p.getSecond(); i++) {
                field_16680.add(p.getFirst());
            }
        }
    }
}
