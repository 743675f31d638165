/* Stand-in for the host: Minecraft 1.20.1's client.world.ClientWorld (intermediary class_638). Not the real game. */
package net.minecraft;

/** A stand-in client's world: empty of blocks, its time follows the server world of the client's player. */
public class class_638 extends class_1937 {
    private final class_634 networkHandler;

    public class_638(class_634 networkHandler, class_310 client) {
        super(class_1937.field_25179, true);
        this.networkHandler = networkHandler;
    }

    @Override
    public long method_8510() {
        return networkHandler.serverEnd().field_14140.method_37908().method_8510();
    }
}
