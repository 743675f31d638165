/* Stand-in for the host: Minecraft 1.20.1's entity.passive.TameableEntity (intermediary class_1321). Not the real game. */
package net.minecraft;

import java.util.UUID;
import org.jetbrains.annotations.Nullable;

/** An animal with an owner that can sit. */
public abstract class class_1321 extends class_1429 implements class_6025 {
    private boolean sitting;
    @Nullable private UUID ownerUuid;

    protected class_1321(class_1299<? extends class_1321> type, class_1937 world) {
        super(type, world);
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        if (ownerUuid != null) nbt.method_25927("Owner", ownerUuid);
        nbt.method_10556("Sitting", sitting);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        if (nbt.method_25928("Owner")) ownerUuid = nbt.method_25926("Owner");
        sitting = nbt.method_10577("Sitting");
    }

    /**
     * Does nothing, so taming here only sets the owner; Minecraft also sets the tamed flag.
     */
    public void method_6173(boolean tamed) {}
    @Override @Nullable public UUID method_6139() { return ownerUuid; }
    public void method_6174(@Nullable UUID uuid) { this.ownerUuid = uuid; }
    public void method_6170(class_1657 player) {
        method_6173(true);
        method_6174(player.method_5667());
    }
    public boolean method_6171(class_1309 entity) { return entity.method_5667().equals(ownerUuid); }
    public boolean method_24345() { return sitting; }
    public void method_24346(boolean sitting) { this.sitting = sitting; }
    @Override public class_1924 method_48926() { return method_37908(); }
}
