/*
 * Resolves block spec strings to BlockStates. A spec is a `|`-separated list of alternatives tried
 * in order: the first that resolves wins, otherwise air. An alternative is either a `fruit:N`
 * marker, indexed into a sorted list of `pamhc2trees` blocks, or block-state text with an optional
 * `age=rand` or `age=max` token that is stripped before parsing and applied afterwards using
 * `seed`. Parses are cached per stripped string, failures included, and the fruit list is built
 * lazily into a volatile field.
 */
package com.welmevex.farmingtheland;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.commands.arguments.blocks.BlockStateParser;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

import org.slf4j.LoggerFactory;

final class SpecResolver {
    /**
     * Unresolvable text is stored as an empty Optional, so it is never parsed twice.
     */
    private static final Map<String, Optional<BlockState>> CACHE = new ConcurrentHashMap<>();

    /**
     * `seed` matters only for `age=rand`.
     */
    static BlockState resolve(String spec, int seed) {
        for (String alt : spec.split("\\|")) {
            BlockState st = parseAlt(alt, seed);
            if (st != null) return st;
        }
        return Blocks.AIR.defaultBlockState();
    }

    /** Cached, sorted list of Pam's HarvestCraft 2 - Trees fruit blocks, preferring those with an age. */
    static List<Block> fruitBlocks() {
        // Concurrent first calls may each build and publish the list; sorting gives them the same
        // order.
        List<Block> cached = fruitBlocks;
        if (cached != null) return cached;
        List<Block> aged = new ArrayList<>();
        List<Block> any = new ArrayList<>();
        for (Block b : BuiltInRegistries.BLOCK) {
            Identifier id = BuiltInRegistries.BLOCK.getKey(b);
            if (!id.getNamespace().equals("pamhc2trees")) continue;
            String p = id.getPath();
            // Blocks whose path contains sapling, leaves, log, wood or plank are excluded.
            if (p.contains("sapling") || p.contains("leaves") || p.contains("log")
                    || p.contains("wood") || p.contains("plank")) continue;
            boolean hasAge = false;
            for (var prop : b.defaultBlockState().getProperties())
                if (prop instanceof IntegerProperty
                        && prop.getName().equals("age")) hasAge = true;
            (hasAge ? aged : any).add(b);
        }
        // All remaining blocks are used only when none of them has an integer age property.
        List<Block> out = aged.isEmpty() ? any : aged;
        // Sorting by path gives each N a fixed block regardless of registry iteration order.
        out.sort(Comparator.comparing(b -> BuiltInRegistries.BLOCK.getKey(b).getPath()));
        fruitBlocks = out;
        LoggerFactory.getLogger(FarmingTheLand.MODID)
                .info("Pam's HarvestCraft 2 - Trees fruit blocks found for orchards: {}", out.size());
        return out;
    }
    private static volatile List<Block> fruitBlocks;

    private static BlockState parseAlt(String alt, int seed) {
        // Resolve a "fruit:N" marker (used in orchard specs) to the Nth Pam's
        // HarvestCraft 2 - Trees fruit block, at a mature age.
        if (alt.startsWith("fruit:")) {
            List<Block> fruits = fruitBlocks();
            if (fruits.isEmpty()) return null; // caller tries the next alternative
            int idx;
            // A non-numeric N returns null, so the next alternative is tried.
            try { idx = Integer.parseInt(alt.substring(6)); } catch (NumberFormatException e) { return null; }
            // With 10 fruits, N = 23 selects index 3 and N = -1 selects 9.
            Block b = fruits.get(Math.floorMod(idx, fruits.size()));
            BlockState st = b.defaultBlockState();
            for (var prop : st.getProperties()) {
                if (prop instanceof IntegerProperty ip
                        && prop.getName().equals("age")) {
                    st = st.setValue(ip, Collections.max(ip.getPossibleValues()));
                }
            }
            return st;
        }
        String ageSpec = null;
        if (alt.contains("age=rand")) {
            ageSpec = "rand";
            // The token is removed before parsing and the brackets tidied:
            // "minecraft:wheat[age=max]" becomes "minecraft:wheat", and "[age=max,facing=north]"
            // becomes "[facing=north]", and "[a=1,age=max,b=2]" becomes "[a=1,b=2]".
            alt = alt.replace("age=rand", "").replace(",,", ",").replace("[,", "[").replace(",]", "]").replace("[]", "");
        } else if (alt.contains("age=max")) {
            ageSpec = "max";
            alt = alt.replace("age=max", "").replace(",,", ",").replace("[,", "[").replace(",]", "]").replace("[]", "");
        }
        // The cache key is the text after stripping, so `wheat[age=max]` and `wheat[age=rand]`
        // share one entry.
        BlockState st = CACHE.computeIfAbsent(alt, SpecResolver::tryParse).orElse(null);
        if (st == null) return null;
        if (ageSpec != null) {
            for (var prop : st.getProperties()) {
                if (prop instanceof IntegerProperty ip
                        && prop.getName().equals("age")) {
                    int max = Collections.max(ip.getPossibleValues());
                    // For `rand`, seeds whose value mod 100 is below 65 get the maximum age.
                    // Otherwise the age is (seed >>> 7) mod (max+1); for example, seed 70 with max
                    // 7 gives 0.
                    int age = ageSpec.equals("max") ? max
                            : Math.floorMod(seed, 100) < 65 ? max // 65% mature
                            : Math.floorMod(seed >>> 7, max + 1); // varied stages
                    st = st.setValue(ip, age);
                }
            }
        }
        return st;
    }

    /**
     * First parses the full text. If that fails and there is a `[` after at least one character,
     * it retries with the block id alone, so `minecraft:wheat[bogus=1]` yields wheat's default
     * state.
     */
    private static Optional<BlockState> tryParse(String s) {
        try {
            return Optional.of(BlockStateParser.parseForBlock(
                    BuiltInRegistries.BLOCK, s, false).blockState());
        } catch (CommandSyntaxException | RuntimeException e) {
            // fall back to the block without its properties below
        }
        int b = s.indexOf('[');
        if (b > 0) {
            try {
                return Optional.of(BlockStateParser.parseForBlock(
                        BuiltInRegistries.BLOCK, s.substring(0, b), false).blockState());
            } catch (CommandSyntaxException | RuntimeException e2) {
                // unknown block
            }
        }
        return Optional.empty();
    }
}
