/* Stand-in for the host: Minecraft 1.20.1's entity.ai.goal.WanderAroundFarGoal (intermediary class_1394). Not the real game. */
package net.minecraft;

/** Vanilla's WanderAroundFarGoal; the stand-in does not run it. */
public class class_1394 extends class_1352 {
    public class_1394(class_1314 mob, double speed) {}
}
