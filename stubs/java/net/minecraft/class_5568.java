/* Stand-in for the host: Minecraft 1.20.1's world.entity.EntityLike (intermediary class_5568). Not the real game. */
package net.minecraft;

import java.util.UUID;

/** What a world's entity storage knows of an entity. */
public interface class_5568 {
    int method_5628();
    UUID method_5667();
    class_2338 method_24515();
    class_238 method_5829();
    void method_31745(class_1297.class_5529 reason);
    boolean method_31746();
}
