// Stand-in for the game's BlockState (see README): a block with its property values. Air, fluids,
// plants and the log and leaf tags follow the block's id.
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;

public final class BlockState {
    private static final Set<String> AIR = Set.of("air", "cave_air", "void_air");
    private static final Set<String> FLUIDS = Set.of("water", "lava");
    private static final Set<String> PLANTS = Set.of("short_grass", "tall_grass", "fern", "large_fern", "dead_bush", "vine");

    private final Block block;
    private final Map<String, Object> values;

    public BlockState(Block block, Map<String, Object> values) {
        this.block = block;
        this.values = values;
    }

    public Block getBlock() { return block; }

    private Identifier id() { return BuiltInRegistries.BLOCK.getKey(block); }

    public Collection<Property<?>> getProperties() { return block.getProperties(); }

    public <T extends Comparable<T>> BlockState setValue(Property<T> property, T value) {
        // The game also throws when the block lacks the property; this stub checks only the value.
        if (!property.getPossibleValues().contains(value))
            throw new IllegalArgumentException(value + " is not a value of " + property.getName());
        return with(property.getName(), value);
    }

    /** This state with one more key set, as a parsed spec gives it. */
    public BlockState with(String key, Object value) {
        Map<String, Object> copy = new LinkedHashMap<>(values);
        copy.put(key, value);
        return new BlockState(block, copy);
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) { return (T) values.get(property.getName()); }

    private boolean vanilla(Set<String> paths) {
        return id().getNamespace().equals("minecraft") && paths.contains(id().getPath());
    }

    public boolean isAir() { return vanilla(AIR); }

    public boolean is(TagKey<Block> tag) { return tag.members().test(id()); }

    /**
     * The game asks the block itself whether it can be replaced; this stub goes only by the fixed
     * id lists above.
     */
    public boolean canBeReplaced() { return vanilla(AIR) || vanilla(FLUIDS) || vanilla(PLANTS); }

    public FluidState getFluidState() { return new FluidState(!vanilla(FLUIDS) && !"true".equals(values.get("waterlogged"))); }

    @Override
    public String toString() { return id() + (values.isEmpty() ? "" : values.toString()); }
}
