// Stand-in for the game's Mob (see README): an entity that may despawn unless kept.
package net.minecraft.world.entity;

import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.level.WorldGenLevel;

public class Mob extends Entity {
    private boolean persistenceRequired;

    public Mob(EntityType<?> type) { super(type); }

    public void setPersistenceRequired() { persistenceRequired = true; }

    public boolean isPersistenceRequired() { return persistenceRequired; }

    public void finalizeSpawn(WorldGenLevel level, DifficultyInstance difficulty, EntitySpawnReason reason, Object groupData) {
    }
}
