package com.welmevex.farmingtheland;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Places the blocks of one building in local coordinates, mapped onto the
 *  blueprint as {@code ox + (rot ? w-1-x : x)} and z likewise with d;
 *  {@code mirror} flips x first. Facings along x flip when rot ^ mirror,
 *  facings along z flip when rot, and door hinges swap when mirrored. */
final class Builder {
    final FarmBlueprint bp;
    final int ox, oz, w, d;
    final boolean rot, mirror;
    final Random r;
    final boolean fd;
    final String wood;

    Builder(FarmBlueprint bp, int ox, int oz, int w, int d, boolean rot, boolean mirror,
            Random r, boolean fd, String wood) {
        this.bp = bp; this.ox = ox; this.oz = oz; this.w = w; this.d = d;
        this.rot = rot; this.mirror = mirror; this.r = r; this.fd = fd; this.wood = wood;
    }

    /**
     * Mirror first, then rotate. With both set, x maps back to itself: w=15, x=2 gives 12, then 2.
     * This is why x facings flip on rot ^ mirror.
     */
    int gx(int x) { int m = mirror ? (w - 1 - x) : x; return ox + (rot ? (w - 1 - m) : m); }

    /**
     * rot reverses both axes, a half turn, so w and d never swap.
     */
    int gz(int z) { return oz + (rot ? (d - 1 - z) : z); }

    private static String flip(String f) {
        switch (f) { case "north": return "south"; case "south": return "north";
            // Input is always one of FACING's four values, so the default stands for west.
            case "east": return "west"; default: return "east"; }
    }

    private static final Pattern FACING = Pattern.compile("facing=(north|south|east|west)");
    private static final Pattern HINGE = Pattern.compile("hinge=(left|right)");

    /** Every emitted state string funnels through here, so facings and door
     *  hinges follow the rotation and mirroring. */
    String fix(String s) {
        // With neither mirror nor rot set, the string passes through unchanged.
        if (mirror || rot) {
            Matcher m = FACING.matcher(s);
            StringBuffer out = new StringBuffer();
            while (m.find()) {
                String f = m.group(1);
                boolean alongX = f.equals("east") || f.equals("west");
                boolean flip = alongX ? (mirror ^ rot) : rot;
                // The replacement holds no '$' or '\', so appendReplacement copies it literally.
                m.appendReplacement(out, "facing=" + (flip ? flip(f) : f));
            }
            m.appendTail(out);
            s = out.toString();
        }
        // Only mirroring swaps hinges; a half turn keeps handedness.
        if (mirror) {
            Matcher m = HINGE.matcher(s);
            StringBuffer out = new StringBuffer();
            while (m.find()) m.appendReplacement(out,
                    "hinge=" + (m.group(1).equals("left") ? "right" : "left"));
            m.appendTail(out);
            s = out.toString();
        }
        return s;
    }

    void set(int x, int y, int z, String s) { bp.put(gx(x), y, gz(z), fix(s), null); }

    void loot(int x, int y, int z, String s, String table) {
        bp.put(gx(x), y, gz(z), fix(s), table);
    }

    /**
     * Ground is the layer at y=-1, under the floor.
     */
    void ground(int x, int z, String s) { set(x, -1, z, s); }

    /**
     * Removes the cell entry rather than writing air.
     */
    void clear(int x, int y, int z) { bp.cells.remove(FarmBlueprint.key(gx(x), y, gz(z))); }

    boolean has(int x, int y, int z) { return bp.get(gx(x), y, gz(z)) != null; }

    /**
     * Corners may come in any order; both ends are inclusive.
     */
    void fill(int x0, int y0, int z0, int x1, int y1, int z1, String s) {
        for (int x = Math.min(x0, x1); x <= Math.max(x0, x1); x++)
            for (int y = Math.min(y0, y1); y <= Math.max(y0, y1); y++)
                for (int z = Math.min(z0, z1); z <= Math.max(z0, z1); z++) set(x, y, z, s);
    }

    /**
     * Unlike fill, the y range comes last. Corner cells are written twice.
     */
    void ring(int x0, int z0, int x1, int z1, int y0, int y1, String s) {
        for (int y = y0; y <= y1; y++) {
            for (int x = x0; x <= x1; x++) { set(x, y, z0, s); set(x, y, z1, s); }
            for (int z = z0; z <= z1; z++) { set(x0, y, z, s); set(x1, y, z, s); }
        }
    }

    /**
     * Only x and z are mapped; y passes through.
     */
    void spawn(String id, int x, int y, int z, boolean baby, String tag) {
        bp.spawns.add(new FarmBlueprint.Spawn(id, gx(x), y, gz(z), baby, tag));
    }

    // --- palette ---------------------------------------------------------
    String planks() { return "minecraft:" + wood + "_planks"; }

    String log() { return "minecraft:" + wood + "_log[axis=y]"; }

    String strippedLog() { return "minecraft:stripped_" + wood + "_log[axis=y]"; }

    String fence() { return "minecraft:" + wood + "_fence"; }

    String gate(String facing) {
        return "minecraft:" + wood + "_fence_gate[facing=" + facing + ",open=false,in_wall=false]";
    }

    String stairs(String wood, String facing, boolean top) {
        return "minecraft:" + wood + "_stairs[facing=" + facing + ",half=" + (top ? "top" : "bottom")
                + ",shape=straight]";
    }

    String stairs(String facing, boolean top) { return stairs(wood, facing, top); }

    String slab(String mat, boolean top) {
        return "minecraft:" + mat + "_slab[type=" + (top ? "top" : "bottom") + "]";
    }

    String door(String wood, String half, String facing, String hinge) {
        return "minecraft:" + wood + "_door[facing=" + facing + ",half=" + half
                + ",hinge=" + hinge + ",open=false,powered=false]";
    }

    void doorAt(int x, int y, int z, String woodMat, String facing, String hinge) {
        set(x, y, z, door(woodMat, "lower", facing, hinge));
        set(x, y + 1, z, door(woodMat, "upper", facing, hinge));
    }

    static String hay(String axis) { return "minecraft:hay_block[axis=" + axis + "]"; }

    String strawBale(String axis) {
        return "farmersdelight:straw_bale[axis=" + axis + "]|minecraft:hay_block[axis=" + axis + "]";
    }

    static final String[] FLOWERS = {"minecraft:poppy", "minecraft:dandelion", "minecraft:cornflower",
            "minecraft:azure_bluet", "minecraft:oxeye_daisy", "minecraft:allium",
            "minecraft:red_tulip", "minecraft:orange_tulip"};

    // --- roofs ------------------------------------------------------------
    /** Stair gable over the footprint: each row steps one block inward and one
     *  up from the eaves at y0, overhanging the walls by one; the space between
     *  the slopes and the ridge row are filled with the gable block. */
    void gable(int x0, int z0, int x1, int z1, int y0, String wood, String gable, boolean alongX) {
        int a0 = alongX ? z0 : x0, a1 = alongX ? z1 : x1;     // eave line axis
        int b0 = alongX ? x0 : z0, b1 = alongX ? x1 : z1;     // ridge axis
        String front = alongX ? "east" : "south", back = alongX ? "west" : "north";
        // Row i spans lo..hi. For z 0..6: i=0 covers -1..7, and at i=4 lo == hi == 3 gives a ridge
        // at y0+4. An even span such as 0..7 has no single ridge row, so the loop ends when lo
        // passes hi.
        for (int i = 0; ; i++) {
            int lo = b0 - 1 + i, hi = b1 + 1 - i, y = y0 + i;
            if (lo > hi) break;
            if (lo == hi) {                                    // the ridge row
                for (int x = a0 - 1; x <= a1 + 1; x++) put2(alongX, x, y, lo, gable);
                break;
            }
            for (int x = a0 - 1; x <= a1 + 1; x++) {
                put2(alongX, x, y, lo, stairs(wood, front, false));
                put2(alongX, x, y, hi, stairs(wood, back, false));
            }
            // The fill stays within a0..a1 and closes the gable ends over the walls. Only the
            // stair rows overhang.
            for (int mid = lo + 1; mid <= hi - 1; mid++)   // fill under the slopes
                for (int x = a0; x <= a1; x++) put2(alongX, x, y, mid, gable);
        }
    }

    /**
     * Swapping the coordinates lets one loop build either orientation.
     */
    private void put2(boolean alongX, int a, int y, int b, String s) {
        if (alongX) set(b, y, a, s); else set(a, y, b, s);
    }

    /** Roof height for a gable spanning z0..z1. */
    int roofHeight(int z0, int z1) { return (z1 - z0 + 3) / 2; }

    // --- footprint claims ----------------------------------------------------
    Set<Long> used = new HashSet<>();

    /**
     * The key is gx shifted left 20 bits, XOR the low 20 bits of gz. z values equal modulo 2^20
     * share a key. It returns false when the cell is already claimed.
     */
    boolean claim(int gxi, int gzi) {
        return used.add(((long) gxi << 20) ^ (gzi & 0xFFFFF));
    }
}
