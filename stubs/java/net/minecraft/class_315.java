/* Stand-in for the host: Minecraft 1.20.1's client.option.GameOptions (intermediary class_315). Not the real game. */
package net.minecraft;

/** Client options; the stand-in keeps only the perspective. */
public class class_315 {
    private class_5498 perspective = class_5498.field_26664;

    public class_5498 method_31044() {
        return perspective;
    }

    public void method_31043(class_5498 perspective) {
        this.perspective = perspective;
    }
}
