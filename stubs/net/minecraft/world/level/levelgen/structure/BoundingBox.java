// Stand-in for the game's BoundingBox (see README): an inclusive box of blocks.
package net.minecraft.world.level.levelgen.structure;

public record BoundingBox(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
}
