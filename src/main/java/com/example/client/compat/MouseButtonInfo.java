package com.example.client.compat;

/** Which mouse button, and the modifier bits held with it. */
@net.fabricmc.api.Environment(net.fabricmc.api.EnvType.CLIENT)
public record MouseButtonInfo(int button, int modifiers) {
}
