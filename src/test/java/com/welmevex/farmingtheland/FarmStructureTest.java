/*
 * Runs FarmStructure's site search in chunk 0 0 through TestWorld. It checks that relief up to
 * FLAT_RANGE passes and that the site stands at the common ground height. Other biomes, water over
 * the ground and steeper relief find no site. Over 64 seeds, saved pieces cover every wood and
 * every tier.
 */
package com.welmevex.farmingtheland;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.chunk.ChunkGenerator;

class FarmStructureTest {
    private static final Holder<Biome> PLAINS = new Holder<>(Biomes.PLAINS);

    /** Ground at 64, with every seventh column along x raised by bump. */
    private static ChunkGenerator bumps(int bump, int waterLevel) {
        return new ChunkGenerator((x, z) -> 64 + (Math.floorMod(x, 7) == 0 ? bump : 0), waterLevel);
    }

    @Test
    void findsASiteOnFlatDryPlainsAtTheMedianGroundHeight() {
        // relief of exactly FLAT_RANGE still passes; the farm stands on the common height, not the bumps
        assertEquals(64, TestWorld.site(bumps(FarmStructure.FLAT_RANGE, Integer.MIN_VALUE), PLAINS).orElseThrow().position().getY());
        // One column in three lies at 64 and two at 65, so the common height is 65.
        assertEquals(65, TestWorld.site(new ChunkGenerator((x, z) -> Math.floorMod(x, 3) == 0 ? 64 : 65, Integer.MIN_VALUE), PLAINS)
                .orElseThrow().position().getY());
    }

    @Test
    void findsNoSiteOffOpenBiomesOverWaterOrOnSteeperGround() {
        Holder<Biome> forest = new Holder<>(ResourceKey.create(Registries.BIOME, Identifier.fromNamespaceAndPath("minecraft", "forest")));
        assertTrue(TestWorld.site(bumps(0, Integer.MIN_VALUE), forest).isEmpty());
        // A water level of 66 lies above ground at 64.
        assertTrue(TestWorld.site(bumps(0, 66), PLAINS).isEmpty());
        assertTrue(TestWorld.site(bumps(FarmStructure.FLAT_RANGE + 1, Integer.MIN_VALUE), PLAINS).isEmpty());
    }

    @Test
    void farmsComeInEveryWoodAndSize() {
        Set<Integer> woods = new HashSet<>(), tiers = new HashSet<>();
        for (long seed = 0; seed < 64; seed++)
            TestWorld.site(bumps(0, Integer.MIN_VALUE), PLAINS, seed).map(TestWorld::piece).ifPresent(piece -> {
                // getIntOr returns -1 for a missing key, which would break the set equality below.
                woods.add(piece.createTag(TestWorld.SAVE).getIntOr("wood", -1));
                tiers.add(piece.createTag(TestWorld.SAVE).getIntOr("tier", -1));
            });
        assertEquals(Set.of(0, 1, 2, 3), woods);
        assertEquals(Set.of(0, 1, 2), tiers);
    }
}
