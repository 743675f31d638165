/* Stand-in for the host: Minecraft 1.20.1's entity.ai.goal.SwimGoal (intermediary class_1347). Not the real game. */
package net.minecraft;

/** Vanilla's SwimGoal; the stand-in does not run it. */
public class class_1347 extends class_1352 {
    public class_1347(class_1308 mob) {}
}
