// Stand-in for the game's WorldgenRandom (see README): a seeded random for world generation.
package net.minecraft.world.level.levelgen;

import java.util.Random;

import net.minecraft.util.RandomSource;

public class WorldgenRandom extends Random implements RandomSource {
    public WorldgenRandom(long seed) { super(seed); }
}
