// Stand-in for the game's DyeColor (see README): the colour of sign text.
package net.minecraft.world.item;

public enum DyeColor {
    BLACK
}
