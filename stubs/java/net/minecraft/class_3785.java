/* Stand-in for the host: Minecraft 1.20.1's structure.pool.StructurePool (intermediary class_3785). Not the real game. */
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Pair;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** A template pool: weighted elements, and the list with each element repeated by its weight. */
public class class_3785 {
    public ObjectArrayList<class_3784> field_16680 = new ObjectArrayList<>();
    public List<Pair<class_3784, Integer>> field_16864;

    /** Stand-in shape: no fallback pool or projection. */
    public class_3785(List<Pair<class_3784, Integer>> elementCounts) {
        this.field_16864 = elementCounts;
        for (Pair<class_3784, Integer> p : elementCounts) {
            // A weight of 3 adds the element three times, while zero or a negative weight adds
            // none; the game's pool codec only accepts weights from 1 to 150.
            for (int i = 0; i < p.getSecond(); i++) {
                field_16680.add(p.getFirst());
            }
        }
    }

    /**
     * Host-only: registers every data/&lt;ns&gt;/worldgen/template_pool/**.json visible to the class loader. Reads
     * single pool elements (location, processors inline or by processor list id; a processor's own fields are not
     * read) and empty pool elements.
     */
    public static void loadFromClasspath(ClassLoader loader, class_2378<class_3785> registry) {
        class_3300.forEachDataJson(loader, "worldgen/template_pool",
                (id, json) -> class_2378.method_10230(registry, id, pool(loader, json)));
    }

    private static class_3785 pool(ClassLoader loader, JsonObject json) throws IOException {
        List<Pair<class_3784, Integer>> elements = new ArrayList<>();
        for (JsonElement e : json.getAsJsonArray("elements")) {
            JsonObject entry = e.getAsJsonObject();
            JsonObject element = entry.getAsJsonObject("element");
            // Any element type other than the empty one, legacy and list elements included, is
            // read as a single pool element; the game picks a distinct element class by
            // element_type.
            class_3784 value = element.get("element_type").getAsString().endsWith("empty_pool_element")
                ? new class_3784() {}
                : new class_3781(Either.left(new class_2960(element.get("location").getAsString())),
                    class_6880.method_40223(processors(loader, element.get("processors"))));
            elements.add(Pair.of(value, entry.get("weight").getAsInt()));
        }
        return new class_3785(elements);
    }

    private static class_5497 processors(ClassLoader loader, JsonElement json) throws IOException {
        if (json == null) {
            return new class_5497(List.of());
        }
        if (json.isJsonPrimitive()) {
            class_2960 id = new class_2960(json.getAsString());
            URL url = loader.getResource("data/" + id.method_12836() + "/worldgen/processor_list/" + id.method_12832() + ".json");
            if (url == null) {
                throw new IllegalStateException("Unknown processor list " + id);
            }
            try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                json = JsonParser.parseReader(r);
            }
        }
        List<class_3491> list = new ArrayList<>();
        for (JsonElement p : json.getAsJsonObject().getAsJsonArray("processors")) {
            class_2960 type = new class_2960(p.getAsJsonObject().get("processor_type").getAsString());
            class_3828<?> processorType = class_7923.field_41161.method_10223(type);
            if (processorType == null) {
                throw new IllegalStateException("Unknown processor type " + type);
            }
            list.add(processorType.codec().parse(class_2509.field_11560, new class_2487()).getOrThrow(false, m -> {}));
        }
        return new class_5497(list);
    }
}
