// Stand-in for the game's BuiltInRegistries (see README): every minecraft: block, the farm's
// animals and the villager; other namespaces only once a mod registers them.
package net.minecraft.core.registries;

import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BuiltInRegistries {
    private static final Set<String> ANIMALS = Set.of("cow", "sheep", "pig", "chicken", "horse");

    public static final Registry<Block> BLOCK = new Registry<>(
            id -> id.getNamespace().equals("minecraft") ? Blocks.vanilla(id.getPath()) : null);

    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(id ->
            !id.getNamespace().equals("minecraft") ? null
                    : id.getPath().equals("villager") ? new EntityType<>(Villager::new)
                    : ANIMALS.contains(id.getPath()) ? new EntityType<>(AgeableMob::new) : null);
}
