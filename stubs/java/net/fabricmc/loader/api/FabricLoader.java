/* Stand-in for the host: Fabric Loader's loader.api.FabricLoader. Not the real loader. */
package net.fabricmc.loader.api;

import java.util.Set;

import com.google.gson.JsonObject;
import standin.mixin.Agent;

/** The loader's view of the loaded mods: the game, the loader, Fabric API and the one mod of fabric.mod.json. */
public interface FabricLoader {
    static FabricLoader getInstance() {
        return id -> {
            JsonObject mod = Agent.modJson();
            return Set.of("java", "minecraft", "fabricloader", "fabric-api").contains(id)
                    || mod != null && id.equals(mod.get("id").getAsString());
        };
    }

    boolean isModLoaded(String id);
}
