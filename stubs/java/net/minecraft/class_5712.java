/* Stand-in for the host: Minecraft 1.20.1's world.event.GameEvent (intermediary class_5712). Not the real game. */
package net.minecraft;

import org.jetbrains.annotations.Nullable;

/** A game event (the stand-in only records emitted events). */
public class class_5712 {
    public static final class_5712 field_39485 = new class_5712("jukebox_play", 16);
    public static final class_5712 field_39486 = new class_5712("jukebox_stop_play", 16);

    private final String field_28153;
    private final int field_28154;

    public class_5712(String id, int range) {
        this.field_28153 = id;
        this.field_28154 = range;
    }

    @Override
    public String toString() {
        return "Game Event{ " + field_28153 + " , " + field_28154 + "}";
    }

    /** Who or what emitted an event. */
    public record class_7397(@Nullable class_1297 comp_713, @Nullable class_2680 comp_714) {
        public static class_7397 method_43287(@Nullable class_2680 affectedState) {
            return new class_7397(null, affectedState);
        }
    }
}
