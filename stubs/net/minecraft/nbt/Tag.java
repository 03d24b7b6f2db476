// Stand-in for the game's Tag (see README): a value in a saved tree.
package net.minecraft.nbt;

public interface Tag {
    Tag copy();
}
