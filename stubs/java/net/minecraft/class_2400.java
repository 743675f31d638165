/* Stand-in for the host: Minecraft 1.20.1's particle.DefaultParticleType (intermediary class_2400). Not the real game. */
package net.minecraft;

/** A particle type without parameters: it is its own effect. */
public class class_2400 extends class_2396<class_2400> implements class_2394 {
    protected class_2400(boolean alwaysShow) {
        super(alwaysShow);
    }

    @Override
    public class_2400 method_10295() {
        return this;
    }
}
