// Stand-in for Minecraft's TradeOffer / MerchantOffer (intermediary class_1914).
package net.minecraft;

public class class_1914 {
    private final class_9306 firstBuyItem;
    private final class_1799 sellItem;
    private final int maxUses;

    /**
     * Experience and price multiplier are ignored here.
     */
    public class_1914(class_9306 firstBuyItem, class_1799 sellItem, int maxUses, int merchantExperience, float priceMultiplier) {
        this.firstBuyItem = firstBuyItem;
        this.sellItem = sellItem;
        this.maxUses = maxUses;
    }

    public class_9306 method_57556() { return firstBuyItem; }

    public class_1799 method_8250() { return sellItem; }

    public int method_8248() { return maxUses; }
}
