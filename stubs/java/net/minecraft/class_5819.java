/* Stand-in for the host: Minecraft 1.20.1's util.math.random.Random (intermediary class_5819). Not the real game. */
package net.minecraft;

/** A random source; {@code create} gives the game's LCG (the same sequence as java.util.Random). */
public interface class_5819 {
    /** create */
    static class_5819 method_43047() {
        return method_43049(new java.util.Random().nextLong());
    }

    /** create(seed) */
    static class_5819 method_43049(long seed) {
        java.util.Random r = new java.util.Random(seed);
        return new class_5819() {
            @Override public void method_43052(long s) { r.setSeed(s); }
            @Override public int method_43054() { return r.nextInt(); }
            @Override public int method_43048(int bound) { return r.nextInt(bound); }
            @Override public long method_43055() { return r.nextLong(); }
            @Override public boolean method_43056() { return r.nextBoolean(); }
            @Override public float method_43057() { return r.nextFloat(); }
            @Override public double method_43058() { return r.nextDouble(); }
            @Override public double method_43059() { return r.nextGaussian(); }
        };
    }

    /** setSeed */
    void method_43052(long seed);

    int method_43054();

    /** nextInt(bound) */
    int method_43048(int bound);

    long method_43055();

    boolean method_43056();

    float method_43057();

    double method_43058();

    double method_43059();
}
