/* Stand-in for the host: Minecraft 1.20.1's village.VillagerProfession (intermediary class_3852). Not the real game. */
package net.minecraft;

import com.google.common.collect.ImmutableSet;

import java.util.function.Predicate;

/** A villager profession: its id, job-site predicates, gatherable items, secondary job sites and work sound. */
public record class_3852(String comp_818, Predicate<class_6880<class_4158>> comp_819,
                         Predicate<class_6880<class_4158>> comp_820, ImmutableSet<class_1792> comp_821,
                         ImmutableSet<class_2248> comp_822, class_3414 comp_823) {
    @Override
    public String toString() {
        return comp_818;
    }
}
