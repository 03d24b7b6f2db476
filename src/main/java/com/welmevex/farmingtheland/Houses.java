/*
 * Builds one farmhouse of six tiers, t from 0 to 5, by sending block, loot and entity calls to a
 * Builder, with every coordinate relative to the builder's origin. build works in a fixed order:
 * the walled shell from block, the manor's two front wings, a gable roof with chimney or a flat
 * parapet roof, then windows, front door, porch and finally the furniture from furnish and its
 * helpers. bw and bd give each tier's footprint, and moduleW and moduleD add the margin that the
 * shell offset and the porch path use. Random colours, flowers and plants all draw from the shared
 * b.r, so the order of calls fixes which value each draw gets.
 */
package com.welmevex.farmingtheland;

/**
 * Every member is static, so the class keeps no state; every change goes through the Builder
 * passed in.
 */
final class Houses {

    /** Farmhouse variant names. */
    static final String[] NAMES = {
        "cottage", "log cabin", "timber-frame house",
        "stone farmhouse", "brick ranch house", "manor house"
    };

    /** Footprint width (x) for each house tier, walls included. */
    static int bw(int t) { return new int[]{11, 13, 13, 15, 15, 17}[t]; }

    /**
     * A colour is picked by b.r.nextInt(length), so adding an entry changes both the odds and
     * which colour a given draw yields.
     */
    private static final String[] BED_COLORS = {
        "red", "blue", "white", "green", "yellow", "brown", "orange", "light_blue"
    };

    /** Build one complete farmhouse with origin at the north-west corner. */
    static void build(Builder b, int t) {
        String wood = b.wood;
        int bw = bw(t), bd = bd(t);
        int depth = t == 5 ? 9 : bd;   // the manor's main block is shallower; its wings make up the rest
        // Cottage (t = 0): bw = 11 and depth = 8 give x from 2 to 12 and z from 0 to 7. Manor (t =
        // 5): x runs from 2 to 18 and z from 0 to 8, and the wings continue to z = 13.
        int x1 = 2, z1 = 0, x2 = x1 + bw - 1, z2 = z1 + depth - 1;
        // Only tiers 2 and 5 get a second storey, and the same flag picks dark oak for the front
        // door and the porch slabs.
        boolean two = (t == 2 || t == 5);
        int floors = two ? 2 : 1;
        int base = 4 * floors;   // height of the ceiling above floor level

        // Variant palette.
        String wall, wall1, corner, foundation, floor, roofWood, gableBlock, ceil2;
        // Every case must assign all eight palette strings, because each one is read after the
        // switch.
        switch (t) {
            case 1 -> { // log cabin
                wall = wall1 = "minecraft:" + wood + "_log[axis=y]";
                corner = b.strippedLog();
                foundation = "minecraft:cobblestone";
                floor = b.planks();
                roofWood = "spruce";
                gableBlock = "minecraft:spruce_planks";
                ceil2 = "minecraft:spruce_planks";
            }
            case 2 -> { // whitewashed timber
                wall = wall1 = "minecraft:white_terracotta";
                corner = "minecraft:dark_oak_log[axis=y]";
                foundation = "minecraft:stone_bricks";
                floor = "minecraft:dark_oak_planks";
                roofWood = "dark_oak";
                gableBlock = "minecraft:dark_oak_planks";
                ceil2 = "minecraft:dark_oak_planks";
            }
            case 3 -> { // stone farmhouse
                wall = wall1 = "minecraft:stone_bricks";
                corner = b.strippedLog();
                foundation = "minecraft:cobblestone";
                floor = "minecraft:spruce_planks";
                roofWood = "dark_oak";
                gableBlock = "minecraft:dark_oak_planks";
                ceil2 = "minecraft:dark_oak_planks";
            }
            case 4 -> { // brick ranch
                wall = wall1 = "minecraft:bricks";
                corner = b.strippedLog();
                foundation = "minecraft:stone_bricks";
                floor = b.planks();
                // A null roofWood selects the flat slab roof instead of a gable and chimney.
                roofWood = null;
                gableBlock = "minecraft:stone_brick_slab[type=bottom]";
                ceil2 = b.planks();
            }
            // Only the manor sets wall and wall1 differently, so block lays stone bricks below y =
            // 4 and white terracotta above.
            case 5 -> { // manor
                wall = "minecraft:stone_bricks";
                wall1 = "minecraft:white_terracotta";
                corner = "minecraft:dark_oak_log[axis=y]";
                foundation = "minecraft:cobblestone";
                floor = "minecraft:dark_oak_planks";
                roofWood = "dark_oak";
                gableBlock = "minecraft:dark_oak_planks";
                ceil2 = "minecraft:dark_oak_planks";
            }
            default -> { // cottage
                wall = wall1 = b.planks();
                corner = b.log();
                foundation = "minecraft:cobblestone";
                floor = b.planks();
                roofWood = wood;
                gableBlock = b.planks();
                ceil2 = b.planks();
            }
        }
        // Every width is odd, so halving gives the exact middle column: for the cottage, 2 + 11 /
        // 2 = 7, midway between 2 and 12.
        int mx = x1 + bw / 2;   // centre of the front wall; the door sits here

        // === Structural shell ===
        block(b, x1, z1, x2, z2, base, wall, wall1, corner, foundation, floor, ceil2, floors);

        // === Manor: two front wings ===
        if (t == 5) {
            // Each wing is six blocks wide and six deep, and it starts on the main front-wall row
            // z2, so the wing and the main block share that wall.
            int wz2 = z2 + 5;
            block(b, x1, z2, x1 + 5, wz2, base, wall, wall1, corner, foundation, floor, ceil2, floors);
            block(b, x2 - 5, z2, x2, wz2, base, wall, wall1, corner, foundation, floor, ceil2, floors);
            // This runs after both wing blocks because block rewrites the shared row z2. For the
            // manor it opens x = 4 and 5 on the west and x = 16 and 15 on the east, two blocks
            // tall, with the second column stepping toward mx.
            for (int wx : new int[]{x1 + 2, x2 - 2}) {             // openings from the main block into each wing
                for (int wy = 0; wy <= 1; wy++) {
                    b.clear(wx, wy, z2);
                    b.clear(wx + (wx < mx ? 1 : -1), wy, z2);
                }
            }
        }

        // === Roofs ===
        if (roofWood != null) {
            b.gable(x1, z1, x2, z2, base, roofWood, gableBlock, false);
            if (t == 5) {
                // Wing roofs start one row in front of the shared wall and reach the wing front at
                // z2 + 5, while the main gable covers only z1 to z2.
                b.gable(x1, z2 + 1, x1 + 5, z2 + 5, base, roofWood, gableBlock, true);
                b.gable(x2 - 5, z2 + 1, x2, z2 + 5, base, roofWood, gableBlock, true);
            }
            // Chimney: cobblestone stack topped by a lit campfire ringed with open trapdoors.
            int topY = base + (depth + 1) / 2;
            // The chimney stands two blocks in from the west wall, halfway along the main block.
            // For the cottage, topY = 4 + 9 / 2 = 8 and cz = 4, so cobblestone runs from y = 3 to
            // 9 and the campfire sits at y = 10.
            int cx = x1 + 2, cz = z1 + depth / 2;
            for (int y = base - 1; y <= topY + 1; y++) b.set(cx, y, cz, "minecraft:cobblestone");
            b.set(cx, topY + 2, cz, "minecraft:campfire[lit=true,signal_fire=false,facing=north]");
            // The string ends at facing= so each side can append its own direction and the closing
            // bracket.
            String trapdoor = "minecraft:spruce_trapdoor[half=bottom,open=true,powered=false,waterlogged=false,facing=";
            b.set(cx - 1, topY + 2, cz, trapdoor + "west]");
            b.set(cx + 1, topY + 2, cz, trapdoor + "east]");
            b.set(cx, topY + 2, cz - 1, trapdoor + "north]");
            b.set(cx, topY + 2, cz + 1, trapdoor + "south]");
        } else {
            // Flat slab roof with a low parapet.
            b.fill(x1 - 1, base, z1 - 1, x2 + 1, base, z2 + 1, "minecraft:stone_brick_slab[type=bottom]");
            // The slab deck overhangs the walls by one block on every side, and this ring one
            // level higher covers only its outer edge, which forms the parapet.
            b.ring(x1 - 1, z1 - 1, x2 + 1, z2 + 1, base + 1, base + 1, "minecraft:stone_brick_slab[type=bottom]");
        }

        // === Windows for every wall ===
        windows(b, x1, z1, x2, z2, 1, mx, false, t == 5);
        // Upper-floor panes start at y = 5, one above the loft level at y = 4, just as
        // ground-floor panes start one above y = 0.
        if (two) windows(b, x1, z1, x2, z2, 5, mx, false, t == 5);
        if (t == 5) {
            // The manor gets its front-wall panes only here, on the upper floor, two columns
            // either side of the door: x = 8 and 12.
            for (int wx : new int[]{mx - 2, mx + 2}) { b.set(wx, 5, z2, "minecraft:glass_pane"); b.set(wx, 6, z2, "minecraft:glass_pane"); }
            // These upper doors sit at y = 4 in the shared wall, over the opening column nearer
            // the centre: x = 5 and 15.
            for (int dx : new int[]{x1 + 2, x2 - 2}) b.doorAt(dx + (dx < mx ? 1 : -1), 4, z2, "dark_oak", "north", "left");
            for (int y : new int[]{1, 5}) {
                // mx = -999 keeps every front column eligible, and wide skips the back row, which
                // is the main front wall. So each six-block wing gets one front pane, at x1 + 2 or
                // x2 - 3, and one pane on each side at z2 + 2.
                windows(b, x1, z2, x1 + 5, z2 + 5, y, -999, true, false);
                windows(b, x2 - 5, z2, x2, z2 + 5, y, -999, true, false);
            }
        }

        // === Front door with a pair of wall torches ===
        b.clear(mx, 0, z2);
        // This removes the wall blocks that block laid in the door column before doorAt places the
        // door.
        b.clear(mx, 1, z2);
        b.doorAt(mx, 0, z2, two ? "dark_oak" : (t == 1 ? "spruce" : "oak"), "north", "left");
        // The torches stand outside at z2 + 1 facing south, so they hang on the wall at mx ± 1,
        // which the ground-floor window pass keeps solid.
        b.set(mx - 1, 1, z2 + 1, "minecraft:wall_torch[facing=south]");
        b.set(mx + 1, 1, z2 + 1, "minecraft:wall_torch[facing=south]");

        // === Porch ===
        porch(b, t, x1, x2, z2, mx, bd);

        // === Interior ===
        furnish(b, t, x1, z1, x2, z2, mx, floors);
    }

    /**
     * The manor's 14 covers its 9-deep main block plus the wing rows, up to z = 13.
     */
    static int bd(int t)     { return new int[]{8, 9, 9, 9, 9, 14}[t]; }
    /**
     * The four extra columns give two free columns on each side of a footprint that starts at x1 =
     * 2.
     */
    static int moduleW(int t){ return bw(t) + 4; }
    /**
     * The three extra rows hold the porch and path, which reach z = bd + 2, the last row of a span
     * this deep.
     */
    static int moduleD(int t){ return bd(t) + 3; }

    // ---------------------------------------------------------------
    // Shell helpers
    // ---------------------------------------------------------------

    private static void block(Builder b, int x1, int z1, int x2, int z2, int base,
                              String wall, String wall1, String corner, String foundation, String floor, String ceil, int floors) {
        // Interior floor at level -1.
        b.fill(x1 + 1, -1, z1 + 1, x2 - 1, -1, z2 - 1, floor);
        // Foundation ring at level -1.
        b.ring(x1, z1, x2, z2, -1, -1, foundation);
        // Walls and ceiling.
        for (int y = 0; y < base; y++) {
            // wall1 only applies from y = 4 up, so one-storey houses, where base = 4, never use
            // it.
            String w = y < 4 ? wall : wall1;
            for (int x = x1; x <= x2; x++)
                for (int z = z1; z <= z2; z++)
                    if (x == x1 || x == x2 || z == z1 || z == z2) {
                        boolean pillar = (x == x1 || x == x2) && (z == z1 || z == z2);
                        String blk = pillar ? corner : (y == 0 ? foundation : w);
                        // On two-storey houses, the course at y = 3, level with the loft floor,
                        // becomes a dark oak plank band when the corner is a dark oak log.
                        // Otherwise it stays the ordinary wall block.
                        if (floors == 2 && y == 3 && !pillar) blk = corner.contains("dark_oak") ? "minecraft:dark_oak_planks" : w;
                        b.set(x, y, z, blk);
                    }
        }
        // The ceiling lies inside the top wall course, at y = 3 or 7, which is why hanging
        // lanterns go at y = 2 and 6.
        b.fill(x1 + 1, base - 1, z1 + 1, x2 - 1, base - 1, z2 - 1, ceil);
        if (floors == 2) b.fill(x1 + 1, 3, z1 + 1, x2 - 1, 3, z2 - 1, ceil);   // ground-floor ceiling / loft floor
    }

    /** Glass pane windows along all four outer walls, every 3 blocks, clear of the door. */
    private static void windows(Builder b, int x1, int z1, int x2, int z2, int y, int mx, boolean wide, boolean manor) {
        // Columns step by three from two in off each end; for the cottage that gives x = 4, 7 and
        // 10.
        for (int x = x1 + 2; x <= x2 - 2; x += 3) {
            // At y = 1 this skips mx and mx ± 1, keeping the door and the torch wall solid; on the
            // upper floor only mx is skipped. With the cottage's mx = 7, front panes go at x = 4
            // and 10.
            boolean front = (y == 1 ? Math.abs(x - mx) > 1 : x != mx);   // front wall: skip beside the door
            if (manor) front = false;                                    // manor front windows are placed separately
            if (front) {
                b.set(x, y, z2, "minecraft:glass_pane");
                b.set(x, y + 1, z2, "minecraft:glass_pane");
            }
            // For a wing, row z1 is the main block's front wall, so wide leaves it without panes.
            if (!wide) {
                b.set(x, y, z1, "minecraft:glass_pane");
                b.set(x, y + 1, z1, "minecraft:glass_pane");
            }
        }
        // A cottage side wall, running from z = 0 to 7, gets panes at z = 2 and 5.
        for (int z = z1 + 2; z <= z2 - 2; z += 3) {
            b.set(x1, y, z, "minecraft:glass_pane");
            b.set(x1, y + 1, z, "minecraft:glass_pane");
            b.set(x2, y, z, "minecraft:glass_pane");
            b.set(x2, y + 1, z, "minecraft:glass_pane");
        }
    }

    // ---------------------------------------------------------------
    // Porch
    // ---------------------------------------------------------------

    private static void porch(Builder b, int t, int x1, int x2, int z2, int mx, int bd) {
        String deck, slab = "minecraft:"
            + ((t == 2 || t == 5) ? "dark_oak" : b.wood) + "_slab[type=bottom]";
        String path = "minecraft:dirt_path";
        int frontZ = z2 + 1; // the first row in front of the wall
        // The manor returns early, so it gets no deck, posts, porch roof or flower beds.
        if (t == 5) {
            // Grand entrance: a stone-brick landing with a step, then a central path.
            for (int x = mx - 2; x <= mx + 2; x++)
                for (int z = z2 + 1; z <= z2 + 3; z++) b.ground(x, z, "minecraft:stone_bricks");
            b.set(mx, 0, z2 + 3, "minecraft:stone_brick_stairs[facing=south,half=bottom,shape=straight]");
            // For the manor the path runs from z = 12 to 16 along x = 10, between the wings, which
            // end at x = 7 and start at x = 13.
            for (int z = z2 + 4; z <= bd + 2; z++) b.ground(mx, z, path);
            return;
        }
        deck = (t == 3) ? "minecraft:cobblestone" : b.planks();
        for (int x = mx - 2; x <= mx + 2; x++) {
            for (int z = frontZ; z <= frontZ + 1; z++) b.ground(x, z, deck);
        }
        // For every tier but the manor, z2 = bd - 1, so the deck covers rows bd and bd + 1 and the
        // path is the single row bd + 2.
        for (int z = frontZ + 2; z <= bd + 2; z++) b.ground(mx, z, path);

        if (t != 4) {
            // Fence posts at the front corners, slab roof, lantern hung in the middle.
            for (int py = 0; py <= 2; py++) {
                // The posts stand three blocks tall on the outer deck row and carry the slab roof
                // at y = 3.
                b.set(mx - 2, py, frontZ + 1, b.fence());
                b.set(mx + 2, py, frontZ + 1, b.fence());
            }
            for (int x = mx - 2; x <= mx + 2; x++)
                for (int z = frontZ; z <= frontZ + 1; z++) b.set(x, 3, z, slab);
            b.set(mx, 2, frontZ + 1, "minecraft:lantern[hanging=true]|minecraft:torch");
        } else {
            // Checkered slab awning on log posts.
            for (int py = 0; py <= 2; py++) {
                b.set(mx - 2, py, frontZ + 1, b.log());
                b.set(mx + 2, py, frontZ + 1, b.log());
            }
            // Only cells with an even x + z get a slab; x and z are never negative here, so the
            // remainder is 0 or 1.
            for (int x = mx - 2; x <= mx + 2; x++)
                for (int z = frontZ; z <= frontZ + 1; z++) if ((x + z) % 2 == 0) b.set(x, 3, z, slab);
        }

        // Little flower garden flanking the porch.
        for (int x = x1; x <= x2 && t != 5; x++) {
            // This skips the five porch columns, mx - 2 to mx + 2.
            if (Math.abs(x - mx) < 3) continue;
            // A column gets a flower with a 1-in-3 chance on the first row and a 1-in-4 chance on
            // the second, only where nothing is set yet. The flower index is drawn only when one
            // is placed.
            if (b.r.nextInt(3) == 0 && !b.has(x, 0, z2 + 1)) b.set(x, 0, z2 + 1, Builder.FLOWERS[b.r.nextInt(Builder.FLOWERS.length)]);
            if (b.r.nextInt(4) == 0 && !b.has(x, 0, z2 + 2)) b.set(x, 0, z2 + 2, Builder.FLOWERS[b.r.nextInt(Builder.FLOWERS.length)]);
        }
    }

    // ---------------------------------------------------------------
    // Furnishing
    // ---------------------------------------------------------------

    private static String bed(Builder b, String part, String facing) {
        // Each call draws its own colour, so two halves built by separate calls can differ;
        // placeBed takes a single colour for both halves.
        String c = BED_COLORS[b.r.nextInt(BED_COLORS.length)];
        return "minecraft:" + c + "_bed[facing=" + facing + ",part=" + part + ",occupied=false]";
    }

    /** A bed in the given colour: head at headZ, foot behind it. */
    private static void placeBed(Builder b, int x, int y, int headZ, String color) {
        // Facing north puts the head at headZ and the foot one row south.
        b.set(x, y, headZ, "minecraft:" + color + "_bed[facing=north,part=head,occupied=false]");
        b.set(x, y, headZ + 1, "minecraft:" + color + "_bed[facing=north,part=foot,occupied=false]");
    }

    private static void furnish(Builder b, int t, int x1, int z1, int x2, int z2, int mx, int floors) {
        // This is the first draw furnish takes from b.r.
        String bedColor = BED_COLORS[b.r.nextInt(BED_COLORS.length)];

        // These are the interior bounds one block in from the walls: for the cottage, x from 3 to
        // 11 and z from 1 to 6.
        int ix1 = x1 + 1, ix2 = x2 - 1, iz1 = z1 + 1, iz2 = z2 - 1;

        // -- Kitchen along the north (top) wall. --
        kitchen(b, ix1, iz1);

        // -- Bed on the north-east, with a chest beside it --
        placeBed(b, ix2 - 1, 0, iz1, bedColor);
        // The chest fills the last interior column, next to the bed head at ix2 - 1.
        b.loot(ix2, 0, iz1, "minecraft:chest[facing=south,type=single]", "farm_house");

        // -- Dining table centred on the floor, stair seats around it. --
        int tx = (ix1 + ix2) / 2 - 1, tz = (iz1 + iz2) / 2 + 1;
        // For the cottage, tx = (3 + 11) / 2 - 1 = 6 and tz = (1 + 6) / 2 + 1 = 4, so the table
        // tops sit at x = 6 and 7 on row 4.
        table(b, tx, tz);

        // -- Study in the south-west corner. --
        for (int y = 0; y <= 1; y++) { b.set(ix1, y, iz2, "minecraft:bookshelf"); b.set(ix1 + 1, y, iz2, "minecraft:bookshelf"); }
        b.set(ix2, 0, iz2, "minecraft:potted_" + new String[]{"poppy", "oxeye_daisy", "cornflower", "dandelion"}[b.r.nextInt(4)]);

        // -- Warm little lanterns. --
        b.set(tx + 1, 2, tz, "minecraft:lantern[hanging=true]|minecraft:torch");
        // The lantern goes four rows in, clamped to iz2 in shallower interiors.
        b.set(ix1 + 2, 2, iz1 + 4 > iz2 ? iz2 : iz1 + 4, "minecraft:lantern[hanging=true]|minecraft:torch");
        b.set(mx, 2, iz1 + 1, "minecraft:lantern[hanging=true]|minecraft:torch");
        b.spawn("minecraft:villager", mx + 1, 0, iz2, false, "owner");

        // Larger houses add a barrel and a rug.
        if (t >= 3) {
            // These share the south-east corner with the potted plant at (ix2, iz2): the barrel
            // goes north of it and the rug west of it.
            b.set(ix2, 0, iz2 - 1, "minecraft:barrel[facing=up]");
            b.set(ix2 - 1, 0, iz2, "minecraft:red_carpet");
        }

        // -- Upper floor. --
        if (floors == 2) upstairs(b, t, x1, z1, x2, z2, mx);

        // -- Manor wings hold a kitchen and a library. --
        if (t == 5) manorWings(b, x1, x2, z2, mx);
    }

    /**
     * Six fixtures run along the north interior row from ix1 to ix1 + 5. In the cottage that is x
     * = 3 to 8, which stops short of the bed at x = 10.
     */
    private static void kitchen(Builder b, int ix1, int iz1) {
        b.set(ix1, 0, iz1, "farmersdelight:stove[facing=south,lit=false]|minecraft:furnace[facing=south,lit=false]");
        b.set(ix1, 1, iz1, "farmersdelight:cooking_pot[facing=south]|minecraft:cauldron");
        b.set(ix1 + 1, 0, iz1, b.planks());
        b.set(ix1 + 1, 1, iz1, "farmersdelight:cutting_board[facing=south]|minecraft:oak_pressure_plate");
        b.loot(ix1 + 2, 0, iz1, "minecraft:barrel[facing=up]", "farm_house");
        b.set(ix1 + 3, 0, iz1, "minecraft:composter[level=0]");
        b.set(ix1 + 4, 0, iz1, "minecraft:crafting_table");
        b.set(ix1 + 5, 0, iz1, "farmersdelight:oak_cabinet[facing=south,open=false]|minecraft:smoker[facing=south,lit=false]");
    }
    
    /** A four-place feast table: fences, pressure-plate dishes, stair seats and a rug. */
    private static void table(Builder b, int tx, int tz) {
        // Two fence legs with plate tops, a seat at each end, and one seat on each long side: the
        // north seat sits by tx, the south seat by tx + 1.
        String top = "minecraft:" + b.wood + "_pressure_plate";
        b.set(tx, 0, tz, b.fence());          b.set(tx, 1, tz, top);
        b.set(tx + 1, 0, tz, b.fence());      b.set(tx + 1, 1, tz, top);
        b.set(tx - 1, 0, tz, b.stairs("west", false));
        b.set(tx + 2, 0, tz, b.stairs("east", false));
        b.set(tx, 0, tz - 1, b.stairs("north", false));
        b.set(tx + 1, 0, tz + 1, b.stairs("south", false));
        b.set(tx, 0, tz + 1, "minecraft:white_carpet");
    }

    // ---------------------------------------------------------------
    // Upper floor
    // ---------------------------------------------------------------

    private static void upstairs(Builder b, int t, int x1, int z1, int x2, int z2, int mx) {
        int ix1 = x1 + 1, ix2 = x2 - 1, iz1 = z1 + 1, iz2 = z2 - 1;
        // For t = 2, ix1 = 3 and iz1 = 1, so sx = 5 and sz = 3.
        int sx = ix1 + 2, sz = iz1 + 2;   // stairwell: four steps climbing westward
        String stair = "minecraft:dark_oak_stairs[facing=west,half=bottom,shape=straight]";
        // Step k sits at x = sx + 3 - k and height k, so the bottom step is on the floor at sx + 3
        // and the top step at sx reaches y = 3, the loft level.
        for (int k = 0; k < 4; k++) b.set(sx + 3 - k, k, sz, stair);
        // This opens the loft floor over the three lower steps; the top step itself takes the
        // fourth block.
        b.clear(sx + 3, 3, sz); b.clear(sx + 2, 3, sz); b.clear(sx + 1, 3, sz);
        
        // Loft rail: fences around the stairwell opening.
        for (int x = sx + 1; x <= sx + 3; x++) { b.set(x, 4, sz - 1, b.fence()); b.set(x, 4, sz + 1, b.fence()); }
        // The rail closes both long sides and the east end, and leaves the west end open where the
        // top step meets the loft.
        b.set(sx + 4, 4, sz, b.fence());

        // Up to three barrels along the north wall.
        int ox = ix2;
        // Barrels step west three at a time while ox >= ix1 + 7. Tier 2, with ix2 = 13, gets x =
        // 12 and 9; the manor, with ix2 = 17, gets 16, 13 and 10.
        for (int i = 0; i < 3 && ox >= ix1 + 7; i++, ox -= 3) {
            b.set(ox - 1, 4, iz1, "minecraft:barrel[facing=up]");
        }
        b.loot(ix2, 4, iz2, "minecraft:chest[facing=north,type=single]", "farm_house");

        // Study corner beyond the stairs: bookshelves, plant and a lantern.
        b.set(ix2 - 1, 4, iz2, "minecraft:bookshelf");
        b.set(ix2 - 1, 5, iz2, "minecraft:bookshelf");
        b.set(ix2 - 4, 4, iz2, "minecraft:potted_oxeye_daisy");
        // The lantern hangs at y = 6, below the ceiling at y = 7.
        b.set((ix1 + ix2) / 2 + 2, 6, (iz1 + iz2) / 2, "minecraft:lantern[hanging=true]|minecraft:torch");
    }

    // ---------------------------------------------------------------
    // Manor wings
    // ---------------------------------------------------------------

    private static void manorWings(Builder b, int x1, int x2, int z2, int mx) {
        // The wing interiors lie one block in from the wing walls: for the manor, x = 3 to 6 and
        // 14 to 17, and z = 9 to 12.
        int wx = x1 + 1, wx2 = x1 + 4;     // west wing: kitchen
        int ex = x2 - 4, ex2 = x2 - 1;     // east wing: library
        int wz = z2 + 1, wz2 = z2 + 4;     // interior depth of the wings

        // Kitchen: stove, pot, cutting board, crates and a small table.
        b.set(wx, 0, wz2, "farmersdelight:stove[facing=north,lit=false]|minecraft:furnace[facing=north,lit=false]");
        b.set(wx, 1, wz2, "farmersdelight:cooking_pot[facing=north]|minecraft:cauldron");
        b.set(wx + 1, 0, wz2, b.planks());
        b.set(wx + 1, 1, wz2, "farmersdelight:cutting_board[facing=north]|minecraft:oak_pressure_plate");
        b.loot(wx + 2, 0, wz2, "farmersdelight:rice_bag|minecraft:barrel[facing=up]", "farm_house");
        b.set(wx + 3, 0, wz2, "farmersdelight:tomato_crate|minecraft:hay_block[axis=y]");
        b.set(wx, 0, wz + 1, "farmersdelight:carrot_crate|minecraft:hay_block[axis=y]");
        b.set(wx, 0, wz + 2, "farmersdelight:basket[facing=up]|farmersdelight:wooden_basket[facing=up]|minecraft:barrel[facing=up]");
        b.set(wx + 2, 0, wz + 2, b.fence());
        b.set(wx + 2, 1, wz + 2, "minecraft:" + b.wood + "_pressure_plate");

        // Library: two tiers of bookshelves, a lectern, a chest and a seat.
        for (int x = ex; x <= ex2; x++) { b.set(x, 0, wz2, "minecraft:bookshelf"); b.set(x, 1, wz2, "minecraft:bookshelf"); }
        b.set(ex, 0, wz + 1, "minecraft:lectern[facing=east]");
        b.loot(ex2, 0, wz + 1, "minecraft:chest[facing=west,type=single]", "farm_house");
        b.set(ex + 1, 0, wz + 2, b.stairs("east", false));
        b.set(ex2, 0, wz + 3, "minecraft:red_carpet");

        // Upper floor of the wings: storage and shelves.
        b.loot(wx, 4, wz2, "minecraft:chest[facing=north,type=single]", "farm_house");
        b.set(wx + 1, 4, wz2, "minecraft:barrel[facing=up]");
        b.set(wx + 2, 4, wz2, "minecraft:barrel[facing=up]");
        b.set(ex, 4, wz2, "minecraft:bookshelf");
        b.set(ex + 1, 4, wz2, "minecraft:bookshelf");
        b.set(ex, 5, wz2, "minecraft:bookshelf");
        b.set(ex + 1, 5, wz2, "minecraft:bookshelf");
        b.set(ex2, 4, wz2, "minecraft:potted_" + new String[]{"poppy", "oxeye_daisy", "cornflower"}[b.r.nextInt(3)]);

        // Warm light for each bay.
        b.set((wx + wx2) / 2, 6, wz2 - 1, "minecraft:lantern[hanging=true]|minecraft:torch");
        b.set((ex + ex2) / 2, 6, wz2 - 1, "minecraft:lantern[hanging=true]|minecraft:torch");
        b.set((wx + wx2) / 2, 2, wz2 - 1, "minecraft:lantern[hanging=true]|minecraft:torch");
        b.set((ex + ex2) / 2, 2, wz2 - 1, "minecraft:lantern[hanging=true]|minecraft:torch");
    }
}
