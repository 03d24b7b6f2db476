// Stand-in for the game's StructurePieceSerializationContext (see README): what a piece saves with.
package net.minecraft.world.level.levelgen.structure.pieces;

public record StructurePieceSerializationContext() {
}
