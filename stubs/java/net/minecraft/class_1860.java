/* Stand-in for the host: Minecraft 1.20.1's recipe.Recipe (intermediary class_1860). Not the real game. */
package net.minecraft;

/** A recipe (the inventory type parameter is left unbounded in the stand-in: crafting inventories are not stood in). */
public interface class_1860<C> {
    class_1799 method_8110(class_5455 registryManager);

    class_2960 method_8114();

    class_1865<?> method_8119();

    default String method_8112() {
        return "";
    }

    default class_2371<class_1856> method_8117() {
        return class_2371.method_10211();
    }
}
