// Stand-in for the game's VillagerData (see README): a villager's type, profession and level.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;

public record VillagerData(ResourceKey<VillagerType> type, ResourceKey<VillagerProfession> profession, int level) {
    /**
     * Registries go unused here; the game resolves the key through them.
     */
    public VillagerData withType(RegistryAccess registries, ResourceKey<VillagerType> type) {
        return new VillagerData(type, profession, level);
    }

    public VillagerData withProfession(RegistryAccess registries, ResourceKey<VillagerProfession> profession) {
        return new VillagerData(type, profession, level);
    }

    public VillagerData withLevel(int level) { return new VillagerData(type, profession, level); }
}
