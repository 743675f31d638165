/* Stand-in for the host: Minecraft 1.20.1's util.JsonHelper (intermediary class_3518). Not the real game. */
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

/** Typed reads from JSON objects that fail with a clear message. */
public final class class_3518 {
    private class_3518() {
    }

    /** getString */
    public static String method_15265(JsonObject json, String key) {
        JsonElement e = json.get(key);
        if (e == null || !e.isJsonPrimitive()) {
            throw new JsonSyntaxException(e == null ? "Missing " + key + ", expected to find a string" : "Expected " + key + " to be a string");
        }
        return e.getAsString();
    }

    /** getObject */
    public static JsonObject method_15296(JsonObject json, String key) {
        JsonElement e = json.get(key);
        if (e == null || !e.isJsonObject()) {
            throw new JsonSyntaxException(e == null ? "Missing " + key + ", expected to find a JsonObject" : "Expected " + key + " to be a JsonObject");
        }
        return e.getAsJsonObject();
    }
}
