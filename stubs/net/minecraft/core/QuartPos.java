// Stand-in for the game's QuartPos (see README): biome cells are four blocks wide.
package net.minecraft.core;

public final class QuartPos {
    public static int fromBlock(int block) { return block >> 2; }
}
