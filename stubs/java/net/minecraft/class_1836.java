/* Stand-in for the host: Minecraft 1.20.1's client.item.TooltipContext (intermediary class_1836). Not the real game. */
package net.minecraft;

/** How a tooltip is being shown. */
public interface class_1836 {
    boolean method_8035();

    boolean method_47370();
}
