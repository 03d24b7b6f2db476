// Stand-in for the game's Blocks (see README): the vanilla blocks, crops with their growth age.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public final class Blocks {
    private static final Map<String, Integer> CROP_MAX_AGE = Map.of("wheat", 7, "carrots", 7, "potatoes", 7, "beetroots", 3);

    public static final Block AIR = get("air");
    public static final Block DIRT = get("dirt");
    public static final Block GRASS_BLOCK = get("grass_block");

    private static Block get(String path) {
        return BuiltInRegistries.BLOCK.getOptional(Identifier.fromNamespaceAndPath("minecraft", path)).orElseThrow();
    }

    /** A new minecraft: block of this path. */
    public static Block vanilla(String path) {
        Integer maxAge = CROP_MAX_AGE.get(path);
        return maxAge == null ? new Block() : new Block(IntegerProperty.create("age", 0, maxAge));
    }
}
