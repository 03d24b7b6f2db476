// Stand-in for the game's AgeableMob (see README): a mob that is a baby while its age is below 0.
package net.minecraft.world.entity;

public class AgeableMob extends Mob {
    public static final int BABY_START_AGE = -24000;

    private int age;

    public AgeableMob(EntityType<?> type) { super(type); }

    public void setAge(int age) { this.age = age; }

    public int getAge() { return age; }

    public boolean isBaby() { return age < 0; }
}
