// Stand-in for the game's Block (see README): a block kind with its declared properties.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {
    public static final int UPDATE_CLIENTS = 2;

    private final List<Property<?>> properties;
    private final BlockState defaultState;

    public Block(Property<?>... properties) {
        this.properties = List.of(properties);
        Map<String, Object> values = new LinkedHashMap<>();
        // Each property defaults to its first value; game blocks may register another default.
        for (Property<?> p : properties) values.put(p.getName(), p.getPossibleValues().iterator().next());
        this.defaultState = new BlockState(this, values);
    }

    public List<Property<?>> getProperties() { return properties; }

    public BlockState defaultBlockState() { return defaultState; }
}
