/* Stand-in for the host: Minecraft 1.20.1's entity.damage.DamageSource (intermediary class_1282). Not the real game. */
package net.minecraft;

import java.util.Set;
import org.jetbrains.annotations.Nullable;

/** What damaged an entity: a damage type id with its tags, and the attacker. */
public class class_1282 {
    private final class_2960 type;
    private final Set<class_6862<?>> tags;
    @Nullable private final class_1297 attacker;

    /** Host plumbing: a source of the given damage type, in the given damage type tags. */
    public class_1282(class_2960 type, @Nullable class_1297 attacker, class_6862<?>... tags) {
        this.type = type;
        this.attacker = attacker;
        this.tags = Set.of(tags);
    }

    @Nullable public class_1297 method_5529() { return attacker; }
    public boolean method_48789(class_6862<?> tag) { return tags.contains(tag); }
    /** Host plumbing: the damage type id. */
    public class_2960 type() { return type; }
}
