// Stand-in for the game's EntitySpawnReason (see README): why an entity came into the world.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
    STRUCTURE
}
