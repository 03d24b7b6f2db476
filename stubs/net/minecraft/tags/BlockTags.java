// Stand-in for the game's BlockTags (see README): logs and leaves, known by their ids.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> LOGS = new TagKey<>(Identifier.fromNamespaceAndPath("minecraft", "logs"),
            id -> id.getPath().endsWith("_log") || id.getPath().endsWith("_wood"));
    public static final TagKey<Block> LEAVES = new TagKey<>(Identifier.fromNamespaceAndPath("minecraft", "leaves"),
            id -> id.getPath().endsWith("_leaves"));
}
