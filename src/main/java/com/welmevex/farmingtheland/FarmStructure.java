package com.welmevex.farmingtheland;

import com.mojang.serialization.MapCodec;

import java.util.Arrays;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.neoforged.fml.ModList;

/**
 * A farm assembled from {@link FarmBlueprint}. It only generates on open
 * biomes (plains, sunflower plains, meadow) and only where the ground is dry
 * and nearly flat.
 */
public class FarmStructure extends Structure {

   /**
    * Serialises only the shared structure settings; the farm adds no fields of its own to the
    * codec.
    */
   public static final MapCodec<FarmStructure> CODEC = simpleCodec(FarmStructure::new);

   public FarmStructure(Structure.StructureSettings settings) {
      super(settings);
   }

   /** Width of the square around a site that must be open biome. */
   static final int CLEAR_SPAN = 140;
   /** Max surface-height spread (blocks) tolerated over the sampled ground. */
   static final int FLAT_RANGE = 3;

   /** Wood types a farm can be built from. */
   static final String[] WOODS = { "oak", "birch", "acacia", "spruce" };

   /**
    * Tries up to five sites per ring, from the rolled ring down to ring 0, so at most 15 sites.
    * Returns the first site that passes every check, or empty if none does.
    */
   protected Optional<Structure.GenerationStub> findGenerationPoint(Structure.GenerationContext context) {
      ChunkPos chunkpos = context.chunkPos();
      WorldgenRandom worldgenrandom = context.random();
      ChunkGenerator chunkgenerator = context.chunkGenerator();
      LevelHeightAccessor levelheightaccessor = context.heightAccessor();
      RandomState randomstate = context.randomState();
      boolean fd = ModList.get().isLoaded("farmersdelight"); // Farmer's Delight crops when installed
      // Draw order on the context random (roll, salt, then per-try positions and wood) fixes which
      // farm a world seed gets; reordering these calls changes every farm.
      int roll = worldgenrandom.nextInt(100);
      // Starting ring: 0 (30%), 1 (40%) or 2 (30%); smaller rings are tried if it fails.
      int maxRing = roll < 30 ? 0 : roll < 70 ? 1 : 2;
      // Drawn once before the loop, so a ring's blueprint seed does not depend on how many random
      // numbers earlier tries used.
      long salt = worldgenrandom.nextLong();
      // Candidate sites are scattered around the chunk centre.
      int anchorMx = chunkpos.getMiddleBlockX(), anchorMz = chunkpos.getMiddleBlockZ();
      for (int ring = maxRing; ring >= 0; ring--) {
         for (int tries = 0; tries < 5; ++tries) {
            // Try a spot within 40 blocks of the chunk centre.
            int x = anchorMx + worldgenrandom.nextInt(81) - 40;
            int z = anchorMz + worldgenrandom.nextInt(81) - 40;
            int floor = chunkgenerator.getFirstFreeHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG, levelheightaccessor, randomstate);
            Holder<Biome> biome = context.biomeResolver().getNoiseBiome(QuartPos.fromBlock(x), QuartPos.fromBlock(floor), QuartPos.fromBlock(z));
            // The wood draw happens even when the biome rejects the site, so the random sequence
            // advances the same way.
            int woodIdx = woodFor(biome, worldgenrandom.nextInt(WOODS.length));
            if (woodIdx < 0)
               continue;
            // Cheap centre rejection before the full site scans.
            if (quickReject(context, chunkgenerator, levelheightaccessor, randomstate, x, z))
               continue;
            // Each ring gets its own blueprint seed.
            long seed = salt ^ ring * -7046029254386353131L;
            // Ring 0 gets the salt unchanged, since 0 times the constant is 0.
            FarmBlueprint bp = FarmBlueprint.generate(seed, fd, WOODS[woodIdx], ring);
            // The flattened footprint plus a margin must stay within 128 blocks of the chunk centre.
            int halfField = Math.max(Math.max(-FarmPiece.flatMin(bp.minX), FarmPiece.flatMax(bp.maxX)), Math.max(-FarmPiece.flatMin(bp.minZ), FarmPiece.flatMax(bp.maxZ)));
            int room = 14; // margin past the flattened footprint
            // Example: halfField 60 at a 40-block offset gives 60+14+1+40 = 115, which fits;
            // halfField 80 gives 135, which is rejected.
            if (halfField + room + 1 + Math.max(Math.abs(x - anchorMx), Math.abs(z - anchorMz)) > 128)
               continue;
            if (!openLand(context, x, z, bp))
               continue;
            int[] levels = siteLevels(chunkgenerator, levelheightaccessor, randomstate, x, z, bp);
            if (levels == null)
               continue; // too steep, or a water spot: look again
            // Cloned so the array handed to the piece keeps its module order.
            int[] sorted = levels.clone();
            Arrays.sort(sorted);
            // Never empty here, because siteLevels returns null for a blueprint with no modules.
            int median = sorted[sorted.length / 2];
            // Pin the structure to the median sampled ground height.
            final int tier = ring;
            return Optional.of(new Structure.GenerationStub(new BlockPos(x, median, z),
               b -> b.addPiece(new FarmPiece(x, median, z, seed, tier, woodIdx, fd, bp.minX, bp.maxX, bp.minZ, bp.maxZ, levels))));
         }
      }
      return Optional.empty();
   }

   /** Cheap pre-check: a coarse biome grid around the centre plus a coarse 5x5 dryness and flatness sample. */
   private static boolean quickReject(Structure.GenerationContext ctx, ChunkGenerator g, LevelHeightAccessor h, RandomState rs, int x, int z) {
      // Offsets -70..70 in steps of 20 give an 8x8 grid of biome samples, all taken at block
      // height 64.
      final int hr = CLEAR_SPAN / 2;
      int qy = QuartPos.fromBlock(64);
      for (int ox = -hr; ox <= hr; ox += 20)
         for (int oz = -hr; oz <= hr; oz += 20)
            if (!isOpen(ctx.biomeResolver().getNoiseBiome(QuartPos.fromBlock(x + ox), qy, QuartPos.fromBlock(z + oz))))
               return true;
      int qmin = Integer.MAX_VALUE, qmax = Integer.MIN_VALUE;
      // 5x5 grid with offsets -24..24. A world-surface height above the ocean-floor height means
      // fluid sits on the ground.
      for (int ox = -24; ox <= 24; ox += 12)
         for (int oz = -24; oz <= 24; oz += 12) {
            int floor = g.getFirstFreeHeight(x + ox, z + oz, Heightmap.Types.OCEAN_FLOOR_WG, h, rs);
            if (g.getFirstFreeHeight(x + ox, z + oz, Heightmap.Types.WORLD_SURFACE_WG, h, rs) != floor)
               return true; // water over the ground
            qmin = Math.min(qmin, floor);
            qmax = Math.max(qmax, floor);
            if (qmax - qmin > FLAT_RANGE)
               return true;
         }
      return false;
   }

   /** Wood index to use where the biome is open, or -1 where no farm belongs. */
   private static int woodFor(Holder<Biome> biome, int candidate) {
      return isOpen(biome) ? candidate : -1;
   }

   private static boolean isOpen(Holder<Biome> biome) {
      return biome.is(Biomes.PLAINS) || biome.is(Biomes.SUNFLOWER_PLAINS) || biome.is(Biomes.MEADOW);
   }

   /** True when biomes sampled over the blueprint footprint and the surrounding square all qualify. */
   private static boolean openLand(Structure.GenerationContext ctx, int cx, int cz, FarmBlueprint bp) {
      final int hr = CLEAR_SPAN / 2; // half the rejection square
      // Covers whichever is larger on each side: the blueprint footprint or the 70-block half
      // square.
      int x0 = cx + Math.min(bp.minX, -hr), x1 = cx + Math.max(bp.maxX, hr);
      int z0 = cz + Math.min(bp.minZ, -hr), z1 = cz + Math.max(bp.maxZ, hr);
      int qy = QuartPos.fromBlock(64);
      // Sample every 12 blocks and always at the far edge of each axis.
      for (int x = x0; ; x += 12) {
         if (x > x1)
            x = x1;
         for (int z = z0; ; z += 12) {
            if (z > z1)
               z = z1;
            Holder<Biome> b = ctx.biomeResolver().getNoiseBiome(QuartPos.fromBlock(x), qy, QuartPos.fromBlock(z));
            if (!isOpen(b))
               return false;
            if (z == z1)
               break;
         }
         if (x == x1)
            return true;
      }
   }

   /**
    * Ground level for each blueprint module: the median surface height sampled
    * every 8 blocks over the footprint plus an 8-block border. Returns null if
    * any coarse footprint sample is under water, the sampled relief exceeds
    * {@link #FLAT_RANGE}, or the blueprint has no modules.
    */
   private static int[] siteLevels(ChunkGenerator g, LevelHeightAccessor h, RandomState rs, int cx, int cz, FarmBlueprint bp) {
      // Reject water: the surface must match the ocean floor every 16 blocks, edges included.
      for (int x = bp.minX; ; x += 16) {
         if (x > bp.maxX)
            x = bp.maxX;
         for (int z = bp.minZ; ; z += 16) {
            if (z > bp.maxZ)
               z = bp.maxZ;
            // Coordinates are relative to the site, so cx and cz are added. Any mismatch between
            // the two heightmaps means water.
            if (g.getFirstFreeHeight(cx + x, cz + z, Heightmap.Types.WORLD_SURFACE_WG, h, rs) != g.getFirstFreeHeight(cx + x, cz + z, Heightmap.Types.OCEAN_FLOOR_WG, h, rs))
               return null;
            if (z == bp.maxZ)
               break;
         }
         if (x == bp.maxX)
            break;
      }
      final int half = 8;
      // Samples past 4096 still count toward the relief check but are left out of the median.
      int[] ys = new int[4096];
      int n = 0, qmin = Integer.MAX_VALUE, qmax = Integer.MIN_VALUE;
      int x1 = bp.maxX + half, z1 = bp.maxZ + half;
      for (int x = bp.minX - half; ; x += half) {
         if (x > x1)
            x = x1;
         for (int z = bp.minZ - half; ; z += half) {
            if (z > z1)
               z = z1;
            int y = g.getFirstFreeHeight(cx + x, cz + z, Heightmap.Types.WORLD_SURFACE_WG, h, rs);
            if (n < ys.length)
               ys[n++] = y;
            qmin = Math.min(qmin, y);
            qmax = Math.max(qmax, y);
            // Broad-relief rejection.
            if (qmax - qmin > FLAT_RANGE)
               return null;
            if (z == z1)
               break;
         }
         if (x == x1)
            break;
      }
      Arrays.sort(ys, 0, n);
      int[] levels = new int[bp.modules.size()];
      if (levels.length == 0)
         return null;
      // Every module gets the same height: the upper median of the samples. The loop always
      // records at least one sample, so n is at least 1.
      Arrays.fill(levels, ys[n / 2]);
      return levels;
   }

   public StructureType<?> type() {
      return ModStructures.FARM.get();
   }

}
