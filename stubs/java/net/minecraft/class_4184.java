/* Stand-in for the host: Minecraft 1.20.1's client.render.Camera (intermediary class_4184). Not the real game. */
package net.minecraft;

/** The render camera; the stand-in's stays where the host puts it. */
public class class_4184 {
    public class_243 field_18712 = class_243.field_1353;

    public class_243 method_19326() {
        return field_18712;
    }
}
