/* Stand-in for the host: Minecraft 1.20.1's village.TradeOffer (intermediary class_1914). Not the real game. */
package net.minecraft;

/** One villager trade: what is wanted, what is sold, uses and experience. */
public class class_1914 {
    private final class_1799 field_9146;
    private final class_1799 field_9148;

    public class_1914(class_1799 buyItem, class_1799 sellItem, int maxUses, int merchantExperience, float priceMultiplier) {
        this(buyItem, class_1799.field_8037, sellItem, maxUses, merchantExperience, priceMultiplier);
    }

    public class_1914(class_1799 firstBuyItem, class_1799 secondBuyItem, class_1799 sellItem, int maxUses,
                      int merchantExperience, float priceMultiplier) {
        this.field_9146 = firstBuyItem;
        this.field_9148 = sellItem;
    }

    public class_1799 method_8246() {
        return field_9146;
    }

    public class_1799 method_8250() {
        return field_9148;
    }
}
