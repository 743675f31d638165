/* Stand-in for the host: Minecraft 1.20.1's block.ShapeContext (intermediary class_3726). Not the real game. */
package net.minecraft;

/** Who asks for a shape; the stand-in only has the absent context. */
public interface class_3726 {
    class_3726 ABSENT = new class_3726() {
    };

    static class_3726 method_16194() {
        return ABSENT;
    }
}
