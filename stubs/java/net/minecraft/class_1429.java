/* Stand-in for the host: Minecraft 1.20.1's entity.passive.AnimalEntity (intermediary class_1429). Not the real game. */
package net.minecraft;

/** A passive mob that can be bred. */
public abstract class class_1429 extends class_1296 {
    protected class_1429(class_1299<? extends class_1429> type, class_1937 world) {
        super(type, world);
    }

    public boolean method_6481(class_1799 stack) { return false; }
}
