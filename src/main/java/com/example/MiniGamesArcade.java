/*
 * Runs the mod's one-time setup in a fixed order: content registration first, then world, loot and
 * item hooks, then network payloads with their receivers, and last the game managers that hook the
 * server tick. Each call only triggers another class's registration, so the order of the calls is
 * the only logic here. One dependency is visible in the code: ModBlockEntities reads ModBlocks'
 * fields while it loads, so it must follow ModBlocks.
 */
package com.example;

import com.example.arcade.AirHockeyManager;
import com.example.arcade.AmbientMusic;
import com.example.arcade.ArcadeDiscs;
import com.example.arcade.ArcadeProgress;
import com.example.arcade.ArcadeSessions;
import com.example.arcade.BowlingManager;
import com.example.arcade.HoopManager;
import com.example.arcade.SkeeBallManager;
import com.example.arcade.WhackManager;
import com.example.entity.ModEntities;
import com.example.hamster.ModHamsters;
import com.example.item.SoundTunerItem;
import com.example.lasertag.LaserTagManager;
import com.example.loot.ArcadeDiscLoot;
import com.example.loot.GoldenCabinetLoot;
import com.example.network.AirHockeyNetworking;
import com.example.network.AmbientNetworking;
import com.example.network.ArcadeNetworking;
import com.example.network.BlackjackNetworking;
import com.example.network.ClawNetworking;
import com.example.network.DanceNetworking;
import com.example.network.DecorNetworking;
import com.example.network.DuelNetworking;
import com.example.network.GardenNetworking;
import com.example.network.GumballNetworking;
import com.example.network.HoopNetworking;
import com.example.network.LaserTagNetworking;
import com.example.network.LeaderboardNetworking;
import com.example.network.OwnerNetworking;
import com.example.network.PhotoNetworking;
import com.example.network.PinballNetworking;
import com.example.network.PlinkoNetworking;
import com.example.network.PrizeAdminNetworking;
import com.example.network.RaceNetworking;
import com.example.network.RouletteNetworking;
import com.example.network.SessionNetworking;
import com.example.network.ShopNetworking;
import com.example.network.SkeeNetworking;
import com.example.network.SpectateNetworking;
import com.example.network.StackerNetworking;
import com.example.network.StatsBookNetworking;
import com.example.network.WheelNetworking;
import com.example.prize.EnderEightBallItem;
import com.example.prize.ModPrizes;
import com.example.world.VillageArcades;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's entrypoint: registers its content, events and payloads while the registries are open.
 */
public class MiniGamesArcade implements ModInitializer {
    /**
     * One shared logger, named with the same namespace string that ModBlocks uses for every
     * registry id.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger("minigamesarcade");

    /**
     * Fabric calls this once during startup, before any world is loaded.
     */
    @Override
    public void onInitialize() {
        // Registries first, all before they freeze; each call runs once.
        ModBlocks.register();
        // ModDecor's class is already initialised by this point, because ModBlocks reads
        // ModDecor.TUBE_COLORS while it loads to size its lit-floor arrays.
        ModDecor.register();
        ModLaserTag.register();
        ModHamsters.register();
        ModPrizes.register();
        ModEntities.register();
        // Must stay after ModBlocks, since ModBlockEntities reads the block fields while it
        // initialises.
        ModBlockEntities.register();
        ArcadeDiscs.register();
        AmbientMusic.register();
        ModItems.register();
        ArcadeProgress.register();
        ModComponents.register();

        // World, loot and item hooks.
        ModVillagers.register();
        VillageArcades.register();
        GoldenCabinetLoot.register();
        ArcadeDiscLoot.register();
        ArcadeSessions.register();

        // Payloads and their receivers, then the games' server ticks.
        EnderEightBallItem.registerPayloads();
        // ArcadeNetworking also holds the token and ticket helpers (payPlay, giveTickets,
        // countItems) that the game managers below call during play.
        ArcadeNetworking.register();
        SessionNetworking.register();
        ShopNetworking.register();
        PrizeAdminNetworking.register();
        ClawNetworking.register();
        StackerNetworking.register();
        PinballNetworking.register();
        PlinkoNetworking.register();
        RouletteNetworking.register();
        BlackjackNetworking.register();
        WheelNetworking.register();
        SkeeNetworking.register();
        HoopNetworking.register();
        AirHockeyNetworking.register();
        DanceNetworking.register();
        RaceNetworking.register();
        GardenNetworking.register();
        LaserTagNetworking.register();
        DuelNetworking.register();
        PhotoNetworking.register();
        GumballNetworking.register();
        DecorNetworking.register();
        AmbientNetworking.register();
        // After the mute toggle's click hook, so a sneak-click that mutes a machine is not
        // reported to the client as a use of it.
        SoundTunerItem.registerEvents();
        OwnerNetworking.register();
        StatsBookNetworking.register();
        LeaderboardNetworking.register();
        SpectateNetworking.register();
        // The managers come last. AirHockeyManager, for one, hooks the end of every server tick to
        // move pucks and mallets and to stream each table's state.
        SkeeBallManager.register();
        HoopManager.register();
        BowlingManager.register();
        AirHockeyManager.register();
        WhackManager.register();
        LaserTagManager.register();
    }
}
