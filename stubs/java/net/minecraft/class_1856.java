/* Stand-in for the host: Minecraft 1.20.1's recipe.Ingredient (intermediary class_1856). Not the real game. */
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** A recipe input: the item stacks that match it (item entries only; tags are not supported by the stand-in). */
public class class_1856 implements Predicate<class_1799> {
    public static final class_1856 field_9017 = new class_1856(new class_1799[0]);
    private final class_1799[] field_9018;

    private class_1856(class_1799[] matchingStacks) {
        this.field_9018 = matchingStacks;
    }

    public boolean method_8103() {
        return field_9018.length == 0;
    }

    @Override
    public boolean test(class_1799 stack) {
        if (stack == null) {
            return false;
        }
        if (method_8103()) {
            return stack.method_7960();
        }
        for (class_1799 s : field_9018) {
            if (s.method_7909() == stack.method_7909()) {
                return true;
            }
        }
        return false;
    }

    public static class_1856 method_8101(class_1799... stacks) {
        // Stacks are kept exactly as given, empty ones included, unlike Minecraft's ofStacks,
        // which drops empty stacks first; so a single empty stack gives a non-empty ingredient
        // here but the EMPTY ingredient in the game.
        return stacks.length == 0 ? field_9017 : new class_1856(stacks.clone());
    }

    public static class_1856 method_8102(JsonElement json, boolean allowEmpty) {
        List<class_1799> stacks = new ArrayList<>();
        for (JsonElement e : json.isJsonArray() ? json.getAsJsonArray() : List.of(json)) {
            JsonObject o = e.getAsJsonObject();
            if (!o.has("item")) {
                throw new JsonParseException("The stand-in reads only item ingredients: " + o);
            }
            class_1792 item = class_7923.field_41178.method_10223(new class_2960(o.get("item").getAsString()));
            if (item == class_1802.field_8162) {
                throw new JsonParseException("Unknown or empty item in ingredient " + o);
            }
            stacks.add(new class_1799(item));
        }
        if (stacks.isEmpty() && !allowEmpty) {
            throw new JsonParseException("Item array cannot be empty, at least one item must be defined");
        }
        return method_8101(stacks.toArray(new class_1799[0]));
    }

    public void method_8088(class_2540 buf) {
        buf.method_10804(field_9018.length);
        for (class_1799 s : field_9018) {
            buf.method_10793(s);
        }
    }

    public static class_1856 method_8086(class_2540 buf) {
        class_1799[] stacks = new class_1799[buf.method_10816()];
        for (int i = 0; i < stacks.length; i++) {
            stacks[i] = buf.method_10819();
        }
        return method_8101(stacks);
    }
}
