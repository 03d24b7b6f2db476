// Stand-in for the game library's DynamicOps (see README): the format that a codec writes.
package com.mojang.serialization;

public interface DynamicOps<T> {
}
