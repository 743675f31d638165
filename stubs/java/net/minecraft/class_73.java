/* Stand-in for the host: Minecraft 1.20.1's loot.entry.EmptyEntry (intermediary class_73). Not the real game. */
package net.minecraft;

/** A loot entry that gives nothing. */
public class class_73 extends class_85 {
    class_73(int weight, int quality) {
        super(weight, quality);
    }

    public static class_85.class_86<?> method_401() {
        return method_434(weight -> new class_73(weight, 0));
    }
}
