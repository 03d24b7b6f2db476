/*
 * Finds one farm on plains whose every seventh x column is raised by 3, with farmersdelight marked
 * as loaded, then places its single piece into a fresh level. It checks the levelled ground, every
 * blueprint cell against its resolved block, the name sign and loot tables, the spawned mobs and
 * the one farmer. It also checks that trees are cleared near the farm but kept beyond the ring.
 */
package com.welmevex.farmingtheland;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.neoforged.fml.ModList;

class FarmPieceTest {

    @Test
    void placesTheFarmOnLevelledGroundWithItsSignLootAnimalsAndFarmer() {
        Holder<Biome> plains = new Holder<>(Biomes.PLAINS);
        ChunkGenerator generator = new ChunkGenerator((x, z) -> 64 + (Math.floorMod(x, 7) == 0 ? 3 : 0), Integer.MIN_VALUE);
        Structure.GenerationStub stub;
        // The mod list is reset in finally, so later tests see no other mods even if the search
        // throws. The loot tables checked below still expect the _fd variants although placement
        // runs after the reset.
        ModList.get().setLoaded("farmersdelight");
        try {
            stub = TestWorld.site(generator, plains).orElseThrow();
        } finally {
            ModList.get().setLoaded();
        }
        StructurePiece piece = TestWorld.piece(stub);
        FarmBlueprint bp = ((FarmPiece) piece).blueprint();
        int ox = stub.position().getX(), floor = stub.position().getY(), oz = stub.position().getZ();
        WorldGenLevel level = TestWorld.level(generator, plains);
        // a tree just past the slope, inside the cleared ring, and one past the ring
        int cleared = ox + FarmPiece.flatMax(bp.maxX) + FarmPiece.BLEND + 2, kept = ox + FarmPiece.flatMax(bp.maxX) + FarmPiece.RING + 3;
        int[] ground = new int[2];
        for (int i = 0; i < 2; i++) {
            int x = i == 0 ? cleared : kept;
            // Each tree sits on the generator's ocean-floor height for its column: four logs
            // topped by two leaves.
            ground[i] = generator.getFirstFreeHeight(x, oz, Heightmap.Types.OCEAN_FLOOR_WG, level, null);
            for (int y = 0; y < 6; y++)
                level.setBlock(new BlockPos(x, ground[i] + y, oz), FarmExample.state(y < 4 ? "oak_log" : "oak_leaves"), Block.UPDATE_CLIENTS);
        }

        TestWorld.place(level, piece);

        // Across the flat area, dirt lies two below the floor. Columns the blueprint leaves empty
        // get grass right under the floor and air two blocks above it.
        for (int x = FarmPiece.flatMin(bp.minX); x <= FarmPiece.flatMax(bp.maxX); x++)
            for (int z = FarmPiece.flatMin(bp.minZ); z <= FarmPiece.flatMax(bp.maxZ); z++) {
                assertSame(Blocks.DIRT, level.getBlockState(new BlockPos(ox + x, floor - 2, oz + z)).getBlock());
                if (!bp.hasColumn(x, z)) {
                    assertSame(Blocks.GRASS_BLOCK, level.getBlockState(new BlockPos(ox + x, floor - 1, oz + z)).getBlock());
                    assertTrue(level.getBlockState(new BlockPos(ox + x, floor + 2, oz + z)).isAir());
                }
            }
        // Blocks are compared rather than whole states, because the resolver with seed 0 need not
        // pick the same crop age the piece used.
        for (Map.Entry<Long, FarmBlueprint.Cell> e : bp.cells.entrySet()) {
            long k = e.getKey();
            BlockPos pos = new BlockPos(ox + FarmBlueprint.kx(k), floor + FarmBlueprint.ky(k), oz + FarmBlueprint.kz(k));
            FarmBlueprint.Cell cell = e.getValue();
            assertSame(SpecResolver.resolve(cell.spec, 0).getBlock(), level.getBlockState(pos).getBlock(), cell.spec);
            if (cell.loot != null && cell.loot.startsWith("sign:"))
                assertEquals(bp.owner + "'s", assertInstanceOf(SignBlockEntity.class, level.getBlockEntity(pos))
                        .getFrontText().getMessage(1, false).getString());
            else if (cell.loot != null)
                assertEquals("farmingtheland:chests/" + cell.loot + "_fd", assertInstanceOf(RandomizableContainerBlockEntity.class,
                        level.getBlockEntity(pos)).getLootTable().location().toString());
        }

        List<Entity> entities = level.entities();
        assertFalse(entities.isEmpty());
        // One entity per blueprint spawn, all marked persistent. Babies are exactly those at the
        // age -24000.
        assertEquals(bp.spawns.size(), entities.size());
        assertTrue(entities.stream().allMatch(e -> e instanceof Mob mob && mob.isPersistenceRequired()));
        assertEquals(bp.spawns.stream().filter(s -> s.baby).count(),
                entities.stream().filter(e -> e instanceof AgeableMob mob && mob.getAge() == -24000).count());
        List<Villager> farmers = entities.stream().filter(Villager.class::isInstance).map(Villager.class::cast).toList();
        // Exactly one villager: named after the owner, with the farmer profession at level 2.
        assertEquals(1, farmers.size());
        assertEquals(bp.owner, farmers.get(0).getCustomName().getString());
        assertEquals(VillagerProfession.FARMER, farmers.get(0).getVillagerData().profession());
        assertEquals(2, farmers.get(0).getVillagerData().level());

        // All six blocks of the near tree are air, and all six of the far tree are still logs or
        // leaves.
        for (int y = 0; y < 6; y++) {
            assertTrue(level.getBlockState(new BlockPos(cleared, ground[0] + y, oz)).isAir());
            BlockState left = level.getBlockState(new BlockPos(kept, ground[1] + y, oz));
            assertTrue(left.is(BlockTags.LOGS) || left.is(BlockTags.LEAVES));
        }
    }
}
