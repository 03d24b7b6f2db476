/*
 * Starts the mod through TestWorld and checks the registered structure and piece ids, that the
 * structure codec and type are the registered ones, and that a saved piece loads back with an
 * equal box and tag. It then checks that the mod id, the structure JSON files and a plain and _fd
 * loot table for every container loot key generated over all tiers exist as classpath resources.
 */
package com.welmevex.farmingtheland;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

class ModStartTest {

    @Test
    void startRegistersTheFarmTypeAndAPieceTypeThatLoadsSavedPiecesBack() {
        // Safe to call from any test, since TestWorld starts the mod only once.
        TestWorld.start();
        assertEquals("farmingtheland:farm", ModStructures.FARM.getId().toString());
        assertEquals("farmingtheland:farm_piece", ModStructures.FARM_PIECE.getId().toString());
        assertSame(FarmStructure.CODEC, ModStructures.FARM.get().codec());
        assertSame(ModStructures.FARM.get(), new FarmStructure(new Structure.StructureSettings()).type());

        // Round-tripping through the registered piece type must give back the same bounding box
        // and an identical tag.
        FarmPiece piece = new FarmPiece(100, 70, -200, 123456789L, 2, 3, true, -31, 33, -17, 19, new int[]{70, 71});
        CompoundTag saved = piece.createTag(TestWorld.SAVE);
        StructurePiece loaded = ModStructures.FARM_PIECE.get().load(TestWorld.SAVE, saved);
        assertInstanceOf(FarmPiece.class, loaded);
        assertEquals(piece.getBoundingBox(), loaded.getBoundingBox());
        assertEquals(saved, loaded.createTag(TestWorld.SAVE));
    }

    @Test
    void everyNameTheCodeUsesHasItsResource() throws IOException {
        assertTrue(read("/META-INF/neoforge.mods.toml").contains("modId = \"" + FarmingTheLand.MODID + "\""));
        assertTrue(read("/data/farmingtheland/worldgen/structure/farm.json")
                .contains("\"type\": \"" + ModStructures.FARM.getId() + "\""));
        assertTrue(read("/data/farmingtheland/worldgen/structure_set/farm.json").contains("\"structure\": \"farmingtheland:farm\""));

        // Gathers container loot keys from all three tiers over seeds 0 to 23 with the first flag
        // true; sign texts are skipped. Exactly farm_barrel and farm_house turn up.
        Set<String> loot = new TreeSet<>();
        for (int tier = 0; tier <= 2; tier++)
            for (long seed = 0; seed < 24; seed++)
                for (FarmBlueprint.Cell cell : FarmBlueprint.generate(seed, true, "oak", tier).cells.values())
                    if (cell.loot != null && !cell.loot.startsWith("sign:")) loot.add(cell.loot);
        assertEquals(Set.of("farm_barrel", "farm_house"), loot);
        // Each key needs both its plain table and its _fd table.
        for (String key : loot)
            for (String suffix : new String[]{"", "_fd"})
                assertNotNull(read("/data/farmingtheland/loot_table/chests/" + key + suffix + ".json"), key + suffix);
    }

    /**
     * Fails with the resource path when the resource is missing; otherwise returns its content
     * read as UTF-8.
     */
    private static String read(String resource) throws IOException {
        try (InputStream in = ModStartTest.class.getResourceAsStream(resource)) {
            assertNotNull(in, resource);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
