/* Stand-in for the host: Fabric API's networking.v1.PlayerLookup. Not the real Fabric API. */
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/** Player queries; the stand-in has no view distance, so every player in the world "tracks" everything in it. */
public final class PlayerLookup {
    private PlayerLookup() {}

    public static Collection<class_3222> world(class_3218 world) {
        List<class_3222> players = new ArrayList<>();
        for (class_3222 player : world.method_8503().method_3760().method_14571()) {
            if (player.method_37908() == world) players.add(player);
        }
        return players;
    }

    /** Players tracking {@code entity}: the others in its world. */
    public static Collection<class_3222> tracking(class_1297 entity) {
        Collection<class_3222> players = world((class_3218) entity.method_37908());
        players.remove(entity);
        return players;
    }

    public static Collection<class_3222> tracking(class_3218 world, class_2338 pos) {
        return world(world);
    }
}
