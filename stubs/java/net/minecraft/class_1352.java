/* Stand-in for the host: Minecraft 1.20.1's entity.ai.goal.Goal (intermediary class_1352). Not the real game. */
package net.minecraft;

/** A mob goal; the stand-in's goals never start. */
public abstract class class_1352 {
    public boolean method_6264() { return false; }
    public void method_6268() {}
}
