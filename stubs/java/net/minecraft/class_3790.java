/* Stand-in for the host: Minecraft 1.20.1's structure.PoolStructurePiece (intermediary class_3790). Not the real game. */
package net.minecraft;

/** A structure piece placed from a template pool element. */
public class class_3790 extends class_3443 {
    protected final class_3784 field_16693;
    protected class_2338 field_16695;

    /** Stand-in shape: no template manager, rotation or ground level. */
    public class_3790(class_3784 poolElement, class_2338 pos, class_3341 boundingBox) {
        super(boundingBox);
        this.field_16693 = poolElement;
        this.field_16695 = pos;
    }

    public class_3784 method_16644() {
        return field_16693;
    }

    public class_2338 method_16648() {
        return field_16695;
    }
}
