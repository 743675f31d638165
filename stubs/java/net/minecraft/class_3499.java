/* Stand-in for the host: Minecraft 1.20.1's structure.StructureTemplate (intermediary class_3499). Not the real game. */
package net.minecraft;

/** A structure template (no contents in the stand-in). */
public class class_3499 {
    /** One block of a template: position, state and block entity NBT. */
    public record class_3501(class_2338 comp_1341, class_2680 comp_1342, class_2487 comp_1343) {
    }
}
