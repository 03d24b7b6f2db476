// Stand-in for the game's ChunkGenerator (see README): no noise, just a ground height per column
// (the first free block above the ground) and a water level; water fills what lies below it.
package net.minecraft.world.level.chunk;

import java.util.function.IntBinaryOperator;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;

public class ChunkGenerator {
    private static final BlockState WATER = BuiltInRegistries.BLOCK
            .getOptional(Identifier.fromNamespaceAndPath("minecraft", "water")).orElseThrow().defaultBlockState();

    private final IntBinaryOperator ground;
    private final int waterLevel;

    public ChunkGenerator(IntBinaryOperator ground, int waterLevel) {
        this.ground = ground;
        this.waterLevel = waterLevel;
    }

    /** WORLD_SURFACE_WG stands on the water where there is any, OCEAN_FLOOR_WG on the ground. */
    public int getFirstFreeHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        int top = ground.applyAsInt(x, z);
        return type == Heightmap.Types.OCEAN_FLOOR_WG ? top : Math.max(top, waterLevel);
    }

    /** Stand-in only: the block that a freshly generated chunk holds here. */
    public BlockState getBaseState(int x, int y, int z) {
        int top = ground.applyAsInt(x, z);
        if (y >= top && y < waterLevel) return WATER;
        return (y < top - 1 ? Blocks.DIRT : y == top - 1 ? Blocks.GRASS_BLOCK : Blocks.AIR).defaultBlockState();
    }
}
