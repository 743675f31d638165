package example;

import com.example.arcade.ArcadeJackpotSavedData;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_3222;

import standin.Host;

/**
 * Starts the stand-in server with the mod loaded, lets a player join, and shows the arcade jackpot
 * kept across a restart of the server.
 */
public final class Example {
    public static void main(String[] args) throws Exception {
        Path world = Files.createTempDirectory("arcade-world");
        Host host = Host.start(world);
        class_3222 player = host.join("Alex");
        ArcadeJackpotSavedData jackpot = ArcadeJackpotSavedData.get(host.server());
        System.out.println(player.method_5477().getString() + " joined; jackpot pot: " + jackpot.pot());
        jackpot.add(250);
        System.out.println("after 250 tickets went in: " + jackpot.pot());
        host.tick();
        host.stop();

        host = Host.start(world);
        System.out.println("after a restart: " + ArcadeJackpotSavedData.get(host.server()).pot());
        host.stop();
    }
}
