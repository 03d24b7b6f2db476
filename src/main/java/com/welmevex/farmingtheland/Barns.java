/*
 * Builds barn and stable shells through a Builder, writing blocks in local coordinates that the
 * builder maps onto the blueprint. The footprint helpers size the plot, and barn and stable draw
 * inside it starting at local x=2, z=0. Within barn the order matters: walls come first, then the
 * doorway is cut and doors set, and later random stores test has() so they skip cells already
 * filled. All random choices draw from the builder's Random.
 */
package com.welmevex.farmingtheland;

/** Barn and stable shells. */
final class Barns {
    /**
     * Interior width for the tier plus 4; tier 1 gives 15+4=19. Any tier outside 0–2 throws
     * ArrayIndexOutOfBoundsException.
     */
    static int barnW(int t) { return new int[]{11, 15, 19}[t] + 4; }
    /**
     * Interior depth plus 3, which is enough for the door path that runs to z=ID+2; tier 0 gives
     * depth 11, with the path on z=8..10.
     */
    static int barnD(int t) { return new int[]{8, 9, 11}[t] + 3; }
    /**
     * Each bay takes 3 columns, 2 floor and 1 fence, plus one wall, plus 4; for 2 bays this is
     * 7+4=11.
     */
    static int stableW(int bays) { return 3 * bays + 1 + 4; }
    /**
     * Interior depth 7 plus 3, so the path to z=9 fits.
     */
    static int stableD() { return 10; }

    /** Barn: stone-brick footing, dark-oak corner posts, red terracotta walls
     *  with a white trim belt, double doors in the front wall, a loft over the
     *  back half reached by a ladder, and bales, crates and barrels along the walls. */
    static void barn(Builder b, int tier) {
        // These tables must stay in step with barnW and barnD.
        final int IW = new int[]{11, 15, 19}[tier];
        final int ID = new int[]{8, 9, 11}[tier];
        final int CX = 2, CZ = 0;
        final int x0 = CX, z0 = CZ, x1 = CX + IW - 1, z1 = CZ + ID - 1;
        final int WALL = 7;                                    // "2-storey" hall
        final String RED = "minecraft:red_terracotta", WHITE = "minecraft:white_terracotta";
        final String LOGY = "minecraft:dark_oak_log[axis=y]";
        // For tier 0, doorX=2+5=7, so the doors stand at x=6 and 7 and the frame at x=5 and 8.
        int doorX = CX + IW / 2;

        b.fill(x0, -1, z0, x1, -1, z1, "minecraft:coarse_dirt");
        b.ring(x0, z0, x1, z1, -1, -1, "minecraft:stone_bricks");    // plinth

        // walls
        for (int y = 0; y < WALL; y++) for (int x = x0; x <= x1; x++) for (int z = z0; z <= z1; z++) {
            // Skips interior cells, so only the perimeter gets wall blocks.
            if (x != x0 && x != x1 && z != z0 && z != z1) continue;
            boolean corner = (x == x0 || x == x1) && (z == z0 || z == z1);
            b.set(x, y, z, corner ? LOGY : (y == 0 ? "minecraft:stone_bricks" : RED));
        }
        // white trim belt under the eaves
        for (int x = x0 + 1; x < x1; x++) { b.set(x, WALL - 1, z1, WHITE); b.set(x, WALL - 1, z0, WHITE); }

        // ceiling deck under the roof
        b.fill(x0 + 1, WALL - 1, z0 + 1, x1 - 1, WALL - 1, z1 - 1, "minecraft:spruce_planks");

        // doorway framed in white terracotta
        for (int y = 0; y <= 2; y++) {
            b.set(doorX - 2, y, z1, WHITE);
            b.set(doorX + 1, y, z1, WHITE);
        }
        for (int x = doorX - 2; x <= doorX + 1; x++) b.set(x, 2, z1, WHITE);
        b.clear(doorX - 1, 0, z1); b.clear(doorX, 0, z1);
        b.clear(doorX - 1, 1, z1); b.clear(doorX, 1, z1);
        // The door sits in the south wall z1 with one hinge left and one right; Builder.fix swaps
        // the hinges when mirrored.
        b.doorAt(doorX - 1, 0, z1, "dark_oak", "north", "left");
        b.doorAt(doorX, 0, z1, "dark_oak", "north", "right");

        // With alongX false, the slopes step across z and the ridge runs along x, starting on top
        // of the walls at y=7.
        b.gable(x0, z0, x1, z1, WALL, "dark_oak", "minecraft:red_terracotta", false);

        // small windows in the front and back walls, kept clear of the doorway
        for (int x = x0 + 3; x <= x1 - 3; x += 4) {
            // Front windows within 2 of doorX are skipped so they miss the door frame; the back
            // wall gets them all.
            if (Math.abs(x - doorX) > 2) { b.set(x, 2, z1, "minecraft:glass_pane"); }
            b.set(x, 2, z0, "minecraft:glass_pane");
        }

        // loft over the back half with bales on it, reached by a ladder
        int loftZ1 = CZ + (ID - 1) / 2;
        b.fill(x0 + 1, 3, z0 + 1, x1 - 1, 3, loftZ1, "minecraft:spruce_planks");
        // The ladder at y=0..4 rises one block past the loft floor and stands just in front of its
        // edge.
        for (int y = 0; y <= 4; y++) b.set(x1 - 1, y, loftZ1 + 1, "minecraft:ladder[facing=west]");
        for (int i = 0; i < IW; i++) {
            // max(1, …) keeps the bound positive for small loft depths. Bales start at y=4,
            // resting on the loft floor.
            int lx = CX + 1 + b.r.nextInt(IW - 3), lz = CZ + 1 + b.r.nextInt(Math.max(1, loftZ1 - CZ - 1));
            if (lx >= x1 - 1) continue;
            int hh = 1 + b.r.nextInt(2);
            for (int y = 4; y < 4 + hh; y++) b.set(lx, y, lz, b.strawBale(b.r.nextBoolean() ? "x" : "z"));
        }

        // ground stores along the walls
        for (int i = 0; i < IW + 2; i++) {
            int side = b.r.nextInt(4);
            int x, z;
            switch (side) {
                case 0: x = CX + 1 + b.r.nextInt(IW - 2); z = CZ + 1; break;
                case 1: x = CX + 1; z = CZ + 1 + b.r.nextInt(ID - 2); break;
                // The bound ID-3 stops east-side stores at z1-2, short of the ladder column's
                // front.
                case 2: x = x1 - 1; z = CZ + 1 + b.r.nextInt(ID - 3); break;
                default: x = CX + 1 + b.r.nextInt(IW - 2); z = z1 - 1;
            }
            if (z >= z1 - 1 && Math.abs(x - doorX) <= 2) continue;     // not the doorway
            if (x == x1 - 1 && z >= loftZ1) continue;                   // not at the ladder
            if (b.has(x, 0, z)) continue;
            int k = b.r.nextInt(10);
            if (k < 4) {
                int n = 1 + b.r.nextInt(3);
                for (int y = 0; y < n; y++) b.set(x, y, z, b.strawBale(b.r.nextBoolean() ? "x" : "z"));
            } else if (k < 6) {
                String[] c = {"carrot", "potato", "beetroot", "cabbage", "tomato", "onion"};
                int n = 1 + b.r.nextInt(2);
                for (int y = 0; y < n; y++)
                    b.set(x, y, z, "farmersdelight:" + c[b.r.nextInt(c.length)] + "_crate|minecraft:hay_block[axis=y]");
            } else if (k < 8) {
                b.loot(x, 0, z, "minecraft:barrel[facing=up]", "farm_barrel");
            } else if (k < 9) {
                // The chest faces away from its wall: side 0 lies along the north wall, so it
                // faces south into the room.
                b.loot(x, 0, z, "minecraft:chest[facing=" + (side == 0 ? "south" : side == 1 ? "east" : side == 2 ? "west" : "north") + ",type=single]", "farm_barrel");
            } else {
                b.set(x, 0, z, "farmersdelight:rice_bag|minecraft:composter[level=0]");
            }
        }

        // lights: hanging lanterns, torches as fallback
        String LAN = "minecraft:lantern[hanging=true]|minecraft:torch";
        for (int x : new int[]{x0 + 3, doorX, x1 - 3}) {
            b.set(x, 2, z0 + 2, LAN);
            b.set(x, WALL - 2, loftZ1 + 2, LAN);
        }
        for (int x : new int[]{x0 + 3, doorX, x1 - 3}) {
            b.set(x, WALL - 2, z0 + 2, LAN);
            b.set(x, WALL - 2, Math.max(z0 + 2, loftZ1 - 1), LAN);
        }

        // Two path columns under the doors run from the front wall out to the plot edge.
        for (int z = z1 + 1; z <= ID + 2; z++) {
            b.ground(doorX - 1, z, "minecraft:dirt_path");
            b.ground(doorX, z, "minecraft:dirt_path");
        }
        // bale stacks by the door — clear of the path
        for (int i = 0; i < 3; i++) {
            int x = x0 + b.r.nextInt(IW);
            if (Math.abs(x - doorX) <= 2) continue;
            b.set(x, 0, z1 + 1, b.strawBale("x"));
            if (b.r.nextBoolean()) b.set(x, 1, z1 + 1, b.strawBale("x"));
        }
    }

    /** Stable: plank walls with log corners and one fenced box per bay, each
     *  with a double gate, bales, a cauldron, a lantern and often a horse. */
    static void stable(Builder b, int bays) {
        // Each bay spans bx..bx+1, with its fence or the end wall at bx+2.
        final int IW = 3 * bays + 1, ID = 7, CX = 2, CZ = 0;
        final int x0 = CX, z0 = CZ, x1 = CX + IW - 1, z1 = CZ + ID - 1;
        final String PL = "minecraft:spruce_planks", LOGY = "minecraft:dark_oak_log[axis=y]";
        b.fill(x0, -1, z0, x1, -1, z1, "minecraft:coarse_dirt");
        // The front wall z1 is left open here; gates fill it per bay.
        for (int y = 0; y < 4; y++) {
            for (int x = x0; x <= x1; x++) b.set(x, y, z0, x == x0 || x == x1 ? LOGY : PL);
            for (int z = z0; z <= z1; z++) { b.set(x0, y, z, z == z0 || z == z1 ? LOGY : PL); b.set(x1, y, z, z == z0 || z == z1 ? LOGY : PL); }
        }
        b.gable(x0, z0, x1, z1, 4, "spruce", "minecraft:spruce_planks", false);
        for (int bay = 0; bay < bays; bay++) {
            int bx = CX + 1 + 3 * bay;
            // For the last bay, bx+2 equals x1, the side wall, so no fence is added there.
            if (bay < bays - 1) for (int z = z0 + 1; z <= z1; z++) b.set(bx + 2, 0, z, b.fence());
            for (int x = bx; x <= bx + 1; x++)
                for (int z = z0 + 1; z <= z1 - 1; z++) b.ground(x, z, "minecraft:coarse_dirt");
            b.set(bx, 0, z1, b.gate("south")); b.set(bx + 1, 0, z1, b.gate("south"));   // double gate
            b.set(bx, 0, z0 + 1, b.strawBale("x")); b.set(bx + 1, 0, z0 + 1, b.strawBale("z"));
            b.set(bx + 1, 1, z0 + 1, b.strawBale("x"));
            b.set(bx, 0, z0 + 2, "minecraft:water_cauldron[level=3]|minecraft:cauldron");
            b.set(bx + 1, 3, z0 + 3, "minecraft:lantern[hanging=true]|minecraft:torch");
            // About 70% of bays get a horse. min() picks the lower global column, because
            // mirroring or rotation can reverse the order of bx and bx+1.
            if (b.r.nextInt(100) < 70)
                b.bp.spawns.add(new FarmBlueprint.Spawn("minecraft:horse",
                        Math.min(b.gx(bx), b.gx(bx + 1)), 0, b.gz(z0 + 4), false, "horse"));
        }
        b.loot(x0 + 1, 0, z1 + 1, "minecraft:barrel[facing=up]", "farm_barrel");
        b.set(x1 - 1, 0, z1 + 1, b.strawBale("x"));
        for (int z = z1 + 1; z <= ID + 2; z++) b.ground((x0 + x1) / 2, z, "minecraft:dirt_path");
    }
}
