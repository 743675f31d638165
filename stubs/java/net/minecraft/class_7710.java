/* Stand-in for the host: Minecraft 1.20.1's recipe.book.CraftingRecipeCategory (intermediary class_7710). Not the real game. */
package net.minecraft;

/** Recipe book category of a crafting recipe. */
public enum class_7710 {
    field_40248("building"),
    field_40249("redstone"),
    field_40250("equipment"),
    field_40251("misc");

    private final String field_40253;

    class_7710(String id) {
        this.field_40253 = id;
    }

    /** Host-only: the category with this JSON id, or misc. */
    public static class_7710 byId(String id) {
        for (class_7710 c : values()) {
            if (c.field_40253.equals(id)) {
                return c;
            }
        }
        return field_40251;
    }
}
