// Stand-in for the game's Entity (see README): a type, a place and a name.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;

public class Entity {
    private final EntityType<?> type;
    private double x, y, z;
    private Component customName;

    public Entity(EntityType<?> type) { this.type = type; }

    public EntityType<?> getType() { return type; }

    /**
     * The rotations are ignored here; the game's snapTo also sets yaw and pitch.
     */
    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public void setCustomName(Component name) { customName = name; }

    public Component getCustomName() { return customName; }
}
