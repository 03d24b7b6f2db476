// Stand-in for the game's StructurePiecesBuilder (see README): collects a structure's pieces.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.levelgen.structure.StructurePiece;

public class StructurePiecesBuilder {
    private final List<StructurePiece> pieces = new ArrayList<>();

    public void addPiece(StructurePiece piece) { pieces.add(piece); }

    /** Stand-in only: the pieces added. */
    public List<StructurePiece> pieces() { return pieces; }
}
