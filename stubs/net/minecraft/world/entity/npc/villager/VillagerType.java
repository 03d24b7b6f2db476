// Stand-in for the game's VillagerType (see README): a villager's look follows its biome.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;

public final class VillagerType {
    public static final ResourceKey<VillagerType> PLAINS = key("plains");
    private static final String[] TYPES = {"desert", "jungle", "savanna", "snow", "swamp", "taiga"};

    private static ResourceKey<VillagerType> key(String path) {
        return ResourceKey.create(Registries.VILLAGER_TYPE, Identifier.fromNamespaceAndPath("minecraft", path));
    }

    /** The type whose name the biome's id holds, plains otherwise. */
    public static ResourceKey<VillagerType> byBiome(Holder<Biome> biome) {
        for (String type : TYPES)
            if (biome.key().location().getPath().contains(type)) return key(type);
        return PLAINS;
    }
}
