/* Stand-in for the host: Fabric API's networking.v1.PacketSender. Not the real Fabric API. */
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_2540;
import net.minecraft.class_2960;

/** Sends payloads back over the connection a payload arrived on. */
@FunctionalInterface
public interface PacketSender {
    void sendPacket(class_2960 channelName, class_2540 buf);
}
