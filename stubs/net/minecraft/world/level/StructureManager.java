// Stand-in for the game's StructureManager (see README): the structures of a level.
package net.minecraft.world.level;

public class StructureManager {
}
