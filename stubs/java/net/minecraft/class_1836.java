/* Stand-in for the host: Minecraft 1.20.1's client.item.TooltipContext (intermediary class_1836). Not the real game. */
package net.minecraft;

/** How a tooltip is being shown. */
public interface class_1836 {
    boolean method_8035();

    boolean method_47370();

    /** A plain tooltip context. */
    public static class class_1837 implements class_1836 {
        private final boolean advanced;
        private final boolean creative;

        public class_1837(boolean advanced, boolean creative) {
            this.advanced = advanced;
            this.creative = creative;
        }

        @Override public boolean method_8035() { return advanced; }
        @Override public boolean method_47370() { return creative; }
    }
}
