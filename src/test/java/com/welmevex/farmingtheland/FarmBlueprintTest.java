/*
 * Tests FarmBlueprint without a world. It checks that generation is repeatable per seed, that each
 * size lists the expected modules, the owner's name sign, the line layout of the text dump, the
 * private fence and pane connection pass, and how Builder maps coordinates and block specs under
 * the four rotation and mirror combinations. Blueprints are compared through their sorted dump
 * lines.
 */
package com.welmevex.farmingtheland;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;

class FarmBlueprintTest {

    /**
     * Sorting the lines makes two dumps equal whenever they hold the same lines, whatever order
     * dump writes them in.
     */
    private static List<String> dump(FarmBlueprint bp) {
        StringWriter out = new StringWriter();
        bp.dump(new PrintWriter(out));
        return Arrays.stream(out.toString().split("\n")).sorted().toList();
    }

    @Test
    void aSeedGivesOneFarmAndEachSizeItsModules() {
        // The same seed must give an identical dump, and the next seed a different one.
        assertEquals(dump(FarmBlueprint.generate(77, true, "acacia", 1)), dump(FarmBlueprint.generate(77, true, "acacia", 1)));
        assertNotEquals(dump(FarmBlueprint.generate(77, true, "acacia", 1)), dump(FarmBlueprint.generate(78, true, "acacia", 1)));
        // For seeds 0 to 15, the second summary line names the tier and the modules starting from
        // north. Small lacks the manor and timber modules and medium lacks the manor. Large has a
        // manor house, a barn and a south field whose sides are each 2 or 3, so the pattern
        // accepts 2x2, 2x3, 3x2 and 3x3.
        for (long seed = 0; seed < 16; seed++) {
            String small = FarmBlueprint.generate(seed, false, "oak", FarmBlueprint.SMALL).summary.get(1);
            String medium = FarmBlueprint.generate(seed, false, "oak", FarmBlueprint.MEDIUM).summary.get(1);
            String large = FarmBlueprint.generate(seed, false, "oak", FarmBlueprint.LARGE).summary.get(1);
            assertTrue(small.startsWith("tier small: north ") && !small.contains("manor") && !small.contains("timber"), small);
            assertTrue(medium.startsWith("tier medium: north ") && !medium.contains("manor"), medium);
            assertTrue(large.startsWith("tier large: north ") && large.contains("manor house") && large.contains("barn")
                    && large.matches(".*south .*field [23]x[23].*"), large);
        }
    }

    @Test
    void theNameSignCarriesTheOwnerOfTheSeed() {
        FarmBlueprint bp = FarmBlueprint.generate(4242, false, "birch", 0);
        // The owner name comes from Layout.NAMES at the index Layout.ownerIndex picks for the
        // seed.
        String owner = Layout.NAMES[Layout.ownerIndex(4242)];
        assertEquals(owner, bp.owner);
        // Exactly three cells carry the sign text, with its three lines separated by '|'.
        assertEquals(3, bp.cells.values().stream().filter(c -> ("sign:Welcome to|" + owner + "'s|Farm").equals(c.loot)).count());
    }

    @Test
    void dumpWritesBoundsEveryCellAndEverySpawn() {
        FarmBlueprint bp = FarmBlueprint.generate(5, false, "spruce", 2);
        StringWriter out = new StringWriter();
        bp.dump(new PrintWriter(out));
        List<String> lines = List.of(out.toString().split("\n"));
        // The first line is BOUNDS followed by minX maxX minZ maxZ. After it comes one line per
        // cell and one per spawn, so the line count is 1 + cells + spawns.
        assertEquals("BOUNDS " + bp.minX + " " + bp.maxX + " " + bp.minZ + " " + bp.maxZ, lines.get(0));
        assertEquals(1 + bp.cells.size() + bp.spawns.size(), lines.size());
        assertEquals(bp.spawns.size(), lines.stream().filter(l -> l.startsWith("S minecraft:")).count());
        // Every cell with loot, signs included, shows " LOOT:" in its line, and no other line
        // does.
        assertEquals(bp.cells.values().stream().filter(c -> c.loot != null).count(), lines.stream().filter(l -> l.contains(" LOOT:")).count());
    }

    @Test
    void fencesAndPanesConnectByTheirRules() throws Exception {
        FarmBlueprint bp = new FarmBlueprint();
        bp.put(0, 0, 0, "minecraft:oak_fence", null);
        bp.put(0, 0, -1, "minecraft:stone_bricks", null);                                   // north: full block
        bp.put(1, 0, 0, "minecraft:oak_fence[waterlogged=false]", null);                     // east: fence
        bp.put(0, 0, 1, "minecraft:oak_slab[type=bottom]", null);                            // south: slab
        bp.put(-1, 0, 0, "minecraft:oak_fence_gate[facing=north,open=false]", null);        // west: gate across x
        bp.put(2, 0, -1, "minecraft:oak_fence_gate[facing=north,open=false]|x", null);      // north of the east fence: gate across x
        bp.put(5, 0, 0, "minecraft:glass_pane", null);
        bp.put(6, 0, 0, "minecraft:red_stained_glass_pane", null);
        bp.put(5, 0, 1, "minecraft:oak_fence", null);
        bp.put(5, 0, -1, "minecraft:bricks", null);
        // connectFences is private, so the test calls it through reflection after laying out the
        // cells by hand.
        Method connect = FarmBlueprint.class.getDeclaredMethod("connectFences");
        connect.setAccessible(true);
        connect.invoke(bp);
        // The centre fence joins north to the full stone block, east to the fence and west to the
        // gate spanning x, but not south to the slab. The east fence gains only west, since
        // (2,0,0) is empty, and its own waterlogged=false stays after the added sides.
        assertEquals("minecraft:oak_fence[north=true,east=true,south=false,west=true]", bp.get(0, 0, 0).spec);
        assertEquals("minecraft:oak_fence[north=false,east=false,south=false,west=true,waterlogged=false]", bp.get(1, 0, 0).spec);
        // A pane joins north to the bricks and east to the other pane, but not south to the oak
        // fence.
        assertEquals("minecraft:glass_pane[north=true,east=true,south=false,west=false]", bp.get(5, 0, 0).spec);
        assertEquals("minecraft:red_stained_glass_pane[north=false,east=false,south=false,west=true]", bp.get(6, 0, 0).spec);
        // The gate is not rewritten with side properties.
        assertFalse(bp.get(-1, 0, 0).spec.contains("east="));
    }

    @Test
    void builderMapsCoordinatesFacingsAndHingesUnderRotationAndMirroring() {
        String door = "minecraft:oak_door[facing=east,half=lower,hinge=left]|minecraft:chest[facing=north]";
        // Expected values per case: plain, mirror, rotation, and rotation with mirror. x is 12 or
        // 22 and z is 21 or 27, which fits 10 + 2 against 10 + 14 - 2 and 20 + 1 against 20 + 8 -
        // 1. Facings flip with their axis. The hinge swaps with the mirror alone and with rotation
        // plus mirror. Both '|' alternatives are rewritten.
        String[][] expected = {
                {"12", "21", "minecraft:oak_door[facing=east,half=lower,hinge=left]|minecraft:chest[facing=north]"},
                {"22", "21", "minecraft:oak_door[facing=west,half=lower,hinge=right]|minecraft:chest[facing=north]"},
                {"22", "27", "minecraft:oak_door[facing=west,half=lower,hinge=left]|minecraft:chest[facing=south]"},
                {"12", "27", "minecraft:oak_door[facing=east,half=lower,hinge=right]|minecraft:chest[facing=south]"}};
        for (int i = 0; i < 4; i++) {
            boolean rot = i >= 2, mirror = i % 2 == 1;
            Builder b = new Builder(new FarmBlueprint(), 10, 20, 15, 9, rot, mirror, new Random(1), false, "oak");
            assertEquals(expected[i][0], String.valueOf(b.gx(2)), "rot " + rot + " mirror " + mirror);
            assertEquals(expected[i][1], String.valueOf(b.gz(1)), "rot " + rot + " mirror " + mirror);
            assertEquals(expected[i][2], b.fix(door), "rot " + rot + " mirror " + mirror);
        }
    }
}
