/* Stand-in for the host: Minecraft 1.20.1's server.network.ServerPlayerEntity (intermediary class_3222). Not the real game. */
package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;

/** A player on the server; the host sets its network handler when it joins and disconnects it. */
public class class_3222 extends class_1657 {
    public final MinecraftServer field_13995;
    public class_3244 field_13987;
    private final class_2985 field_13970 = new class_2985(this);
    private final class_3442 statHandler;
    private boolean field_13964;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, class_2338.field_10980, 0.0F, profile);
        this.field_13995 = server;
        this.statHandler = new class_3442(server, null);
    }

    public class_3218 method_51469() { return (class_3218) method_37908(); }
    public class_2985 method_14236() { return field_13970; }
    public class_3442 method_14248() { return statHandler; }
    @Override public void method_7342(class_3445<?> stat, int amount) { statHandler.method_15022(this, stat, amount); }
    public boolean method_14239() { return field_13964; }
    public void method_14231() { field_13964 = true; }
}
