package com.example.client.compat;

/** A key press or release: the GLFW key code, its scancode and the held modifier bits. */
@net.fabricmc.api.Environment(net.fabricmc.api.EnvType.CLIENT)
public record KeyEvent(int key, int scancode, int modifiers) {
}
