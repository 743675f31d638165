/* Stand-in for the host: Minecraft 1.20.1's entity.ai.goal.LookAroundGoal (intermediary class_1376). Not the real game. */
package net.minecraft;

/** Vanilla's LookAroundGoal; the stand-in does not run it. */
public class class_1376 extends class_1352 {
    public class_1376(class_1308 mob) {}
}
