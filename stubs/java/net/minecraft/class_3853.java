/* Stand-in for the host: Minecraft 1.20.1's village.TradeOffers (intermediary class_3853). Not the real game. */
package net.minecraft;

/** Trade factories per profession and level (no vanilla trades in the stand-in). */
public class class_3853 {
    /** Makes a trade offer for a trader. */
    public interface class_1652 {
        class_1914 method_7246(class_1297 entity, class_5819 random);
    }
}
