/*
 * Block entity that stores an optional custom name for a placed pet rock, reading and writing it
 * under the "name" key on load and save. When no name is stored, the display name falls back to
 * the block's own name, while the name accessors return null.
 */
package com.example.prize;

import com.example.compat.CompatBlockEntity;
import com.example.compat.ValueInput;
import com.example.compat.ValueOutput;

import net.minecraft.class_1275;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_5699;

import org.jetbrains.annotations.Nullable;

public class PetRockBlockEntity extends CompatBlockEntity implements class_1275 {
    @Nullable
    private class_2561 name;

    public PetRockBlockEntity(class_2338 pos, class_2680 state) {
        super(ModPrizes.PET_ROCK_BLOCK_ENTITY, pos, state);
    }

    @Nullable
    public class_2561 name() {
        return name;
    }

    public void setCustomName(@Nullable class_2561 name) {
        this.name = name;
        // The entity is marked changed after every update so a name set after placement is saved
        // with it.
        method_5431();
    }

    public class_2561 method_5477() {
        return name != null ? name : method_11010().method_26204().method_9518();
    }

    @Nullable
    public class_2561 method_5797() {
        return name;
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A missing or unreadable entry leaves the name null instead of keeping an earlier value.
        name = input.read("name", class_5699.field_40722).orElse(null);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.storeNullable("name", class_5699.field_40722, name);
    }
}
