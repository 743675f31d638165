/* Stand-in for the host: Minecraft 1.20.1's recipe.CraftingRecipe (intermediary class_3955). Not the real game. */
package net.minecraft;

/** A crafting-table recipe. */
public interface class_3955 extends class_1860<Object> {
    class_7710 method_45441();
}
