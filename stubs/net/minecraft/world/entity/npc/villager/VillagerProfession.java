// Stand-in for the game's VillagerProfession (see README): the professions the mod names.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Keys only none and farmer; the game's class names every profession.
 */
public final class VillagerProfession {
    public static final ResourceKey<VillagerProfession> NONE = key("none");
    public static final ResourceKey<VillagerProfession> FARMER = key("farmer");

    private static ResourceKey<VillagerProfession> key(String path) {
        return ResourceKey.create(Registries.VILLAGER_PROFESSION, Identifier.fromNamespaceAndPath("minecraft", path));
    }
}
