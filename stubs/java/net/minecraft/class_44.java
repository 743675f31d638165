/* Stand-in for the host: Minecraft 1.20.1's loot.provider.number.ConstantLootNumberProvider (intermediary class_44). Not the real game. */
package net.minecraft;

/** A fixed number. */
public final class class_44 implements class_5658 {
    public final float field_922;

    class_44(float value) {
        this.field_922 = value;
    }

    public static class_44 method_32448(float value) {
        return new class_44(value);
    }
}
