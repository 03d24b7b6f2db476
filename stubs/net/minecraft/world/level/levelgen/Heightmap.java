// Stand-in for the game's Heightmap (see README): the kinds of surface height.
package net.minecraft.world.level.levelgen;

public final class Heightmap {
    public enum Types {
        WORLD_SURFACE_WG, OCEAN_FLOOR_WG
    }
}
