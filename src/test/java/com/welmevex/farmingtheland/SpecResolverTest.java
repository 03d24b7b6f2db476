/*
 * Checks SpecResolver.resolve: the first '|' alternative that resolves wins, and nothing resolving
 * gives air. It covers crop ages set to max or picked from the seed, and fruit specs read from the
 * pamhc2trees blocks once they are registered. The resolver's private fruit block cache is cleared
 * through reflection so each case sees the current registry.
 */
package com.welmevex.farmingtheland;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

class SpecResolverTest {

    private static String id(BlockState state) {
        return BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString();
    }

    /**
     * Casts the first property to IntegerProperty, so it only suits blocks whose first property is
     * the integer age, as in every case here.
     */
    private static int age(BlockState state) {
        return state.getValue((IntegerProperty) state.getProperties().iterator().next());
    }

    @Test
    void takesTheFirstAlternativeThatResolvesElseAir() {
        // modx:stove is not registered, so the furnace, the second alternative, is taken.
        assertEquals("minecraft:furnace", id(SpecResolver.resolve("modx:stove[facing=south]|minecraft:furnace[facing=south]", 0)));
        // The lantern resolves, so the torch is never tried.
        assertEquals("minecraft:lantern", id(SpecResolver.resolve("minecraft:lantern[hanging=false]|minecraft:torch", 0)));
        // a bad value of a declared property falls back to the bare block
        assertEquals(0, age(SpecResolver.resolve("minecraft:carrots[age=12]", 0)));
        assertTrue(SpecResolver.resolve("modx:thing|mody:other[a=b]", 0).isAir());
    }

    @Test
    void setsCropAgeToMaxOrToASeededStage() {
        // Wheat's maximum age is 7 and beetroots' is 3.
        assertEquals(7, age(SpecResolver.resolve("minecraft:wheat[age=max]", 675)));
        assertEquals(3, age(SpecResolver.resolve("minecraft:beetroots[age=max]", 675)));
        assertEquals(7, age(SpecResolver.resolve("minecraft:potatoes[age=rand]", 10)));   // 65% of seeds: mature
        assertEquals(5, age(SpecResolver.resolve("minecraft:potatoes[age=rand]", 675)));  // else (675 >>> 7) mod 8
        // the token between two other properties leaves them both in place
        BlockState mid = SpecResolver.resolve("minecraft:wheat[a=1,age=max,b=2]", 0);
        assertEquals("minecraft:wheat{age=7, a=1, b=2}", mid.toString());
    }

    @Test
    void fruitWrapsOverTheFruitBlocksAndFallsThroughWithoutThem() throws Exception {
        // Nulling the static fruitBlocks field makes the resolver look up the fruit blocks again
        // on the next call. Without pamhc2trees blocks, fruit:4 falls through to oak leaves.
        Field cache = SpecResolver.class.getDeclaredField("fruitBlocks");
        cache.setAccessible(true);
        cache.set(null, null);
        assertEquals("minecraft:oak_leaves", id(SpecResolver.resolve("fruit:4|minecraft:oak_leaves", 0)));

        for (String path : new String[]{"pamcherry", "pamapple", "pamlemon", "apple_sapling"})
            BuiltInRegistries.BLOCK.register(Identifier.fromNamespaceAndPath("pamhc2trees", path),
                    new Block(IntegerProperty.create("age", 0, 7)));
        // Cleared again so the blocks registered just above are seen.
        cache.set(null, null);
        BlockState fruit = SpecResolver.resolve("fruit:4|minecraft:oak_leaves", 0);
        // fruit:4 gives pamcherry at age 7, and fruit:-3 gives pamapple. "fruit:x" has no number
        // and no alternative, so it resolves to air.
        assertEquals("pamhc2trees:pamcherry", id(fruit));
        assertEquals(7, age(fruit));
        assertEquals("pamhc2trees:pamapple", id(SpecResolver.resolve("fruit:-3", 0)));
        assertSame(Blocks.AIR.defaultBlockState(), SpecResolver.resolve("fruit:x", 0));
    }
}
