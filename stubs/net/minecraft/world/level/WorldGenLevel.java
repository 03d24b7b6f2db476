// Stand-in for the game's WorldGenLevel (see README), one plain in-memory level: the blocks set on
// it over the terrain of its chunk generator, the block entities of signs, chests and barrels,
// the entities added, and one biome.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class WorldGenLevel implements LevelHeightAccessor {
    private final ChunkGenerator generator;
    private final Holder<Biome> biome;
    private final int minY, maxY;
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public WorldGenLevel(ChunkGenerator generator, Holder<Biome> biome, int minY, int maxY) {
        this.generator = generator;
        this.biome = biome;
        this.minY = minY;
        this.maxY = maxY;
    }

    @Override
    public int getMinY() { return minY; }

    @Override
    public int getMaxY() { return maxY; }

    public BlockState getBlockState(BlockPos pos) {
        BlockState set = blocks.get(pos);
        return set != null ? set : generator.getBaseState(pos.getX(), pos.getY(), pos.getZ());
    }

    /**
     * Flags are ignored and true is always returned; the game returns false for a position outside
     * the world.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockPos at = pos.immutable();
        blocks.put(at, state);
        String path = BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath();
        BlockEntity entity = path.endsWith("_sign") ? new SignBlockEntity()
                : path.equals("chest") || path.equals("barrel") ? new RandomizableContainerBlockEntity() : null;
        if (entity == null) blockEntities.remove(at);
        else blockEntities.put(at, entity);
        return true;
    }

    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    public RegistryAccess registryAccess() { return registryAccess; }

    public WorldGenLevel getLevel() { return this; }

    /**
     * A fresh difficulty each call, unlike the game's, which depends on the world's difficulty and
     * time.
     */
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new DifficultyInstance(); }

    /**
     * One biome for every position here; the game's varies by place.
     */
    public Holder<Biome> getBiome(BlockPos pos) { return biome; }

    public void addFreshEntityWithPassengers(Entity entity) { entities.add(entity); }

    /** Stand-in only: every block set so far, by position. */
    public Map<BlockPos, BlockState> setBlocks() { return blocks; }

    /** Stand-in only: the entities added so far. */
    public List<Entity> entities() { return entities; }
}
