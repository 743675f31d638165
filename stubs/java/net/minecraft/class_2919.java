/* Stand-in for the host: Minecraft 1.20.1's util.math.random.ChunkRandom (intermediary class_2919). Not the real game. */
package net.minecraft;

/** Chunk seeding helpers. */
public final class class_2919 {
    private class_2919() {
    }

    /** getSlimeRandom: the slime-chunk random of chunk (x, z), as in the game. */
    public static class_5819 method_12662(int x, int z, long worldSeed, long scrambler) {
        return class_5819.method_43049(worldSeed + (long) (x * x * 4987142) + (long) (x * 5947611) + (long) (z * z) * 4392871L
                + (long) (z * 389711) ^ scrambler);
    }
}
