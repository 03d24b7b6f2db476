package com.welmevex.farmingtheland;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers the custom farm structure type and its piece type.
 */
public class ModStructures {

    /**
     * The mod id "farmingtheland" namespaces both registries; saved structures refer to these ids.
     */
    public static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES =
            DeferredRegister.create(Registries.f_256938_, "farmingtheland");

    public static final DeferredRegister<StructurePieceType> PIECE_TYPES =
            DeferredRegister.create(Registries.f_256786_, "farmingtheland");

    public static final RegistryObject<StructureType<FarmStructure>> FARM =
            STRUCTURE_TYPES.register("farm", () -> () -> FarmStructure.CODEC);

    public static final RegistryObject<StructurePieceType> FARM_PIECE =
            PIECE_TYPES.register("farm_piece", () -> (StructurePieceType.ContextlessType) FarmPiece::new);
}
