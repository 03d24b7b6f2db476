// Stand-in for the game's EntityType (see README): a kind of entity that makes new ones.
package net.minecraft.world.entity;

import java.util.function.Function;

import net.minecraft.world.level.WorldGenLevel;

public final class EntityType<T extends Entity> {
    private final Function<EntityType<T>, T> factory;

    public EntityType(Function<EntityType<T>, T> factory) { this.factory = factory; }

    public T create(WorldGenLevel level, EntitySpawnReason reason) { return factory.apply(this); }
}
