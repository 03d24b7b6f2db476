/*
 * Declares deferred registries for structure types and structure piece types under the mod id, and
 * queues the farm structure and its piece for registration.
 */
package com.welmevex.farmingtheland;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers the custom farm structure type and its piece type.
 */
public class ModStructures {

    public static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES =
            DeferredRegister.create(Registries.STRUCTURE_TYPE, FarmingTheLand.MODID);

    public static final DeferredRegister<StructurePieceType> PIECE_TYPES =
            DeferredRegister.create(Registries.STRUCTURE_PIECE, FarmingTheLand.MODID);

    /**
     * The outer lambda supplies the type lazily; the inner lambda is the StructureType itself,
     * whose codec method returns FarmStructure.CODEC.
     */
    public static final DeferredHolder<StructureType<?>, StructureType<FarmStructure>> FARM =
            STRUCTURE_TYPES.register("farm", () -> () -> FarmStructure.CODEC);

    /**
     * The cast lets the FarmPiece constructor reference fit as a StructurePieceType that loads
     * pieces from saved tags alone, without the context argument.
     */
    public static final DeferredHolder<StructurePieceType, StructurePieceType> FARM_PIECE =
            PIECE_TYPES.register("farm_piece", () -> (StructurePieceType.ContextlessType) FarmPiece::new);
}
