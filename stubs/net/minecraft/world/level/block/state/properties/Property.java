// Stand-in for the game's Property (see README): a named block state property and its values.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.Optional;

public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name) { this.name = name; }

    public String getName() { return name; }

    public abstract Collection<T> getPossibleValues();

    /** The value that this text names, or empty when it names none. */
    public abstract Optional<T> getValue(String text);
}
