// Stand-in for the game's IntegerProperty (see README): an integer property over min..max.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Optional;
import java.util.stream.IntStream;

public final class IntegerProperty extends Property<Integer> {
    private final List<Integer> values;

    /**
     * Unlike the game, this stub accepts a negative min or a max not above min.
     */
    private IntegerProperty(String name, int min, int max) {
        super(name);
        values = IntStream.rangeClosed(min, max).boxed().toList();
    }

    public static IntegerProperty create(String name, int min, int max) { return new IntegerProperty(name, min, max); }

    @Override
    public List<Integer> getPossibleValues() { return values; }

    @Override
    public Optional<Integer> getValue(String text) {
        try {
            return Optional.of(Integer.parseInt(text)).filter(values::contains);
        } catch (NumberFormatException e) {
            return Optional.empty();
        }
    }
}
