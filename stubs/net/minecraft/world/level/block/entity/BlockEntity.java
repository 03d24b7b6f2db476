// Stand-in for the game's BlockEntity (see README): the data a block keeps beside its state.
package net.minecraft.world.level.block.entity;

public class BlockEntity {
}
