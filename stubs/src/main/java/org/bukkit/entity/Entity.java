// Stand-in: no reachable registry serves the Paper server API.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.util.Vector;

public abstract class Entity extends CommandSender {

    private static final double GRAVITY = 0.05;

    private final UUID uniqueId = UUID.randomUUID();
    private final PersistentDataContainer data = new PersistentDataContainer();
    private Location location;
    private Vector velocity = new Vector(0, 0, 0);
    private boolean gravity = true;
    private boolean onGround;
    private boolean dead;

    protected Entity(String name, Location location) {
        super(name);
        this.location = location.clone();
        getWorld().getEntities().add(this);
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public boolean teleport(Location target) {
        getWorld().getEntities().remove(this);
        location = target.clone();
        getWorld().getEntities().add(this);
        onGround = false;
        return true;
    }

    public Vector getVelocity() {
        // The stored vector itself is returned, so changing it changes the entity's velocity;
        // Bukkit hands back a new vector.
        return velocity;
    }

    public void setVelocity(Vector velocity) {
        this.velocity = velocity;
    }

    public void setGravity(boolean gravity) {
        this.gravity = gravity;
    }

    // Nothing unloads in this stand-in, so every entity stays.
    public void setPersistent(boolean persistent) {
    }

    public boolean isOnGround() {
        return onGround;
    }

    public boolean isValid() {
        return !dead;
    }

    public boolean isDead() {
        return dead;
    }

    public void remove() {
        dead = true;
        getWorld().getEntities().remove(this);
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }

    // One tick of flight, with gravity, onto flat ground.
    public void tick() {
        if (dead || onGround) return;
        if (gravity) velocity = new Vector(velocity.getX(), velocity.getY() - GRAVITY, velocity.getZ());
        location.add(velocity.getX(), velocity.getY(), velocity.getZ());
        if (location.getY() > getWorld().getGroundLevel()) return;
        location.setY(getWorld().getGroundLevel());
        velocity = new Vector(0, 0, 0);
        onGround = true;
        // A projectile fires ProjectileHitEvent only on landing on the ground; it never hits an
        // entity here.
        if (this instanceof Projectile projectile) {
            Bukkit.getServer().getPluginManager().callEvent(new ProjectileHitEvent(projectile));
        }
    }
}
