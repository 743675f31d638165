/* Stand-in for the host: Minecraft 1.20.1's particle.ParticleType (intermediary class_2396). Not the real game. */
package net.minecraft;

/** A kind of particle, registered in the particle type registry. */
public abstract class class_2396<T extends class_2394> {
    protected class_2396(boolean alwaysShow) {
    }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41180.method_10221(this);
        return id == null ? super.toString() : id.toString();
    }
}
