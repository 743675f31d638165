/*
 * Stores one hamster as plain fields and moves it between the cage and a player's main hand. use
 * either fills an empty cage from a held HamsterItem or gives the stored hamster into an empty
 * hand. It then marks the data changed and sends a block update, so clients receive the new fields
 * through the update packet. The fields are saved under fixed keys, and a full cage that is
 * removed drops its hamster as an item.
 */
package com.example.hamster;

import com.example.compat.CompatBlockEntity;
import com.example.compat.ValueInput;
import com.example.compat.ValueOutput;
import com.example.compat.item.DataComponents;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Handles swapping a hamster between your inventory and a {@link HamsterCageBlock}.
 *
 * @see #use(class_3222)
 */
public class HamsterCageBlockEntity extends CompatBlockEntity {

    private boolean occupied;
    /**
     * HamsterLook packed into an int. It and wins keep their old values after a release and are
     * overwritten on the next store.
     */
    private int look;
    private int wins;
    /**
     * An empty string means no custom name, which toStack turns into a null name.
     */
    private String name = "";

    public HamsterCageBlockEntity(class_2338 pos, class_2680 state) {
        super(ModHamsters.CAGE_ENTITY, pos, state);
    }

    public boolean occupied() {
        return occupied;
    }

    public HamsterLook look() {
        return HamsterLook.unpack(look);
    }

    public int wins() {
        return wins;
    }

    public String name() {
        return name;
    }

    private class_1799 toStack() {
        return HamsterItem.stack(HamsterLook.unpack(look), name.isEmpty() ? null : class_2561.method_43470(name), wins);
    }

    public void use(class_3222 player) {
        if (!(field_11863 instanceof class_3218 level)) return;
        class_1799 held = player.method_6047();
        if (!occupied) {
            if (!(held.method_7909() instanceof HamsterItem)) {
                player.method_7353(class_2561.method_43471("minigamesarcade.hamster_cage.empty").method_27692(class_124.field_1080), true);
                return;
            }
            // If the held stack has no look yet, a random fur is rolled and written to it before
            // being packed here.
            look = HamsterItem.look(held, level.method_8409()).pack();
            wins = held.getOrDefault(ModHamsters.WINS, 0);
            class_2561 custom = held.get(DataComponents.CUSTOM_NAME);
            name = custom == null ? "" : custom.getString();
            occupied = true;
            // Takes one from the held stack, so holding several hamsters stores only one.
            held.method_7934(1);
            level.method_8396(null, field_11867, class_3417.field_14693, class_3419.field_15245, 0.8F, 1.8F);
            level.method_8396(null, field_11867, class_3417.field_15131, class_3419.field_15245, 0.4F, 1.6F);
        } else {
            // Releasing needs an empty main hand because the stack below replaces what is there.
            if (!held.method_7960()) {
                player.method_7353(class_2561.method_43471("minigamesarcade.hamster_cage.full").method_27692(class_124.field_1080), true);
                return;
            }
            player.method_6122(class_1268.field_5808, toStack());
            occupied = false;
            name = "";
            level.method_8396(null, field_11867, class_3417.field_15082, class_3419.field_15245, 0.4F, 1.6F);
        }
        this.method_5431();
        // Re-sends the unchanged state with flag 2 so clients pick up the new contents from
        // method_38235.
        level.method_8413(this.field_11867, this.method_11010(), this.method_11010(), 2);
    }

    @Override
    public void preRemoveSideEffects(class_2338 pos, class_2680 state) {
        // Drops the stored hamster only on the server, then clears occupied so a second call drops
        // nothing.
        if (occupied && field_11863 != null && !field_11863.method_8608()) {
            class_2248.method_9577(field_11863, pos, toStack());
            occupied = false;
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Missing keys fall back to an empty cage with no name.
        this.occupied = input.getBooleanOr("occupied", false);
        this.look = input.getIntOr("look", 0);
        this.wins = input.getIntOr("wins", 0);
        this.name = input.getStringOr("name", "");
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putBoolean("occupied", occupied);
        output.putInt("look", look);
        output.putInt("wins", wins);
        output.putString("name", name);
    }

    public class_2596<class_2602> method_38235() {
        return class_2622.method_38585(this);
    }

    /**
     * Initial chunk data carries the full saved fields, just like the update packet.
     */
    public class_2487 method_16887() {
        return method_38244();
    }
}
