/* Stand-in for the host: Minecraft 1.20.1's server.ServerAdvancementLoader (intermediary class_2989). Not the real game. */
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The server's advancements by id; the host loads them from data/&lt;ns&gt;/advancements/*.json on the classpath. */
public class class_2989 {
    private final Map<class_2960, class_161> advancements = new LinkedHashMap<>();

    public class_161 method_12896(class_2960 id) {
        return advancements.get(id);
    }

    public Collection<class_161> method_12893() {
        return Collections.unmodifiableCollection(advancements.values());
    }

    /** Host-only: adds (or replaces) one advancement. */
    public void add(class_161 advancement) {
        advancements.put(advancement.method_688(), advancement);
    }

    /** Host-only: reads every data/&lt;ns&gt;/advancements/**.json visible to the class loader (id, parent, display, criteria, requirements). */
    public void loadFromClasspath(ClassLoader loader) {
        Map<class_2960, JsonObject> json = new LinkedHashMap<>();
        class_3300.forEachDataJson(loader, "advancements", json::put);
        for (class_2960 id : json.keySet()) {
            build(id, json);
        }
    }

    private class_161 build(class_2960 id, Map<class_2960, JsonObject> json) {
        class_161 done = advancements.get(id);
        JsonObject o = json.get(id);
        if (done != null || o == null) {
            return done;
        }
        // A parent id with no JSON gives a null parent, so the child loads as a root; Minecraft
        // drops an advancement whose parent is missing.
        class_161 parent = o.has("parent") ? build(new class_2960(o.get("parent").getAsString()), json) : null;
        List<String[]> requirements = new ArrayList<>();
        if (o.has("requirements")) {
            for (JsonElement group : o.getAsJsonArray("requirements")) {
                JsonArray a = group.getAsJsonArray();
                String[] names = new String[a.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = a.get(i).getAsString();
                }
                requirements.add(names);
            }
        } else if (o.has("criteria")) {
            for (String name : o.getAsJsonObject("criteria").keySet()) {
                requirements.add(new String[] {name});
            }
        }
        class_161 adv = new class_161(id, parent, o.has("display") ? display(o.getAsJsonObject("display")) : null,
            requirements.toArray(new String[0][]));
        add(adv);
        return adv;
    }

    private static class_185 display(JsonObject d) {
        class_1799 icon = d.has("icon")
            ? new class_1799(class_7923.field_41178.method_10223(new class_2960(d.getAsJsonObject("icon").get("item").getAsString())))
            : class_1799.field_8037;
        return new class_185(icon, text(d.get("title")), text(d.get("description")),
            d.has("background") ? new class_2960(d.get("background").getAsString()) : null,
            d.has("frame") ? class_189.method_833(d.get("frame").getAsString()) : class_189.field_1254,
            flag(d, "show_toast"), flag(d, "announce_to_chat"), d.has("hidden") && d.get("hidden").getAsBoolean());
    }

    private static boolean flag(JsonObject d, String key) {
        return !d.has(key) || d.get(key).getAsBoolean();
    }

    /**
     * Reads only a plain string or an object's translate or text key, dropping styles, extras and
     * translation arguments; a missing title or description gives empty text, where Minecraft
     * fails to parse the display.
     */
    private static class_2561 text(JsonElement e) {
        if (e == null) {
            return class_2561.method_43470("");
        }
        if (e.isJsonPrimitive()) {
            return class_2561.method_43470(e.getAsString());
        }
        JsonObject o = e.getAsJsonObject();
        return o.has("translate") ? class_2561.method_43471(o.get("translate").getAsString())
            : class_2561.method_43470(o.has("text") ? o.get("text").getAsString() : "");
    }
}
