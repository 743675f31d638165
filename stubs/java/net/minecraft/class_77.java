/* Stand-in for the host: Minecraft 1.20.1's loot.entry.ItemEntry (intermediary class_77). Not the real game. */
package net.minecraft;

/** A loot entry that gives an item. */
public class class_77 extends class_85 {
    public final class_1792 field_987;

    class_77(class_1792 item, int weight, int quality) {
        super(weight, quality);
        this.field_987 = item;
    }

    public static class_85.class_86<?> method_411(class_1935 drop) {
        class_1792 item = drop.method_8389();
        return method_434(weight -> new class_77(item, weight, 0));
    }
}
