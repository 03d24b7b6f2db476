package com.welmevex.farmingtheland;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The generated farm as pure data: every cell relative to the farm origin and every spawn.
 */
public final class FarmBlueprint
{
    /** Height kept clear above the farm. */
    public static final int CLEAR_HEIGHT = 44;

    /** One block: its spec string ({@link SpecResolver}) and an optional loot key. */
    public static final class Cell
    {
        public final String spec;
        public final String loot;

        Cell(String spec, String loot)
        {
            this.spec = spec;
            this.loot = loot;
        }
    }

    /** A mob: entity type, offset, baby flag and an optional tag ("owner"/"horse"). */
    public static final class Spawn
    {
        public final String type;
        public final int x, y, z;
        public final boolean baby;
        public final String tag;

        Spawn(String type, int x, int y, int z, boolean baby, String tag)
        {
            this.type = type;
            this.x = x;
            this.y = y;
            this.z = z;
            this.baby = baby;
            this.tag = tag;
        }
    }

    /** Farm size tiers. */
    public static final int SMALL = 0, MEDIUM = 1, LARGE = 2;

    /**
     * Keyed by key(). A cell's y is relative to its own column's floor height, which is applied
     * when the cell is placed.
     */
    public final Map<Long, Cell> cells = new HashMap<>();
    public final List<Spawn> spawns = new ArrayList<>();
    public int minX, maxX, minZ, maxZ;
    public int tier;
    public String owner = "";
    public long seed;
    public final List<String> summary = new ArrayList<>();
    public final List<int[]> modules = new ArrayList<>();

    /**
     * Filled on the first hasColumn call from the cells present at that moment, and never rebuilt
     * after that.
     */
    private Set<Long> columns;

    /**
     * Packs x, y and z into 12 bits each, which holds x and z in -1024..3071 and y in -512..3583;
     * values outside that range overlap other fields. For example, key(0, 0, 0) is (1024 << 24) |
     * (512 << 12) | 1024.
     */
    public static long key(int x, int y, int z)
    {
        return ((long) (x + 1024) << 24) | ((long) (y + 512) << 12) | ((z + 1024) & 0xFFFL);
    }

    public static int kx(long key)
    {
        // Masks before subtracting the offset so that the higher fields do not leak into x.
        return (int) ((key >> 24) & 0xFFFL) - 1024;
    }

    public static int ky(long key)
    {
        return (int) ((key >> 12) & 0xFFFL) - 512;
    }

    public static int kz(long key)
    {
        return (int) (key & 0xFFFL) - 1024;
    }

    /** True if some cell lies in this column, i.e. the farm occupies that column. */
    public synchronized boolean hasColumn(int x, int z)
    {
        // Synchronized because cached blueprints are shared between pieces, so two chunks can
        // reach this lazy build at the same time.
        if (columns == null)
        {
            columns = new HashSet<>();
            for (long key : cells.keySet())
                columns.add(((long) kx(key) << 20) ^ (kz(key) & 0xFFFFFL));
        }
        // x is shifted above a 20-bit z field, so every x and z that key() can hold maps to a
        // distinct column key.
        return columns.contains(((long) x << 20) ^ (z & 0xFFFFFL));
    }

    void put(int x, int y, int z, String spec, String loot)
    {
        cells.put(key(x, y, z), new Cell(spec, loot));
    }

    Cell get(int x, int y, int z)
    {
        return cells.get(key(x, y, z));
    }

    /** Generates one (deterministic) farm for the given seed. */
    public static FarmBlueprint generate(long seed, boolean fd, String wood, int tier)
    {
        // The only randomness comes from this seeded Random. The same seed, fd, wood and tier
        // therefore always rebuild the same farm, and FarmPiece relies on that when it regenerates
        // the blueprint for each chunk.
        Random rng = new Random(seed);
        FarmBlueprint bp = new FarmBlueprint();
        bp.tier = tier;
        bp.seed = seed;
        Layout.build(bp, rng, fd, wood, tier);
        // Runs after the whole layout exists, because connections are read from neighbouring
        // cells.
        bp.connectFences();
        return bp;
    }

    private static boolean isFence(String id)
    {
        return id.endsWith("_fence");
    }

    private static boolean isGate(String id)
    {
        return id.endsWith("_fence_gate");
    }

    private static boolean isPane(String id)
    {
        // plain and stained glass panes
        return id.endsWith("glass_pane");
    }

    private static final String[] SOLID =
            {"planks", "_log", "_wood", "stone", "cobble", "brick", "hay_block", "straw_bale",
                    "terracotta", "concrete", "sandstone", "barrel", "dirt", "wool", "bookshelf",
                    "crafting_table", "_crate"};

    /** Registry path from a block spec, without namespace, state and suffix. */
    private static String idOf(String spec)
    {
        // For example, "minecraft:oak_stairs[facing=north]|x" gives "oak_stairs".
        String id = spec.split("\\|")[0];
        int bracket = id.indexOf('[');
        if (bracket >= 0) id = id.substring(0, bracket);
        int colon = id.indexOf(':');
        return colon >= 0 ? id.substring(colon + 1) : id;
    }

    /** Full blocks that fences and panes connect to; slabs, stairs, doors and trapdoors don't count. */
    private static boolean solid(String id)
    {
        // These are checked first because names like "stone_slab" or "oak_planks_stairs" would
        // otherwise match an entry in SOLID.
        if (id.endsWith("_slab") || id.endsWith("_stairs") || id.endsWith("_door")
                || id.endsWith("trapdoor"))
            return false;
        for (String part : SOLID)
            if (id.contains(part))
                return true;
        return false;
    }

    /** "north" from a spec like {@code minecraft:oak_stairs[facing=north,...]}, else "" */
    private static String facingOf(String spec)
    {
        int f = spec.indexOf("facing=");
        if (f < 0) return "";
        // 7 is the length of "facing=".
        int e = f + 7;
        while (e < spec.length() && Character.isLetter(spec.charAt(e))) e++;
        return spec.substring(f + 7, e);
    }

    private static final int[][] D4 =
            {{0, -1}, {1, 0}, {0, 1}, {-1, 0}}; // N, E, S, W
    private static final String[] N4 = {"north", "east", "south", "west"};

    /**
     * Writes the connection states of fences and panes from their neighbouring cells.
     */
    private void connectFences()
    {
        // The new specs are collected separately and merged after the loop. Changing the map while
        // iterating over it would throw, and the neighbour checks would also see specs that were
        // already rewritten.
        Map<Long, Cell> updates = new HashMap<>();
        for (Map.Entry<Long, Cell> e : cells.entrySet())
        {
            String id = idOf(e.getValue().spec);
            boolean fence = isFence(id);
            boolean pane = isPane(id);
            if (!fence && !pane)
                continue;
            long k = e.getKey();
            int x = kx(k), y = ky(k), z = kz(k);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 4; i++)
            {
                Cell c = get(x + D4[i][0], y, z + D4[i][1]);
                boolean connect = false;
                if (c != null)
                {
                    String nid = idOf(c.spec);
                    // Odd i means an east or west neighbour. A gate facing north or south
                    // therefore joins fences to its east and west, and a gate facing east or west
                    // joins fences to its north and south.
                    if (fence)
                        // connects to fences and full blocks; gates only along their own line
                        connect = isFence(nid) || solid(nid)
                                || (isGate(nid) && ((i % 2 == 1) == (facingOf(c.spec).equals(
                                "north") || facingOf(c.spec).equals("south"))));
                    else
                        // panes connect to panes and full blocks
                        connect = isPane(nid) || solid(nid);
                }
                if (sb.length() > 0)
                    sb.append(',');
                sb.append(N4[i]).append('=').append(connect);
            }
            // insert the flags into the spec; keep a '|' suffix
            String spec = e.getValue().spec;
            String base = spec, suffix = "";
            int pipe = spec.indexOf('|');
            if (pipe >= 0)
            {
                base = spec.substring(0, pipe);
                suffix = spec.substring(pipe);
            }
            int br = base.indexOf('[');
            // For example, "oak_fence[waterlogged=false]" becomes
            // "oak_fence[north=true,east=false,south=false,west=false,waterlogged=false]". A spec
            // with no state gets a new bracket instead.
            String newSpec = br >= 0 ? base.substring(0, br) + "[" + sb + "," + base.substring(br + 1)
                    : base + "[" + sb + "]";
            updates.put(k, new Cell(newSpec + suffix, e.getValue().loot));
        }
        cells.putAll(updates);
    }

    /** Writes bounds, cells and spawns as text lines. */
    public void dump(PrintWriter out)
    {
        out.println("BOUNDS " + minX + " " + maxX + " " + minZ + " " + maxZ);
        // HashMap order, so the order of cell lines is unspecified.
        for (Map.Entry<Long, Cell> e : cells.entrySet())
        {
            long k = e.getKey();
            out.println(kx(k) + " " + ky(k) + " " + kz(k) + " " + e.getValue().spec
                    + (e.getValue().loot != null ? " LOOT:" + e.getValue().loot : ""));
        }
        for (Spawn s : spawns)
            out.println("S " + s.type + " " + s.x + " " + s.y + " " + s.z + " " + s.baby + " " + s.tag);
    }

}
