/* Stand-in for the host: Minecraft 1.20.1's client.network.ClientPlayerEntity (intermediary class_746). Not the real game. */
package net.minecraft;

import com.mojang.authlib.GameProfile;

/** The local player of a stand-in client. */
public class class_746 extends class_1657 {
    public final class_310 field_3937;
    public final class_634 field_3944;

    public class_746(class_310 client, class_638 world, class_634 networkHandler, GameProfile profile) {
        super(world, class_2338.field_10980, 0f, profile);
        this.field_3937 = client;
        this.field_3944 = networkHandler;
    }
}
