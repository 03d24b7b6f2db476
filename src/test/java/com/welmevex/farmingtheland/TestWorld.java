package com.welmevex.farmingtheland;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.registries.RegisterEvent;

/** Test helper: starts the mod as the game does and plays the game's part around one farm. */
final class TestWorld {
    static final StructurePieceSerializationContext SAVE = new StructurePieceSerializationContext();
    private static boolean started;

    static synchronized void start() {
        if (started) return;
        IEventBus bus = BusBuilder.builder().build();
        new FarmingTheLand(bus, new ModContainer());
        bus.post(new RegisterEvent());
        started = true;
    }

    static WorldGenLevel level(ChunkGenerator generator, Holder<Biome> biome) {
        return new WorldGenLevel(generator, biome, -64, 320);
    }

    /** The farm that FarmStructure finds in chunk 0 0 for this world seed, if any. */
    static Optional<Structure.GenerationStub> site(ChunkGenerator generator, Holder<Biome> biome, long seed) {
        start();
        return new FarmStructure(new Structure.StructureSettings()).findValidGenerationPoint(new Structure.GenerationContext(
                generator, (x, y, z) -> biome, new RandomState(), seed, new ChunkPos(0, 0), level(generator, biome)));
    }

    /** The first farm found over world seeds 0 to 31, if any. */
    static Optional<Structure.GenerationStub> site(ChunkGenerator generator, Holder<Biome> biome) {
        for (long seed = 0; seed < 32; seed++) {
            Optional<Structure.GenerationStub> stub = site(generator, biome, seed);
            if (stub.isPresent()) return stub;
        }
        return Optional.empty();
    }

    static StructurePiece piece(Structure.GenerationStub stub) {
        return stub.getPiecesBuilder().pieces().get(0);
    }

    /** The blueprint that a saved piece is rebuilt from. */
    static FarmBlueprint blueprint(StructurePiece piece) {
        CompoundTag tag = piece.createTag(SAVE);
        return FarmBlueprint.generate(tag.getLongOr("seed", 0), tag.getBooleanOr("fd", false),
                FarmStructure.WOODS[tag.getIntOr("wood", 0)], tag.getIntOr("tier", 0));
    }

    /** Places the piece into every chunk that its box covers, as the game does. */
    static void place(WorldGenLevel level, StructurePiece piece) {
        BoundingBox box = piece.getBoundingBox();
        WorldgenRandom random = new WorldgenRandom(7);
        for (int cx = box.minX() >> 4; cx <= box.maxX() >> 4; cx++)
            for (int cz = box.minZ() >> 4; cz <= box.maxZ() >> 4; cz++) {
                ChunkPos chunk = new ChunkPos(cx, cz);
                piece.postProcess(level, null, null, random, new BoundingBox(chunk.getMinBlockX(), level.getMinY(),
                        chunk.getMinBlockZ(), chunk.getMinBlockX() + 15, level.getMaxY(), chunk.getMinBlockZ() + 15), chunk, null);
            }
    }
}
