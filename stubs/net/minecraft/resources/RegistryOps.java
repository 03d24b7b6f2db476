// Stand-in for the game's RegistryOps (see README): serialisation ops that carry the registries.
package net.minecraft.resources;

import com.mojang.serialization.DynamicOps;

public record RegistryOps<T>(DynamicOps<T> delegate) implements DynamicOps<T> {
}
