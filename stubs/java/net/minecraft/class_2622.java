/* Stand-in for the host: Minecraft 1.20.1's network.packet.s2c.play.BlockEntityUpdateS2CPacket (intermediary class_2622). Not the real game. */
package net.minecraft;

/** A block entity's client data: its type and its initial-chunk NBT. */
public class class_2622 implements class_2596<class_2602> {
    private final class_2591<?> field_12038;
    private final class_2487 field_12039;

    private class_2622(class_2591<?> type, class_2487 nbt) {
        this.field_12038 = type;
        this.field_12039 = nbt;
    }

    public static class_2622 method_38585(class_2586 blockEntity) {
        return new class_2622(blockEntity.method_11017(), blockEntity.method_16887());
    }

    public class_2591<?> method_11291() {
        return field_12038;
    }

    public class_2487 method_11290() {
        return field_12039;
    }
}
