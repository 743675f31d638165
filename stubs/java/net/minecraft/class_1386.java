/* Stand-in for the host: Minecraft 1.20.1's entity.ai.goal.SitGoal (intermediary class_1386). Not the real game. */
package net.minecraft;

/** Vanilla's SitGoal; the stand-in does not run it. */
public class class_1386 extends class_1352 {
    public class_1386(class_1321 tameable) {}
}
