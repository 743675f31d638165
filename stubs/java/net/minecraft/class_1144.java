/* Stand-in for the host: Minecraft 1.20.1's client.sound.SoundManager (intermediary class_1144). Not the real game. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** The client's sound manager: plays nothing, keeps the sounds started and stopped. */
public class class_1144 {
    /** Host-only: every sound started, oldest first. */
    public final List<class_1113> played = new ArrayList<>();
    /** Host-only: every sound stopped, oldest first. */
    public final List<class_1113> stopped = new ArrayList<>();

    public void method_4873(class_1113 sound) {
        played.add(sound);
    }

    public void method_4870(class_1113 sound) {
        stopped.add(sound);
    }

    /** Started and not stopped: the stand-in's sounds never end by themselves. */
    public boolean method_4877(class_1113 sound) {
        return played.contains(sound) && !stopped.contains(sound);
    }
}
