/* Stand-in for the host: Minecraft 1.20.1's recipe.ShapelessRecipe (intermediary class_1867). Not the real game. */
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

/** A shapeless crafting recipe: ingredients in any order give the output. */
public class class_1867 implements class_3955 {
    final class_2960 field_9048;
    final String field_9049;
    final class_7710 field_40257;
    final class_1799 field_9050;
    final class_2371<class_1856> field_9047;

    public class_1867(class_2960 id, String group, class_7710 category, class_1799 output, class_2371<class_1856> input) {
        this.field_9048 = id;
        this.field_9049 = group;
        this.field_40257 = category;
        this.field_9050 = output;
        this.field_9047 = input;
    }

    @Override
    public class_2960 method_8114() {
        return field_9048;
    }

    @Override
    public class_1865<?> method_8119() {
        return class_1865.field_9031;
    }

    @Override
    public String method_8112() {
        return field_9049;
    }

    @Override
    public class_7710 method_45441() {
        return field_40257;
    }

    @Override
    public class_1799 method_8110(class_5455 registryManager) {
        return field_9050;
    }

    @Override
    public class_2371<class_1856> method_8117() {
        return field_9047;
    }

    /** The shapeless serializer: JSON {"group", "category", "ingredients": [{"item"}...], "result": {"item", "count"}}. */
    public static class class_1868 implements class_1865<class_1867> {
        @Override
        public class_1867 method_8121(class_2960 id, JsonObject json) {
            String group = json.has("group") ? json.get("group").getAsString() : "";
            class_7710 category = class_7710.byId(json.has("category") ? json.get("category").getAsString() : "misc");
            class_2371<class_1856> ingredients = class_2371.method_10211();
            for (JsonElement e : json.getAsJsonArray("ingredients")) {
                class_1856 ingredient = class_1856.method_8102(e, false);
                if (!ingredient.method_8103()) {
                    ingredients.add(ingredient);
                }
            }
            // Only an empty ingredient list is rejected in this stub; Minecraft's shapeless
            // serializer also throws a JsonParseException when more than nine ingredients remain.
            if (ingredients.isEmpty()) {
                throw new JsonParseException("No ingredients for shapeless recipe");
            }
            JsonObject result = json.getAsJsonObject("result");
            class_1792 item = class_7923.field_41178.method_10223(new class_2960(result.get("item").getAsString()));
            int count = result.has("count") ? result.get("count").getAsInt() : 1;
            return new class_1867(id, group, category, new class_1799(item, count), ingredients);
        }

        @Override
        public class_1867 method_8122(class_2960 id, class_2540 buf) {
            String group = buf.method_19772();
            class_7710 category = class_7710.values()[buf.method_10816()];
            int size = buf.method_10816();
            class_2371<class_1856> ingredients = class_2371.method_10211();
            for (int i = 0; i < size; i++) {
                ingredients.add(class_1856.method_8086(buf));
            }
            return new class_1867(id, group, category, buf.method_10819(), ingredients);
        }

        @Override
        public void method_8124(class_2540 buf, class_1867 recipe) {
            buf.method_10814(recipe.field_9049);
            buf.method_10804(recipe.field_40257.ordinal());
            buf.method_10804(recipe.field_9047.size());
            for (class_1856 ingredient : recipe.field_9047) {
                ingredient.method_8088(buf);
            }
            buf.method_10793(recipe.field_9050);
        }
    }
}
