// Stand-in for the game's TagKey (see README): a named tag and the ids that belong to it.
package net.minecraft.tags;

import java.util.function.Predicate;

import net.minecraft.resources.Identifier;

public record TagKey<T>(Identifier location, Predicate<Identifier> members) {
}
