/* Stand-in for the host: Minecraft 1.20.1's entity.ai.pathing.EntityNavigation (intermediary class_1408). Not the real game. */
package net.minecraft;

/** A mob's path follower; the stand-in never paths. */
public class class_1408 {
    protected final class_1308 field_6684;

    public class_1408(class_1308 entity) {
        this.field_6684 = entity;
    }

    public void method_6340() {}
}
