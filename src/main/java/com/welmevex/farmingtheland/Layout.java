/*
 * Builds a farm blueprint by choosing modules for a north row and a south row by tier, then sizing
 * the bounds, paving a three-wide road along z = -1..1 and drawing each module through its
 * Builder. Lamp posts, a name sign and two summary lines follow. Every random choice comes from
 * the one Random `r` in a fixed order, so adding, removing or reordering a draw changes every
 * later layout for the same input. The owner name is the exception: it comes only from `bp.seed`.
 */
package com.welmevex.farmingtheland;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Lays out farm modules in a north row and a south row on either side of an
 * east-west road, plus lamp posts and a name sign.
 * Deterministic from the given random and the farm seed.
 */
final class Layout {

    /**
     * Drawing routine for one module, called once with a Builder already placed at that module's
     * origin.
     */
    private interface Draw {
        void draw(Builder b);
    }

    /**
     * `w` is the module's extent along x and `d` its depth along z. `entranceLx` is the entrance x
     * in module-local coordinates, which place converts to world x with `Builder.gx`.
     */
    private static final class Module {
        final int w;
        final int d;
        final int entranceLx;
        final Draw draw;
        final String name;

        Module(String name, int w, int d, int entranceLx, Draw draw) {
            this.name = name;
            this.w = w;
            this.d = d;
            this.entranceLx = entranceLx;
            this.draw = draw;
        }
    }

    /** Tier 1 is medium, tier 2 large, anything else small. */
    static void build(FarmBlueprint bp, Random r, boolean fd, String wood, int tier) {
        // Shuffled species order; pens take their species from the front.
        List<String> species = new ArrayList<>(Arrays.asList(Fields.SPECIES));
        Collections.shuffle(species, r);

        List<Module> north = new ArrayList<>();
        List<Module> south = new ArrayList<>();

        switch (tier) {
            case FarmBlueprint.MEDIUM:
                int[] smallHouses = {0, 1, 2, 3, 4};
                north.add(house(smallHouses[r.nextInt(smallHouses.length)]));
                // The house and this barn use `add`, not `addIfFits`, so they are never rejected
                // by the row cap; only the optional extras can be dropped.
                if (r.nextInt(100) < 90) north.add(barn(1));
                if (r.nextBoolean()) addIfFits(north, stable(2));
                if (r.nextInt(100) < 25) addIfFits(north, orchard());
                // Pick how many pens and fields the south row gets
                int variant = r.nextInt(4);
                // Variant table: 0 gives 1 pen and 1 field, 1 gives 2 pens and 1–2 fields, 2 gives
                // 3 pens and 0–1 fields, 3 gives 1 pen and 2 fields.
                int pens = variant == 0 ? 1 : variant == 1 ? 2 : variant == 2 ? 3 : 1;
                int fields = variant == 0 ? 1 : variant == 1 ? 1 + r.nextInt(2) : variant == 2 ? r.nextInt(2) : 2;
                // Fields are added before pens, so on a crowded row the later pens are the first
                // to fail the cap check.
                for (int i = 0; i < fields; i++) addIfFits(south, randomField(r, false));
                for (int i = 0; i < pens; i++) {
                    // The first pen holds a single species; later pens may mix.
                    int choice = i == 0 ? 0 : r.nextInt(3);
                    addIfFits(south, pen(r, species, 16, 12, choice));
                    // Reshuffling puts a new pair of species at the front for the next pen.
                    Collections.shuffle(species, r);
                }
                if (r.nextInt(100) < 25) addIfFits(south, orchard());
                break;
            case FarmBlueprint.LARGE:
                north.add(house(5));
                north.add(barn(2));
                if (r.nextInt(100) < 80) addIfFits(north, stable(4));
                if (r.nextInt(100) < 45) addIfFits(north, orchard());
                south.add(randomField(r, true));
                // Two to four pens.
                int penCount = 2 + r.nextInt(3);
                for (int i = 0; i < penCount; i++) {
                    // pen sizes: 2/3 big, 1/3 regular
                    boolean big = r.nextInt(3) != 0;
                    // first pen holds a single species, later pens always mix
                    int choice = i == 0 ? 0 : 1 + r.nextInt(2);
                    // Big pens are 20x14 and regular ones 17x12; a width of 20 also adds one
                    // animal per kind in `pen(Random, …)`.
                    addIfFits(south, pen(r, species, big ? 20 : 17, big ? 14 : 12, choice));
                    Collections.shuffle(species, r);
                }
                if (r.nextInt(100) < 40) addIfFits(south, randomField(r, false));
                if (r.nextInt(100) < 35) addIfFits(south, orchard());
                break;
            default: // SMALL
                north.add(house(new int[]{0, 1, 3, 4}[r.nextInt(4)]));
                // The second roll runs only when the barn roll fails, so a stable appears 30% ×
                // 50% = 15% of the time.
                if (r.nextInt(100) < 70) north.add(barn(0));
                else if (r.nextInt(100) < 50) addIfFits(north, stable(2));
                // Roll bands: 0–39 pen plus field, 40–59 two pens, 60–74 one two-wide field, 75–89
                // field plus orchard, 90–99 one mixed pen. These adds bypass the cap.
                int roll = r.nextInt(100);
                if (roll < 40) {
                    south.add(pen(r, species, 14, 11, 0));
                    south.add(field(1, r.nextBoolean() ? 1 : 2));
                } else if (roll < 60) {
                    south.add(pen(r, species, 14, 11, 0));
                    Collections.shuffle(species, r);
                    south.add(pen(r, species, 14, 11, 0));
                } else if (roll < 75) {
                    south.add(field(2, 1 + r.nextInt(2)));
                } else if (roll < 90) {
                    south.add(field(1, 1 + r.nextInt(2)));
                    south.add(orchard());
                } else {
                    south.add(pen(r, species, 14, 11, 1));
                }
                break;
        }

        // Reversing a row only changes the order modules are placed along x; each row's width
        // stays the same.
        if (r.nextBoolean()) Collections.reverse(north);
        if (r.nextBoolean()) Collections.reverse(south);

        // `totalW` is the wider row, so both rows fit inside the same x bounds.
        int nw = width(north), sw = width(south), totalW = Math.max(nw, sw);
        int nd = 0, sd = 0;
        for (Module m : north) nd = Math.max(nd, m.d);
        for (Module m : south) sd = Math.max(sd, m.d);

        // Bounds: road, both rows and a margin around them
        bp.minX = -totalW / 2 - 3;
        bp.maxX = bp.minX + totalW + 6;
        // North modules span z = -1-d to -2 and south modules z = 2 to 1+d, so these bounds leave
        // two blocks beyond the deepest module on each side.
        bp.minZ = -3 - nd;
        bp.maxZ = 3 + sd;

        // Paths — varied dirt, coarse dirt, gravel
        for (int x = bp.minX; x <= bp.maxX; x++) {
            // Random path style per block along the street
            for (int z = -1; z <= 1; z++) {
                // Each path block is coarse dirt 1/12 of the time, gravel 1/12 and dirt path
                // 10/12, placed at y = -1.
                int roll = r.nextInt(12);
                String pathBlock = roll == 0 ? "minecraft:coarse_dirt"
                        : roll == 1 ? "minecraft:gravel"
                        : "minecraft:dirt_path";
                bp.put(x, -1, z, pathBlock, null);
            }
        }

        // Each row is centred on x = 0
        List<Integer> northDoors = new ArrayList<>();
        // North modules sit on the z < 0 side; both rows start at minus half their own width.
        place(bp, r, fd, wood, north, -nw / 2, false, true, northDoors, bp.minX);
        List<Integer> southDoors = new ArrayList<>();
        place(bp, r, fd, wood, south, -sw / 2, true, false, southDoors, bp.minX);

        // Lamp posts every 11 blocks on alternating sides, skipping module entrances
        int fenceStep = 11;
        // Posts start 4 blocks in from minX and stop at least 3 short of maxX.
        for (int x = bp.minX + 4; x <= bp.maxX - 3; x += fenceStep) {
            boolean nearEntrance = false;
            // A post is skipped if it falls within 2 blocks of any entrance in either row.
            for (int dx : northDoors) if (Math.abs(dx - x) <= 2) nearEntrance = true;
            for (int dx : southDoors) if (Math.abs(dx - x) <= 2) nearEntrance = true;
            if (nearEntrance) continue;

            // The side comes from the post's step index, not from how many posts were placed, so
            // skipping one keeps the alternation. With minX = -23, x = -19 goes to z = -1 and x =
            // -8 to z = 1.
            int side = ((x - bp.minX) / fenceStep) % 2 == 0 ? -1 : 1;
            for (int y = 0; y <= 2; y++) {
                bp.put(x, y, side, "minecraft:" + wood + "_fence", null);
            }
            // The `|` separates alternatives: SpecResolver tries the lantern first and uses the
            // torch only if the lantern does not resolve.
            bp.put(x, 3, side, "minecraft:lantern[hanging=false]|minecraft:torch", null);
        }

        // Owner name derived from the farm seed
        r.nextLong();
        // Because the name depends only on `bp.seed`, the same seed gives the same owner whatever
        // the tier or the draws from `r`.
        String owner = NAMES[ownerIndex(bp.seed)];
        bp.owner = owner;

        // Name sign post at the west end of the road
        int postX = bp.minX + 1, postZ = -2;
        // The farm name is its own sign (3 rows) on a post.
        bp.modules.add(new int[]{postX - 1, postZ - 1, postX + 1, postZ + 1});
        bp.put(postX, 0, postZ, "minecraft:" + wood + "_log[axis=y]", null);
        bp.put(postX, 1, postZ, "minecraft:" + wood + "_log[axis=y]", null);
        bp.put(postX, 2, postZ, "minecraft:" + wood + "_fence", null);
        bp.put(postX, 3, postZ, "minecraft:lantern[hanging=false]|minecraft:torch", null);
        String nameSign = "sign:Welcome to|" + owner + "'s|Farm";
        bp.put(postX - 1, 1, postZ, "minecraft:" + wood + "_wall_sign[facing=west,waterlogged=false]", nameSign);
        bp.put(postX + 1, 1, postZ, "minecraft:" + wood + "_wall_sign[facing=east,waterlogged=false]", nameSign);
        bp.put(postX, 1, postZ + 1, "minecraft:" + wood + "_wall_sign[facing=south,waterlogged=false]", nameSign);
        bp.summary.add(owner + "'s farm");

        // Each module name is followed by ", ", including the last one in each row.
        StringBuilder sb = new StringBuilder("tier ").append(tier == FarmBlueprint.LARGE ? "large" : tier == FarmBlueprint.MEDIUM ? "medium" : "small").append(": north ");
        for (Module m : north) sb.append(m.name).append(", ");
        sb.append("south ");
        for (Module m : south) sb.append(m.name).append(", ");
        bp.summary.add(sb.toString());
    }

    /**
     * Sum of the widths plus one GAP between neighbours. For example, widths 11 and 15 give 29,
     * and an empty row gives 0.
     */
    private static int width(List<Module> ms) {
        int w = 0;
        for (Module m : ms) w += m.w;
        return w + GAP * Math.max(0, ms.size() - 1);
    }

    /**
     * GAP is counted even for an empty row, so a first module fits only if w ≤ 125. For example,
     * row width 100 plus 3 plus a 25-wide module is exactly 128 and fits.
     */
    private static boolean fits(List<Module> ms, Module m) {
        return width(ms) + GAP + m.w <= BAND_CAP;
    }

    private static void addIfFits(List<Module> ms, Module m) {
        if (fits(ms, m)) ms.add(m);
    }

    /**
     * Lays modules out left to right from `startX`, GAP apart. Each module's Builder gets its own
     * Random seeded from one `r.nextLong()`, so what a module draws internally does not shift the
     * draws from `r`. Each module's footprint and entrance world x are recorded.
     */
    private static void place(FarmBlueprint bp, Random r, boolean fd,
                              String wood, List<Module> row, int startX, boolean facingNorth, boolean rotate,
                              List<Integer> doorsX, int farmMinX) {
        int x = startX;
        for (Module m : row) {
            // South modules begin at z = 2; north modules end at z = -2, next to the road.
            int z = facingNorth ? 2 : -1 - m.d;
            boolean mirror = r.nextBoolean();
            Builder b = new Builder(bp, x, z, m.w, m.d, facingNorth, mirror,
                    new Random(r.nextLong()), fd, wood);
            m.draw.draw(b);
            bp.modules.add(new int[]{x, z, x + m.w - 1, z + m.d - 1});
            doorsX.add(b.gx(m.entranceLx));
            x += m.w + GAP;
        }
    }

    static int ownerIndex(long seed) {
        // SplitMix64 finalizer, so the owner name is stable for a seed
        long h = seed + 0x9E3779B97F4A7C15L;
        h = (h ^ (h >>> 30)) * 0xBF58476D1CE4E5B9L;
        h = (h ^ (h >>> 27)) * 0x94D049BB133111EBL;
        // `floorMod` keeps the index within 0..NAMES.length-1 even when the mixed value is
        // negative.
        return (int) Math.floorMod(h ^ (h >>> 31), (long) NAMES.length);
    }

    private static final int GAP = 3;
    private static final int BAND_CAP = 128;
    static final String[] NAMES = {"Steve", "Fritz", "Ben", "Andy", "Dave",
        "Melody", "Jan", "Lorraine", "Wendy",
        "John", "Angie", "Tommy", "Marine", "Eva",
        "Raul", "Sa", "Toti", "Trippier", "Bueno", "Konan",
        "Andre", "Lopez", "Adam", "Rodrigo"};

    // ---- Module factories ----

    private static Module house(int kind) {
        // The entrance is 2 plus half the house's `bw` width.
        return new Module(Houses.NAMES[kind], Houses.moduleW(kind), Houses.moduleD(kind),
                2 + Houses.bw(kind) / 2, b -> Houses.build(b, kind));
    }

    private static Module barn(int kind) {
        // Barn entrance offsets: kind 0 gives 2+5 = 7, kind 1 gives 9, kind 2 gives 11.
        int[] bw = {11, 15, 19};
        return new Module("barn", Barns.barnW(kind), Barns.barnD(kind), 2 + bw[kind] / 2,
                b -> Barns.barn(b, kind));
    }

    private static Module stable(int kind) {
        // Stable entrance: kind 2 gives 2 + 7/2 = 5, and kind 4 gives 2 + 13/2 = 8.
        return new Module("stable", Barns.stableW(kind), Barns.stableD(),
                2 + (3 * kind + 1) / 2, b -> Barns.stable(b, kind));
    }

    private static Module pen(int w, int d, String[] kinds, int[] counts) {
        // The pen entrance is at its middle, for example x = 8 for a 16-wide pen.
        return new Module("pen (" + String.join("+", kinds) + ")", w, d, w / 2,
                b -> Fields.pen(b, w, d, kinds, counts));
    }

    private static Module field(int bx, int bz) {
        return new Module("field " + bx + "x" + bz, Fields.fieldW(bx), Fields.fieldD(bz),
                Fields.fieldW(bx) / 2, b -> Fields.field(b, bx, bz));
    }

    private static Module orchard() {
        return new Module("orchard", Fields.ORCHARD_W, Fields.ORCHARD_D, Fields.ORCHARD_W / 2, Fields::orchard);
    }

    /** Random field: large 3x3, 2x3 or 3x2 (60/20/20); otherwise 2x2, 2x1 or 1x2. */
    private static Module randomField(Random r, boolean large) {
        if (large) {
            int roll = r.nextInt(100);
            if (roll < 60) return field(3, 3);
            // 2x3 in either orientation
            return r.nextBoolean() ? field(2, 3) : field(3, 2);
        } else {
            // Small: 2x2, 2x1, 1x2 (equal weight)
            int roll = r.nextInt(3);
            if (roll == 0) return field(2, 2);
            if (roll == 1) return field(2, 1);
            return field(1, 2);
        }
    }

    /**
     * Choice 0 gives the front species alone. Choice 1 pairs the first two species unless they are
     * equal. Any other choice adds chicken to the front species unless that species is already
     * chicken. The list needs at least two entries.
     */
    private static String[] kinds(List<String> sp, int choice) {
        String a = sp.get(0), c = sp.get(1);
        if (choice == 0) return new String[]{a};
        if (choice == 1) return a.equals(c) ? new String[]{a} : new String[]{a, c};
        return a.equals("chicken") ? new String[]{a} : new String[]{a, "chicken"};
    }

    private static Module pen(Random r, List<String> sp, int w, int d, int choice) {
        String[] ks = kinds(sp, choice);
        int[] counts = new int[ks.length];
        for (int i = 0; i < ks.length; i++)
            counts[i] = (ks[i].equals("chicken") ? 3 : 4) + r.nextInt(3) + (w >= 20 ? 1 : 0);
        return pen(w, d, ks, counts);
    }
}
