// Stand-in for the game's DifficultyInstance (see README): the difficulty at a place.
package net.minecraft.world;

public class DifficultyInstance {
}
