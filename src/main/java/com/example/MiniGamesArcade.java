package com.example;

import com.example.arcade.ArcadeDiscs;
import com.example.loot.ArcadeDiscLoot;
import com.example.network.AirHockeyNetworking;
import com.example.network.GumballNetworking;
import com.example.network.HoopNetworking;
import com.example.network.SessionNetworking;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's entrypoint: registers its content, events and payloads while the registries are open.
 */
public class MiniGamesArcade implements ModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("minigamesarcade");

    @Override
    public void onInitialize() {
        // Registries first, then the hooks and payloads that use them; each call runs once.
        ArcadeDiscs.register();
        ModComponents.register();

        ArcadeDiscLoot.register();

        AirHockeyNetworking.register();
        GumballNetworking.register();
        HoopNetworking.register();
        SessionNetworking.register();
    }
}
