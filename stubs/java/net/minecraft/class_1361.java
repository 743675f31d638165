/* Stand-in for the host: Minecraft 1.20.1's entity.ai.goal.LookAtEntityGoal (intermediary class_1361). Not the real game. */
package net.minecraft;

/** Vanilla's LookAtEntityGoal; the stand-in does not run it. */
public class class_1361 extends class_1352 {
    public class_1361(class_1308 mob, Class<? extends class_1309> targetType, float range) {}
}
