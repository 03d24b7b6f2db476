// Stand-in for the game's LootTable (see README): the type that loot table keys name.
package net.minecraft.world.level.storage.loot;

public final class LootTable {
}
