/* Stand-in for the host: Minecraft 1.20.1's block.CarpetBlock (intermediary class_2577). Not the real game. */
package net.minecraft;

/** A carpet: one pixel tall. */
public class class_2577 extends class_2248 {
    protected static final class_265 field_11783 = class_2248.method_9541(0.0, 0.0, 0.0, 16.0, 1.0, 16.0);

    public class_2577(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return field_11783;
    }
}
