/* Stand-in for the host: Fabric Loader's entrypoint calls. Not the real loader. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import standin.mixin.Agent;

/** Calls the entrypoints named in fabric.mod.json, once per JVM, as Fabric Loader does. */
public final class Loader {
    private static boolean initialized;
    private static boolean clientInitialized;

    private Loader() {
    }

    /** Runs every {@code main} entrypoint's {@link ModInitializer#onInitialize()}. */
    public static synchronized void init() {
        if (initialized) {
            return;
        }
        JsonArray entries = entrypoints("main");
        initialized = true;
        // The game's Bootstrap registers its own blocks and items before any mod starts.
        java.util.Objects.requireNonNull(net.minecraft.class_2246.field_10124);
        java.util.Objects.requireNonNull(net.minecraft.class_1802.field_8162);
        for (JsonElement entry : entries) {
            create(entry.getAsString(), ModInitializer.class).onInitialize();
        }
    }

    /** Runs every {@code client} entrypoint's {@link ClientModInitializer#onInitializeClient()}. */
    public static synchronized void initClient() {
        if (clientInitialized) {
            return;
        }
        JsonArray entries = entrypoints("client");
        clientInitialized = true;
        for (JsonElement entry : entries) {
            create(entry.getAsString(), ClientModInitializer.class).onInitializeClient();
        }
    }

    private static JsonArray entrypoints(String kind) {
        JsonObject mod = Agent.modJson();
        if (mod == null) {
            throw new IllegalStateException("Mixin is not running: start the JVM with -javaagent:target/standin-agent.jar");
        }
        JsonObject all = mod.getAsJsonObject("entrypoints");
        return all != null && all.has(kind) ? all.getAsJsonArray(kind) : new JsonArray();
    }

    private static <T> T create(String className, Class<T> type) {
        try {
            return type.cast(Class.forName(className).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create entrypoint " + className, e);
        }
    }
}
