package com.example.client.compat;

/** A mouse button press, release or drag at a screen position. */
@net.fabricmc.api.Environment(net.fabricmc.api.EnvType.CLIENT)
public record MouseButtonEvent(double x, double y, MouseButtonInfo buttonInfo) {

    public int button() {
        return buttonInfo.button();
    }
}
