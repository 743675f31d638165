package example;

import com.example.ModBlocks;
import com.example.arcade.ArcadeEconomy;
import com.example.arcade.ArcadeJackpotSavedData;
import com.example.client.compat.ClientPlayNetworking;
import com.example.network.ArcadeNetworking;
import com.example.network.ShopNetworking;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_3222;

import standin.Host;

/**
 * Starts the stand-in server with the mod loaded, lets a player join and change emeralds into
 * tokens at a change machine, and shows the arcade jackpot kept across a restart of the server.
 */
public final class Example {
    public static void main(String[] args) throws Exception {
        Path world = Files.createTempDirectory("arcade-world");
        Host host = Host.start(world);
        class_3222 player = host.join("Alex");

        class_2338 machine = new class_2338(0, 0, 2);
        host.setBlock(machine, ModBlocks.CHANGE_MACHINE.method_9564());
        player.method_31548().method_7394(new class_1799(class_1802.field_8687, 3));
        host.useBlock(player, machine, class_1268.field_5808);
        // What the change machine's screen sends when the player changes two emeralds.
        host.asClient(player, () -> ClientPlayNetworking.send(new ShopNetworking.ChangePayload(machine, 2)));
        host.tick();
        host.sent(player).forEach(p -> System.out.println("server sent " + p.id()));
        System.out.println(player.method_5477().getString() + " now holds "
                + ArcadeNetworking.countItems(player, ArcadeEconomy.playItem()) + " tokens");

        ArcadeJackpotSavedData jackpot = ArcadeJackpotSavedData.get(host.server());
        System.out.println("jackpot pot: " + jackpot.pot());
        jackpot.add(250);
        System.out.println("after 250 tickets went in: " + jackpot.pot());
        host.stop();

        host = Host.start(world);
        System.out.println("after a restart: " + ArcadeJackpotSavedData.get(host.server()).pot());
        host.stop();
    }
}
