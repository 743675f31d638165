/* Stand-in for the host: Minecraft 1.20.1's item.FilledMapItem (intermediary class_1806). Not the real game. */
package net.minecraft;

/** A filled map. */
public class class_1806 extends class_1792 {
    public class_1806(class_1792.class_1793 settings) {
        super(settings);
    }

    public static String method_17440(int mapId) { return "map_" + mapId; }
}
