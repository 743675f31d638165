package com.example.block.entity;

import com.example.ModBlockEntities;
import com.example.arcade.ArcadeGame;
import com.example.compat.CompatBlockEntity;
import com.example.compat.ValueInput;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;

import org.jetbrains.annotations.Nullable;

/**
 * Lower half of every arcade cabinet. Knows whether someone is playing it and which game, so
 * clients can show the cabinet as in use.
 */
public class ArcadeCabinetBlockEntity extends CompatBlockEntity {
    private boolean busy;
    @Nullable
    private ArcadeGame game;

    public ArcadeCabinetBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.ARCADE_CABINET, pos, state);
    }

    public boolean busy() {
        return busy;
    }

    public @Nullable ArcadeGame game() {
        return game;
    }

    /** Marks a run starting (with its game) or ending (false, null), and tells nearby clients. */
    public void setBusy(boolean busy, @Nullable ArcadeGame game) {
        ArcadeGame shown = busy ? game : null;
        if (this.busy == busy && this.game == shown) return;
        this.busy = busy;
        this.game = shown;
        if (field_11863 != null && !field_11863.method_8608()) {
            field_11863.method_8413(field_11867, method_11010(), method_11010(), 2);
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Only the client copy carries these; a cabinet loaded from disk is never busy.
        this.busy = input.getBooleanOr("busy", false);
        this.game = busy ? ArcadeGame.byId(input.getStringOr("game", "")) : null;
    }

    public class_2596<class_2602> method_38235() {
        return class_2622.method_38585(this);
    }

    /** The busy flag rides only in the client sync, not in the saved chunk. */
    public class_2487 method_16887() {
        class_2487 tag = method_38244();
        tag.method_10556("busy", busy);
        if (game != null) tag.method_10582("game", game.id());
        return tag;
    }
}
