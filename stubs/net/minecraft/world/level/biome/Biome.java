// Stand-in for the game's Biome (see README): the type that biome keys name.
package net.minecraft.world.level.biome;

public final class Biome {
}
