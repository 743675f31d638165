/* Stand-in for the host: Fabric API's object.builder.v1.trade.TradeOfferHelper. Not the real Fabric API. */
package net.fabricmc.fabric.api.object.builder.v1.trade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.class_3852;
import net.minecraft.class_3853;

/** Villager trade registration; the stand-in keeps the factories per profession and level. */
public final class TradeOfferHelper {
    private static final Map<class_3852, Map<Integer, List<class_3853.class_1652>>> OFFERS = new HashMap<>();

    private TradeOfferHelper() {}

    public static void registerVillagerOffers(class_3852 profession, int level,
            Consumer<List<class_3853.class_1652>> factories) {
        List<class_3853.class_1652> list = new ArrayList<>();
        factories.accept(list);
        OFFERS.computeIfAbsent(profession, p -> new HashMap<>()).computeIfAbsent(level, l -> new ArrayList<>())
                .addAll(list);
    }

    /** Stand-in plumbing: the factories registered for {@code profession} at {@code level}. */
    public static List<class_3853.class_1652> offers(class_3852 profession, int level) {
        return OFFERS.getOrDefault(profession, Map.of()).getOrDefault(level, List.of());
    }
}
