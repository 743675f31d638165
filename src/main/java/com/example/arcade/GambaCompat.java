package com.example.arcade;

import com.example.network.ArcadeNetworking;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

/**
 * Optional bridge to the "gamba" mod: when it is installed, big arcade wins also hand out one of
 * its cases. Without it every call is a no-op, so nothing here may need the mod's classes.
 */
public final class GambaCompat {
    /** What the win was, so a jackpot can pay more than a top-tier run. */
    public enum Occasion { TOP_TIER, JACKPOT }

    private static final String MOD_ID = "gamba";
    /** The case item, looked up by id so the mod stays optional. */
    private static final class_2960 CASE_ID = new class_2960(MOD_ID, "case");

    private GambaCompat() {}

    /** Whether the integration is live (the mod is loaded). */
    public static boolean active() {
        return FabricLoader.getInstance().isModLoaded(MOD_ID);
    }

    /**
     * Gives cases for a big win: one for a top-tier run, two for a jackpot. Free (creative) runs
     * earn nothing. {@code source} names the machine.
     */
    public static void bonus(class_3222 player, Occasion occasion, boolean free, class_2561 source) {
        if (free || !active()) return;
        class_1792 item = class_7923.field_41178.method_10223(CASE_ID);
        if (item == class_1802.field_8162) return;
        int cases = occasion == Occasion.JACKPOT ? 2 : 1;
        ArcadeNetworking.giveStack(player, new class_1799(item, cases));
        player.method_7339(ArcadeProgress.GAMBA_CASES, cases);
    }
}
