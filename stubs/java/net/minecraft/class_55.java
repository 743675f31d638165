/* Stand-in for the host: Minecraft 1.20.1's loot.LootPool (intermediary class_55). Not the real game. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** A loot pool: its rolls and weighted entries (read by tests; the stand-in does not roll loot). */
public class class_55 {
    public final class_79[] field_953;
    public final class_5658 field_957;

    class_55(class_79[] entries, class_5658 rolls) {
        this.field_953 = entries;
        this.field_957 = rolls;
    }

    public static class_56 method_347() {
        return new class_56();
    }

    /** Builds a pool. */
    public static class class_56 {
        private final List<class_79> field_960 = new ArrayList<>();
        private class_5658 field_959 = class_44.method_32448(1);

        public class_56 method_352(class_5658 rolls) {
            this.field_959 = rolls;
            return this;
        }

        public class_56 method_351(class_79.class_80<?> entry) {
            field_960.add(entry.method_419());
            return this;
        }

        public class_55 method_355() {
            return new class_55(field_960.toArray(new class_79[0]), field_959);
        }
    }
}
