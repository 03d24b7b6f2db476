// Stand-in for the game library's MapCodec (see README): the codec of a structure's settings.
package com.mojang.serialization;

public interface MapCodec<A> {
}
