/* Stand-in for the host: Minecraft 1.20.1's entity.mob.PathAwareEntity (intermediary class_1314). Not the real game. */
package net.minecraft;

/** A mob that can path around. */
public abstract class class_1314 extends class_1308 {
    protected class_1314(class_1299<? extends class_1314> type, class_1937 world) {
        super(type, world);
    }
}
