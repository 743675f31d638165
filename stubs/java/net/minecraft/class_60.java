/* Stand-in for the host: Minecraft 1.20.1's loot.LootManager (intermediary class_60). Not the real game. */
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.jetbrains.annotations.Nullable;

/**
 * The server's loot tables, read from data/&lt;ns&gt;/loot_tables/**.json. Only what the mod's block tables use
 * is rolled: pools of constant rolls with {@code minecraft:item} entries, the {@code set_count} and
 * {@code copy_name} functions, and the {@code survives_explosion} and {@code block_state_property} conditions.
 */
public class class_60 {
    private final Map<class_2960, JsonObject> tables = new HashMap<>();

    /** Host-only: reads every data/&lt;ns&gt;/loot_tables/**.json visible to the class loader. */
    public void loadFromClasspath(ClassLoader loader) {
        class_3300.forEachDataJson(loader, "loot_tables", tables::put);
    }

    /**
     * Host-only: what table {@code id} gives for breaking {@code state} (not by an explosion), as
     * LootTable.generateLoot with a block context; an unknown table gives nothing. Each pool's single
     * entry is taken once per roll (the mod's tables weigh nothing).
     */
    public List<class_1799> drops(class_2960 id, class_2680 state, @Nullable class_2586 blockEntity) {
        List<class_1799> drops = new ArrayList<>();
        JsonObject table = tables.get(id);
        if (table == null) return drops;
        for (JsonElement p : table.getAsJsonArray("pools")) {
            JsonObject pool = p.getAsJsonObject();
            if (!passes(pool, state)) continue;
            for (int roll = 0; roll < pool.get("rolls").getAsInt(); roll++) {
                for (JsonElement e : pool.getAsJsonArray("entries")) {
                    JsonObject entry = e.getAsJsonObject();
                    require(entry.get("type").getAsString(), "minecraft:item");
                    if (!passes(entry, state)) continue;
                    class_1799 stack = new class_1799(class_7923.field_41178.method_10223(new class_2960(entry.get("name").getAsString())));
                    if (entry.has("functions")) {
                        for (JsonElement f : entry.getAsJsonArray("functions")) apply(f.getAsJsonObject(), stack, state, blockEntity);
                    }
                    drops.add(stack);
                }
            }
        }
        return drops;
    }

    private static void apply(JsonObject function, class_1799 stack, class_2680 state, @Nullable class_2586 blockEntity) {
        if (!passes(function, state)) return;
        String type = function.get("function").getAsString();
        if (type.equals("minecraft:set_count")) {
            stack.method_7939(function.get("count").getAsInt());
        } else if (require(type, "minecraft:copy_name") && blockEntity instanceof class_1275 named && named.method_5797() != null) {
            stack.method_7977(named.method_5477());
        }
    }

    /** Whether every condition of {@code o} holds for a break of {@code state}. */
    private static boolean passes(JsonObject o, class_2680 state) {
        if (!o.has("conditions")) return true;
        for (JsonElement c : o.getAsJsonArray("conditions")) {
            JsonObject condition = c.getAsJsonObject();
            String type = condition.get("condition").getAsString();
            // No explosion is part of a break, so survives_explosion always holds.
            if (type.equals("minecraft:survives_explosion")) continue;
            require(type, "minecraft:block_state_property");
            if (!class_7923.field_41175.method_10221(state.method_26204()).toString().equals(condition.get("block").getAsString())) return false;
            for (Map.Entry<String, JsonElement> want : condition.getAsJsonObject("properties").entrySet()) {
                if (!want.getValue().getAsString().equals(value(state, want.getKey()))) return false;
            }
        }
        return true;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Nullable
    private static String value(class_2680 state, String name) {
        for (Map.Entry<class_2769<?>, Comparable<?>> e : state.method_11656().entrySet()) {
            if (e.getKey().method_11899().equals(name)) return ((class_2769) e.getKey()).method_11901((Comparable) e.getValue());
        }
        return null;
    }

    private static boolean require(String type, String known) {
        if (!type.equals(known)) throw new IllegalArgumentException("the stand-in does not roll loot type " + type);
        return true;
    }
}
