// Stand-in for the game's RandomState (see README): the noise state of a world, unused here.
package net.minecraft.world.level.levelgen;

public class RandomState {
}
