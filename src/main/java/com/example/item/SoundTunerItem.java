package com.example.item;

import com.example.arcade.AmbientMusic;
import com.example.block.decor.DiscoBallBlock;
import com.example.compat.Interact;

import java.util.List;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;

import org.jetbrains.annotations.Nullable;

/** The Sound Tuner. Sneak-use opens the sound settings; plain use shows a hint. Using it on a machine cycles that machine's music. */
public class SoundTunerItem extends class_1792 {
    /** Client-only actions, filled in by client code so this common item class never touches the client. See {@link ClientHooks}. */
    public static ClientHooks client;

    /** The sound tuner's actions that live on the client. */
    public interface ClientHooks {
        /** Opens the sound settings screen (sneak-use). */
        void openSettings();
        /** Cycles the music for the machine at {@code pos}. */
        void cycleMachine(class_2338 pos);
        /** The "point at a machine" hint. */
        void hint();
        /** Called when a machine is used without the tuner in hand. */
        void usedMachine(class_2338 aimedPos);
    }

    public SoundTunerItem(class_1792.class_1793 settings) {
        super(settings);
    }

    /** Registers the sound tuner's block-usage hook (server-and-client). */
    public static void registerEvents() {
        // Using the tuner on an ambient-controlled machine cycles that machine's music;
        // using such a machine with anything else is reported to the client.
        UseBlockCallback.EVENT.register((player, world, hand, hit) -> {
            // For spectators the hook always passes, so it never acts on their clicks.
            if (player.method_7325()) return class_1269.field_5811;
            class_2338 bp = hit.method_17777();
            class_2680 state = world.method_8320(bp);
            // The disco ball is accepted as well, though it is not a machine.
            boolean disco = state.method_26204() instanceof DiscoBallBlock;
            // Any block that is neither a machine nor the disco ball is left to normal handling.
            if (!disco && !AmbientMusic.isMachine(state)) return class_1269.field_5811;
            // Only a main-hand use of a machine is reported. Uses of the disco ball without the
            // tuner are never reported.
            if (!(player.method_5998(hand).method_7909() instanceof SoundTunerItem)) {
                // Not holding the tuner: the machine handles the click itself.
                if (!disco && world.method_8608() && client != null && hand == class_1268.field_5808)
                    client.usedMachine(AmbientMusic.primary(state, bp));
                return class_1269.field_5811;
            }
            // The disco ball is addressed by its own position, made immutable, while a machine is
            // addressed by its primary position, which may differ from the clicked block. Both
            // sides return success, so the block's own use does not run.
            if (world.method_8608() && client != null)
                client.cycleMachine(disco ? bp.method_10062() : AmbientMusic.primary(state, bp));
            return class_1269.field_5812;
        });
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        if (world.method_8608() && client != null) {
            // Sneaking opens the settings and plain use shows the hint. Without client hooks, as
            // on a server, the use still succeeds.
            if (user.method_21823()) client.openSettings();
            else client.hint();
        }
        return Interact.holder(class_1269.field_5812, user.method_5998(hand));
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        // The first two lines share one colour and the third uses another.
        tooltip.add(class_2561.method_43471("item.minigamesarcade.sound_tuner.tooltip1").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("item.minigamesarcade.sound_tuner.tooltip2").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("item.minigamesarcade.sound_tuner.tooltip3").method_27692(class_124.field_1062));
    }
}
