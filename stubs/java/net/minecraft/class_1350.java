/* Stand-in for the host: Minecraft 1.20.1's entity.ai.goal.FollowOwnerGoal (intermediary class_1350). Not the real game. */
package net.minecraft;

/** Vanilla's FollowOwnerGoal; the stand-in does not run it. */
public class class_1350 extends class_1352 {
    public class_1350(class_1321 tameable, double speed, float minDistance, float maxDistance, boolean leavesAllowed) {}
}
