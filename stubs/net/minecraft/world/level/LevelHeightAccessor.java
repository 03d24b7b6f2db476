// Stand-in for the game's LevelHeightAccessor (see README): a level's lowest and highest block.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
    int getMinY();

    int getMaxY();
}
