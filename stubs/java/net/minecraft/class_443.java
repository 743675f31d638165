/* Stand-in for the host: Minecraft 1.20.1's client.gui.screen.option.SoundOptionsScreen (intermediary class_443). Not the real game. */
package net.minecraft;

/** The game's sound options screen; the stand-in shows nothing on it. */
public class class_443 extends class_437 {
    public class_443(class_437 parent, class_315 options) {
        super(class_2561.method_43471("options.sounds.title"));
    }
}
