package com.welmevex.farmingtheland;

import java.util.ArrayList;
import java.util.List;

/**
 * The open-ground parts of the farm: animal pens, crop fields and the orchard,
 * each fenced with a south gate.
 */
final class Fields {

   /** Animal species a pen may hold. */
   static final String[] SPECIES = { "cow", "sheep", "pig", "chicken" };

   /**
    * A fenced pen with a south gate, a dirt-path apron and a lantern post,
    * water troughs, hay bales, an optional lean-to shelter, and the animals.
    */
   static void pen(Builder b, int w, int d, String[] species, int[] counts) {
      // Fence spans layers 0 and 1 all around the w by d rectangle.
      b.ring(0, 0, w - 1, d - 1, 0, 1, b.fence()); // two high so animals can't jump it
      // Gate on the south side with a path apron.
      int gx = w / 2;
      // Both fence layers are cleared, but only layer 0 gets the gate, so the space above it stays
      // empty.
      b.clear(gx, 0, d - 1);
      b.clear(gx, 1, d - 1);
      b.set(gx, 0, d - 1, b.gate("south"));
      // The apron runs under the gate and the fence posts on either side.
      for (int k = -1; k <= 1; k++)
         b.ground(gx + k, d - 1, "minecraft:dirt_path");
      // Ground variation so it doesn't read flat.
      for (int x = 1; x < w - 1; x++)
         for (int z = 1; z < d - 1; z++)
            if (b.r.nextInt(8) == 0)
               b.ground(x, z, b.r.nextBoolean() ? "minecraft:coarse_dirt" : "minecraft:dirt_path");

      // --- features: two water troughs, a hay stack ---
      List<int[]> featureCells = new ArrayList<>();
      // Math.max keeps the nextInt bound positive for w of 6 or less. For w = 12, tx is 2..7, so
      // the second trough is at most w-4.
      int tx = 2 + b.r.nextInt(Math.max(1, w - 6));
      int tz = 2;
      b.set(tx, 0, tz, "minecraft:water_cauldron[level=3]|minecraft:cauldron");
      b.set(tx + 1, 0, tz, "minecraft:water_cauldron[level=3]|minecraft:cauldron");
      featureCells.add(new int[] { tx, tz });
      featureCells.add(new int[] { tx + 1, tz });
      // For w = 12, hx is 6..9. For d = 10, hz is 3..4, the rows behind the troughs. Math.max
      // guards small pens.
      int hx = w - 3 - b.r.nextInt(Math.max(1, w / 3));
      int hz = tz + 1 + b.r.nextInt(Math.max(1, d / 3 - 1));
      b.set(hx, 0, hz, b.strawBale("x"));
      featureCells.add(new int[] { hx, hz });
      if (b.r.nextBoolean()) {
         b.set(hx - 1, 0, hz, b.strawBale("x"));
         featureCells.add(new int[] { hx - 1, hz });
      }

      // --- a little open-front lean-to (only if there's room) ---
      if (w >= 16 && d >= 12) {
         int ox = 2, oz = d - 6, ow = 5, ol = 4;
         String plank = b.planks();
         for (int h = 0; h <= 2; h++) { // posts
            b.set(ox, h, oz, b.log());
            b.set(ox + ow - 1, h, oz, b.log());
            b.set(ox, h, oz + ol - 1, b.log());
            b.set(ox + ow - 1, h, oz + ol - 1, b.log());
         }
         for (int x = ox; x < ox + ow; x++) b.set(x, 0, oz, plank); // back wall
         for (int x = ox; x < ox + ow; x++)
            for (int z = oz; z < oz + ol; z++)
               b.set(x, 3, z, b.slab(b.wood, false)); // slab roof
         for (int x = ox; x < ox + ow; x++) b.set(x, 1, oz, plank); // top of the back wall
         b.set(ox + ow / 2, 0, oz + 1, b.strawBale("x")); // bedding under the roof
         // steer animals clear of the shelter
         for (int x = ox; x < ox + ow; x++)
            for (int z = oz; z < oz + ol; z++)
               featureCells.add(new int[] { x, z });
      }

      // Seeded with the feature cells so no animal lands on a trough, a bale or the shed. Needs w
      // and d of at least 3, and counts at least as long as species.
      List<int[]> used = new ArrayList<>(featureCells);
      for (int i = 0; i < species.length; i++)
         for (int k = 0; k < counts[i]; k++) {
            // After 50 clashing picks the animal is skipped without an error.
            for (int t = 0; t < 50; t++) {
               int ax = 1 + b.r.nextInt(w - 2), az = 1 + b.r.nextInt(d - 2);
               boolean clash = false;
               for (int[] c : used)
                  if (c[0] == ax && c[1] == az)
                     clash = true;
               if (clash)
                  continue;
               used.add(new int[] { ax, az });
               // One spawn in five passes true.
               b.spawn("minecraft:" + species[i], ax, 0, az, b.r.nextInt(5) == 0, "animal");
               break;
            }
         }
      // Lantern on a post beside the gate.
      b.set(gx - 2, 0, d - 1, b.fence());
      b.set(gx - 2, 1, d - 1, b.fence());
      b.set(gx - 2, 2, d - 1, "minecraft:lantern[hanging=false]|minecraft:torch");
   }

   // --- crops, orchard, and the field the scarecrow keeps ---

   /** Vanilla crops a field may grow. */
   static final String[] VANILLA_CROPS = { "minecraft:wheat", "minecraft:carrots", "minecraft:potatoes", "minecraft:beetroots" };
   /** Farmer's Delight crops a field may grow. */
   static final String[] FD_CROPS = { "farmersdelight:cabbages", "farmersdelight:onions" };

   /** One crop for a whole field: Farmer's Delight's when installed (40%), else a vanilla one. */
   static String pickCrop(Builder b) {
      // The 0..99 roll is drawn only when Farmer's Delight is loaded, so the random sequence
      // differs with and without it.
      return b.fd && b.r.nextInt(100) < 40 ? FD_CROPS[b.r.nextInt(FD_CROPS.length)] : VANILLA_CROPS[b.r.nextInt(VANILLA_CROPS.length)];
   }

   /**
    * Field footprint: X = 9*pw + 2, Z = 9*pd + 2 where pw x pd is the number of
    * 9x9 plots. Each plot is hydrated farmland around a single central water
    * block with a lily pad. One crop is chosen for the whole field. The
    * scarecrow stands just inside the south fence, beside the gate.
    */
   static void field(Builder b, int pw, int pd) {
      // Example: pw = 2 gives w = 20. Plots start at 1 and 10, inside the fence.
      int w = 9 * pw + 2, d = 9 * pd + 2;
      String crop = pickCrop(b);
      b.ring(0, 0, w - 1, d - 1, 0, 0, b.fence());
      int gx = w / 2;
      b.clear(gx, 0, d - 1); // south gate
      b.set(gx, 0, d - 1, b.gate("south"));
      // Plots, each watered by a single central block.
      for (int px = 0; px < pw; px++)
         for (int pz = 0; pz < pd; pz++) {
            int ox = 1 + px * 9, oz = 1 + pz * 9;
            for (int i = 0; i < 9; i++)
               for (int j = 0; j < 9; j++) {
                  int fx = ox + i, fz = oz + j;
                  // A water block hydrates farmland up to 4 blocks away, so the centre of a 9x9
                  // plot reaches every cell.
                  boolean water = i == 4 && j == 4;
                  if (water)
                     b.ground(fx, fz, "minecraft:water");
                  else {
                     b.ground(fx, fz, "minecraft:farmland[moisture=7]");
                     b.set(fx, 0, fz, crop + "[age=rand]");
                  }
               }
            b.set(ox + 4, 0, oz + 4, "minecraft:lily_pad"); // a tiny water detail
         }
      // 3-block path in from the south gate
      for (int z = d - 1; z >= d - 3; z--) {
         b.ground(gx, z, "minecraft:dirt_path");
         b.clear(gx, 0, z);
      }
      // Placed again because clearing row d-1 in the path loop removed the gate set above.
      b.set(gx, 0, d - 1, b.gate("south"));
      // Scarecrow: fence pole, hay body with hay arms, carved pumpkin head and a
      // pressure-plate hat, two blocks to the side of the gate.
      int sx = gx + 2 > w - 2 ? gx - 2 : gx + 2, sz = d - 2;
      // Dirt replaces the farmland under the pole.
      b.ground(sx, sz, "minecraft:dirt");
      b.set(sx, 0, sz, b.fence());
      b.set(sx, 1, sz, "minecraft:hay_block[axis=y]");
      b.set(sx, 2, sz, "minecraft:carved_pumpkin[facing=south]");
      b.set(sx - 1, 1, sz, "minecraft:hay_block[axis=x]");
      b.set(sx + 1, 1, sz, "minecraft:hay_block[axis=x]");
      b.set(sx, 3, sz, "minecraft:" + b.wood + "_pressure_plate");
   }

   /** Orchard footprint. Oak trees on a grid with fruit clusters under their leaves. */
   static final int ORCHARD_W = 22, ORCHARD_D = 14;

   static void orchard(Builder b) {
      int w = ORCHARD_W, d = ORCHARD_D;
      b.ring(0, 0, w - 1, d - 1, 0, 0, b.fence());
      int gx = w / 2;
      b.clear(gx, 0, d - 1); // south gate
      b.set(gx, 0, d - 1, b.gate("south"));
      // Path from gate inward
      for (int z = d - 1; z >= d - 4; z--)
         b.ground(gx, z, "minecraft:dirt_path");
      // Trees on a 5-block grid.
      String leaves = "minecraft:oak_leaves[persistent=true]";
      // With a 22x14 orchard, trunks stand at x = 3, 8, 13, 18 and z = 3, 8, keeping radius-2
      // canopies inside the fence.
      for (int tx = 3; tx <= w - 4; tx += 5) {
         for (int tz = 3; tz <= d - 6; tz += 5) {
            if (Math.abs(tx - gx) <= 1 && tz > d - 8)
               continue; // keep the gate lane clear
            int trunk = 4 + b.r.nextInt(2);
            for (int h = 0; h < trunk; h++)
               b.set(tx, h, tz, "minecraft:oak_log[axis=y]");
            for (int dy = trunk - 2; dy <= trunk + 1; dy++) {
               // Radius 2 for layers trunk-2 and trunk-1, 1 at the trunk top, and 0 one above. One
               // more leaf sits at trunk+2.
               int rr = dy >= trunk ? (dy == trunk ? 1 : 0) : 2;
               for (int dx = -rr; dx <= rr; dx++)
                  for (int dz = -rr; dz <= rr; dz++) {
                     // That cell holds the log.
                     if (dx == 0 && dz == 0 && dy < trunk)
                        continue;
                     if (rr == 2 && Math.abs(dx) == 2 && Math.abs(dz) == 2 && b.r.nextBoolean())
                        continue; // trim a few corners — rounder silhouette
                     // Removing radius-1 corners leaves a plus shape.
                     if (rr == 1 && Math.abs(dx) == 1 && Math.abs(dz) == 1)
                        continue;
                     b.set(tx + dx, dy, tz + dz, leaves);
                  }
            }
            b.set(tx, trunk + 2, tz, leaves);
            // Every fruit cell of one tree carries the same number.
            int cluster = b.r.nextInt(100000);
            for (int dx = -2; dx <= 2; dx++)
               for (int dz = -2; dz <= 2; dz++) {
                  if (dx == 0 && dz == 0)
                     continue;
                  // Fruit hangs only directly under the lowest leaf layer (trunk-3, at least 1),
                  // where that cell is still empty, with a 55% chance.
                  if (!b.has(tx + dx, trunk - 2, tz + dz))
                     continue;
                  if (b.has(tx + dx, trunk - 3, tz + dz))
                     continue;
                  if (b.r.nextInt(100) < 55)
                     b.set(tx + dx, trunk - 3, tz + dz, "fruit:" + cluster);
               }
         }
      }
      // Ground cover: a few flowers and patches of coarse dirt.
      for (int x = 1; x < w - 1; x++)
         for (int z = 1; z < d - 1; z++) {
            // Skips trunks and anything else on the two lowest layers.
            if (b.has(x, 0, z) || b.has(x, 1, z))
               continue;
            // Each free cell has a 1 in 14 chance of a flower and a 1 in 14 chance of coarse dirt.
            int roll = b.r.nextInt(14);
            if (roll == 0)
               b.set(x, 0, z, Builder.FLOWERS[b.r.nextInt(Builder.FLOWERS.length)]);
            else if (roll == 1)
               b.ground(x, z, "minecraft:coarse_dirt");
         }
      // Lantern at the gate + a hay bale and barrel against the fence
      b.set(gx - 2, 0, d - 1, b.fence());
      b.set(gx - 2, 1, d - 1, b.fence());
      b.set(gx - 2, 2, d - 1, "minecraft:lantern[hanging=false]|minecraft:torch");
      b.set(gx + 3, 0, d - 2, b.strawBale("x"));
      b.set(gx + 4, 0, d - 2, "minecraft:barrel[facing=up]");
   }

   /** Sizes of a field: pw x pd plots gives X = 9*pw + 2, Z = 9*pd + 2. */
   static int fieldW(int plotsLR) { return 9 * plotsLR + 2; }
   /**
    * Same formula as field(). For example, 3 plots give 29.
    */
   static int fieldD(int plotsDepth) { return 9 * plotsDepth + 2; }
}
