// Stand-in for the game's RandomSource (see README): a random number source.
package net.minecraft.util;

public interface RandomSource {
    int nextInt(int bound);

    long nextLong();

    float nextFloat();

    boolean nextBoolean();
}
