// Stand-in for the game's Villager (see README): a villager with its data and experience.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;

public class Villager extends AgeableMob {
    private VillagerData villagerData = new VillagerData(VillagerType.PLAINS, VillagerProfession.NONE, 1);
    private int villagerXp;

    public Villager(EntityType<?> type) { super(type); }

    public VillagerData getVillagerData() { return villagerData; }

    public void setVillagerData(VillagerData data) { villagerData = data; }

    public void setVillagerXp(int xp) { villagerXp = xp; }

    public int getVillagerXp() { return villagerXp; }
}
