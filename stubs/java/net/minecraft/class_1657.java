/* Stand-in for the host: Minecraft 1.20.1's entity.player.PlayerEntity (intermediary class_1657). Not the real game. */
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import org.jetbrains.annotations.Nullable;

/** A player: inventory, abilities, game profile, cooldowns and the messages it was sent. */
public abstract class class_1657 extends class_1309 {
    private final class_1661 field_7514 = new class_1661(this);
    private final class_1656 field_7503 = new class_1656();
    private final class_1796 field_7484 = new class_1796();
    private final GameProfile field_7507;
    /** Host plumbing: every message sent to this player (chat and overlay), oldest first. */
    public final List<class_2561> messages = new ArrayList<>();
    /** Host plumbing: the messages sent as overlay (action bar), oldest first. */
    public final List<class_2561> overlayMessages = new ArrayList<>();
    /** Host plumbing: the operator permission level (0 to 4). */
    public int permissionLevel;
    /** Host plumbing: true in spectator mode. */
    public boolean spectator;

    public class_1657(class_1937 world, class_2338 pos, float yaw, GameProfile gameProfile) {
        super(class_1299.field_6097, world);
        this.field_6021 = gameProfile.getId();
        this.field_7507 = gameProfile;
        // Minecraft places the player one block above pos; this stub uses pos's own height.
        method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, yaw, 0.0F);
    }

    public class_1661 method_31548() { return field_7514; }
    public class_1656 method_31549() { return field_7503; }
    public class_1796 method_7357() { return field_7484; }
    public GameProfile method_7334() { return field_7507; }
    @Override public class_2561 method_5477() { return class_2561.method_43470(field_7507.getName()); }

    public boolean method_7337() { return field_7503.field_7477; }
    @Override public boolean method_7325() { return spectator; }
    @Override public boolean method_5687(int level) { return permissionLevel >= level; }
    public boolean method_7294() { return field_7503.field_7476; }
    public boolean method_21823() { return method_5715(); }
    /** The stand-in keeps no hunger, so a player can always eat. */
    public boolean method_7332(boolean ignoreHunger) { return true; }

    public void method_7353(class_2561 message, boolean overlay) {
        messages.add(message);
        if (overlay) overlayMessages.add(message);
    }

    @Override public void method_43496(class_2561 message) { method_7353(message, false); }

    public void method_7281(class_2960 stat) { method_7339(stat, 1); }
    public void method_7339(class_2960 stat, int amount) { method_7342(class_3468.field_15419.method_14956(stat), amount); }
    public void method_7342(class_3445<?> stat, int amount) {}

    @Override
    public class_1799 method_6118(class_1304 slot) {
        if (slot == class_1304.field_6173) return field_7514.method_7391();
        if (slot == class_1304.field_6171) return field_7514.field_7544.get(0);
        return field_7514.field_7548.get(armorIndex(slot));
    }

    @Override
    public void method_5673(class_1304 slot, class_1799 stack) {
        if (slot == class_1304.field_6173) field_7514.field_7547.set(field_7514.field_7545, stack);
        else if (slot == class_1304.field_6171) field_7514.field_7544.set(0, stack);
        else field_7514.field_7548.set(armorIndex(slot), stack);
    }

    private static int armorIndex(class_1304 slot) {
        return switch (slot) {
            case field_6166 -> 0;
            case field_6172 -> 1;
            case field_6174 -> 2;
            default -> 3;
        };
    }

    @Nullable
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        return method_7329(stack, false, retainOwnership);
    }

    @Nullable
    public class_1542 method_7329(class_1799 stack, boolean throwRandomly, boolean retainOwnership) {
        // throwRandomly is ignored and the item gets the constructor's fixed upward push, not
        // Minecraft's throw along the look direction.
        if (stack.method_7960()) return null;
        class_1542 item = new class_1542(method_37908(), method_23317(), method_23320() - 0.3, method_23321(), stack);
        item.method_6982(40);
        if (retainOwnership) item.method_48349(method_5667());
        method_37908().method_8649(item);
        return item;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        field_7484.method_7903();
        field_7514.method_7381();
    }
}
