/*
 * Helpers that tests share to start the mod once, find a farm site in chunk 0 0 on a given
 * generator and biome, take its first piece and place it with FarmExample's chunk-by-chunk
 * placement. start() must run before any structure or piece type is used; site() calls it itself.
 */
package com.welmevex.farmingtheland;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.registries.RegisterEvent;

/** Test helper: starts the mod as the game does and plays the game's part around one farm. */
final class TestWorld {
    /**
     * One serialization context shared by every save and load in the tests.
     */
    static final StructurePieceSerializationContext SAVE = new StructurePieceSerializationContext();
    private static boolean started;

    /**
     * Synchronized with the started flag, so the mod is constructed and RegisterEvent posted at
     * most once per test run, whichever test calls first.
     */
    static synchronized void start() {
        if (started) return;
        IEventBus bus = BusBuilder.builder().build();
        new FarmingTheLand(bus, new ModContainer());
        bus.post(new RegisterEvent());
        started = true;
    }

    static WorldGenLevel level(ChunkGenerator generator, Holder<Biome> biome) {
        // The level spans Y -64 to 320.
        return new WorldGenLevel(generator, biome, -64, 320);
    }

    /** The farm that FarmStructure finds in chunk 0 0 for this world seed, if any. */
    static Optional<Structure.GenerationStub> site(ChunkGenerator generator, Holder<Biome> biome, long seed) {
        // The biome lookup ignores coordinates, so the whole world is the one biome.
        start();
        return new FarmStructure(new Structure.StructureSettings()).findValidGenerationPoint(new Structure.GenerationContext(
                generator, (x, y, z) -> biome, new RandomState(), seed, new ChunkPos(0, 0), level(generator, biome)));
    }

    /** The first farm found over world seeds 0 to 31, if any. */
    static Optional<Structure.GenerationStub> site(ChunkGenerator generator, Holder<Biome> biome) {
        // Returns the first seed from 0 to 31 that yields a site; callers turn an empty result
        // into a failure with orElseThrow.
        for (long seed = 0; seed < 32; seed++) {
            Optional<Structure.GenerationStub> stub = site(generator, biome, seed);
            if (stub.isPresent()) return stub;
        }
        return Optional.empty();
    }

    static StructurePiece piece(Structure.GenerationStub stub) {
        // Farms here have their single piece at index 0.
        return stub.getPiecesBuilder().pieces().get(0);
    }

    static void place(WorldGenLevel level, StructurePiece piece) {
        // No generator or pivot is passed, and the random is fixed at seed 7, so each placement
        // draws the same values.
        FarmExample.place(level, piece, null, new WorldgenRandom(7), null);
    }
}
