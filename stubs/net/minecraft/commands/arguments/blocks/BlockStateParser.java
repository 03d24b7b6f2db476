// Stand-in for the game's BlockStateParser (see README): "ns:id[key=value,...]" to a block state.
// Declared properties must take one of their values; other keys are kept as given.
package net.minecraft.commands.arguments.blocks;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Optional;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class BlockStateParser {
    public record BlockResult(BlockState blockState) {
    }

    /**
     * allowNbt is ignored here; the game's parser reads a trailing {...} tag when it is true.
     */
    public static BlockResult parseForBlock(Registry<Block> lookup, String input, boolean allowNbt)
            throws CommandSyntaxException {
        int open = input.indexOf('[');
        String name = open < 0 ? input : input.substring(0, open);
        Identifier id = Identifier.tryParse(name);
        BlockState state = (id == null ? Optional.<Block>empty() : lookup.getOptional(id))
                .orElseThrow(() -> new CommandSyntaxException("Unknown block type '" + name + "'"))
                .defaultBlockState();
        if (open < 0) return new BlockResult(state);
        if (!input.endsWith("]")) throw new CommandSyntaxException("Expected ']' in " + input);
        String body = input.substring(open + 1, input.length() - 1);
        for (String pair : body.isEmpty() ? new String[0] : body.split(",")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) throw new CommandSyntaxException("Expected key=value in " + input);
            String key = pair.substring(0, eq), value = pair.substring(eq + 1);
            Property<?> declared = state.getProperties().stream()
                    .filter(p -> p.getName().equals(key)).findFirst().orElse(null);
            // A key the block does not declare is kept here; the game's parser throws for an
            // unknown property.
            state = state.with(key, declared == null ? value : declared.getValue(value).orElseThrow(
                    () -> new CommandSyntaxException("Invalid value '" + value + "' for " + key)));
        }
        return new BlockResult(state);
    }
}
