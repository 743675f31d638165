/* Stand-in for the host: Minecraft 1.20.1's entity.player.PlayerInventory (intermediary class_1661). Not the real game. */
package net.minecraft;

import java.util.List;

/** A player's 36 main slots (0-8 the hotbar), 4 armour slots and the offhand. */
public class class_1661 implements class_1263 {
    public final class_2371<class_1799> field_7547 = class_2371.method_10213(36, class_1799.field_8037);
    public final class_2371<class_1799> field_7548 = class_2371.method_10213(4, class_1799.field_8037);
    public final class_2371<class_1799> field_7544 = class_2371.method_10213(1, class_1799.field_8037);
    private final List<class_2371<class_1799>> combined = List.of(field_7547, field_7548, field_7544);
    public int field_7545;
    public final class_1657 field_7546;

    public class_1661(class_1657 player) {
        this.field_7546 = player;
    }

    public class_1799 method_7391() { return field_7545 >= 0 && field_7545 < 9 ? field_7547.get(field_7545) : class_1799.field_8037; }

    public int method_7376() {
        for (int i = 0; i < field_7547.size(); i++) if (field_7547.get(i).method_7960()) return i;
        return -1;
    }

    /** Puts as much of the stack as fits into the main slots, shrinking it; true if all of it went in. */
    public boolean method_7394(class_1799 stack) {
        // Merges from slot 0 up, not first into the held or offhand stack, and has no creative
        // case, unlike Minecraft.
        if (stack.method_7960()) return false;
        for (int i = 0; i < field_7547.size() && !stack.method_7960(); i++) {
            class_1799 slot = field_7547.get(i);
            if (!slot.method_7960() && class_1799.method_31577(slot, stack)) {
                int move = Math.min(stack.method_7947(), slot.method_7914() - slot.method_7947());
                if (move > 0) {
                    slot.method_7933(move);
                    stack.method_7934(move);
                }
            }
        }
        while (!stack.method_7960()) {
            int empty = method_7376();
            if (empty < 0) return false;
            field_7547.set(empty, stack.method_7971(Math.min(stack.method_7947(), stack.method_7914())));
        }
        return true;
    }

    public void method_7398(class_1799 stack) {
        if (!method_7394(stack) && !stack.method_7960()) field_7546.method_7328(stack, false);
    }

    /**
     * Only main slots count as selected; Minecraft passes selectedSlot == i for the armour and
     * offhand lists too.
     */
    public void method_7381() {
        for (class_2371<class_1799> list : combined)
            for (int i = 0; i < list.size(); i++)
                if (!list.get(i).method_7960())
                    list.get(i).method_7917(field_7546.method_37908(), field_7546, i, list == field_7547 && i == field_7545);
    }

    @Override public int method_5439() { return 41; }

    @Override public boolean method_5442() {
        for (int i = 0; i < method_5439(); i++) if (!method_5438(i).method_7960()) return false;
        return true;
    }

    private class_2371<class_1799> listFor(int slot) {
        return slot < 36 ? field_7547 : slot < 40 ? field_7548 : field_7544;
    }

    private int indexFor(int slot) { return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40; }

    /**
     * Slots above 40 throw; Minecraft returns the empty stack.
     */
    @Override public class_1799 method_5438(int slot) { return listFor(slot).get(indexFor(slot)); }

    @Override public void method_5447(int slot, class_1799 stack) { listFor(slot).set(indexFor(slot), stack); }

    @Override public class_1799 method_5434(int slot, int amount) {
        class_1799 stack = method_5438(slot);
        return stack.method_7960() ? class_1799.field_8037 : stack.method_7971(amount);
    }

    @Override public class_1799 method_5441(int slot) {
        class_1799 stack = method_5438(slot);
        method_5447(slot, class_1799.field_8037);
        return stack;
    }

    @Override public void method_5431() {}

    /**
     * Checks the given player, not the owner, and has no distance limit, unlike Minecraft.
     */
    @Override public boolean method_5443(class_1657 player) { return !player.method_31481(); }
}
