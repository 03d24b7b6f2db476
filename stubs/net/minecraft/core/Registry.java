// Stand-in for the game's Registry (see README): ids to values and back, plus the entries the game
// itself knows, made the first time they are asked for.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.resources.Identifier;

public class Registry<T> implements Iterable<T> {
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> ids = new IdentityHashMap<>();
    private final Function<Identifier, T> builtIn;

    public Registry(Function<Identifier, T> builtIn) { this.builtIn = builtIn; }

    public synchronized Optional<T> getOptional(Identifier id) {
        T value = byId.get(id);
        if (value == null && (value = builtIn.apply(id)) != null) register(id, value);
        return Optional.ofNullable(value);
    }

    /** What a mod's registration adds. */
    public synchronized void register(Identifier id, T value) {
        byId.put(id, value);
        ids.put(value, id);
    }

    public synchronized Identifier getKey(T value) { return ids.get(value); }

    @Override
    public synchronized Iterator<T> iterator() { return List.copyOf(byId.values()).iterator(); }
}
