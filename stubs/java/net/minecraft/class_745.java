/* Stand-in for the host: Minecraft 1.20.1's client.network.OtherClientPlayerEntity (intermediary class_745). Not the real game. */
package net.minecraft;

import com.mojang.authlib.GameProfile;

/** Another player as a stand-in client sees it. */
public class class_745 extends class_1657 {
    public class_745(class_638 world, GameProfile profile) {
        super(world, class_2338.field_10980, 0f, profile);
    }
}
