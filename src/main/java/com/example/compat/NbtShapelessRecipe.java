/*
 * Shapeless recipe whose JSON result may carry an nbt string. The serializer reads the JSON with
 * the vanilla shapeless serializer, copies that recipe's result stack and applies the parsed nbt
 * to the copy. It then rebuilds a recipe with the same id, group, category and ingredients.
 * Network reads and writes go straight through the vanilla serializer.
 */
package com.example.compat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.class_1799;
import net.minecraft.class_1856;
import net.minecraft.class_1865;
import net.minecraft.class_1867;
import net.minecraft.class_2371;
import net.minecraft.class_2522;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3518;
import net.minecraft.class_5455;
import net.minecraft.class_7710;

/**
 * Shapeless recipe whose JSON result may carry an {@code nbt} string, parsed onto the result
 * stack. Everything else is delegated to the vanilla shapeless serializer.
 */
public class NbtShapelessRecipe extends class_1867 {
    /**
     * Returned by method_8119, so recipes of this class are read and written through Serializer.
     */
    public static final class_1865<NbtShapelessRecipe> SERIALIZER = new Serializer();

    public NbtShapelessRecipe(class_2960 id, String group, class_7710 category, class_1799 result,
                              class_2371<class_1856> ingredients) {
        super(id, group, category, result, ingredients);
    }

    @Override
    public class_1865<?> method_8119() {
        return SERIALIZER;
    }

    /**
     * Keeps every field of base except the result, which is replaced by the given stack.
     */
    private static NbtShapelessRecipe wrap(class_1867 base, class_1799 result) {
        return new NbtShapelessRecipe(base.method_8114(), base.method_8112(), base.method_45441(), result,
                base.method_8117());
    }

    private static final class Serializer implements class_1865<NbtShapelessRecipe> {
        @Override
        public NbtShapelessRecipe method_8121(class_2960 id, JsonObject json) {
            class_1867 base = class_1865.field_9031.method_8121(id, json);
            // The nbt is applied to a copy of the stack, not to the one base returns.
            class_1799 result = base.method_8110(class_5455.field_40585).method_7972();
            JsonObject out = class_3518.method_15296(json, "result");
            // Without an nbt key the copied stack is used as it is. A malformed string becomes a
            // JsonParseException that names the recipe id.
            if (out.has("nbt")) {
                try {
                    result.method_7980(class_2522.method_10718(class_3518.method_15265(out, "nbt")));
                } catch (CommandSyntaxException e) {
                    throw new JsonParseException("Bad result nbt in recipe " + id + ": " + e.getMessage());
                }
            }
            return wrap(base, result);
        }

        @Override
        public NbtShapelessRecipe method_8122(class_2960 id, class_2540 buf) {
            // The buffer path parses no nbt string; the result is the stack the vanilla reader
            // produced.
            class_1867 base = class_1865.field_9031.method_8122(id, buf);
            return wrap(base, base.method_8110(class_5455.field_40585));
        }

        @Override
        public void method_8124(class_2540 buf, NbtShapelessRecipe recipe) {
            class_1865.field_9031.method_8124(buf, recipe);
        }
    }
}
