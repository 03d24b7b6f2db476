// Stand-in for the game's Structure (see README): a structure finds its point in a chunk and
// hands back the pieces to build there.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.MapCodec;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.BiomeResolver;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

public abstract class Structure {
    protected Structure(StructureSettings settings) {
    }

    public static <S extends Structure> MapCodec<S> simpleCodec(Function<StructureSettings, S> factory) {
        return new MapCodec<>() {
        };
    }

    protected abstract Optional<GenerationStub> findGenerationPoint(GenerationContext context);

    /** The call the game makes for each chunk that may start this structure. */
    public Optional<GenerationStub> findValidGenerationPoint(GenerationContext context) {
        return findGenerationPoint(context);
    }

    public abstract StructureType<?> type();

    public record StructureSettings() {
    }

    public record GenerationContext(ChunkGenerator chunkGenerator, BiomeResolver biomeResolver, RandomState randomState,
                                    WorldgenRandom random, ChunkPos chunkPos, LevelHeightAccessor heightAccessor) {
        /** The random of a chunk follows from the world seed and the chunk's position. */
        public GenerationContext(ChunkGenerator chunkGenerator, BiomeResolver biomeResolver, RandomState randomState,
                                 long worldSeed, ChunkPos chunkPos, LevelHeightAccessor heightAccessor) {
            this(chunkGenerator, biomeResolver, randomState,
                    new WorldgenRandom(worldSeed ^ ((long) chunkPos.x() << 32 | chunkPos.z() & 0xFFFFFFFFL)),
                    chunkPos, heightAccessor);
        }
    }

    public record GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) {
        public StructurePiecesBuilder getPiecesBuilder() {
            StructurePiecesBuilder builder = new StructurePiecesBuilder();
            generator.accept(builder);
            return builder;
        }
    }
}
