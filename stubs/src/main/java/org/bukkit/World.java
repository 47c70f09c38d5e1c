// Stand-in: no reachable registry serves the Paper server API.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {

    private final int maxHeight;
    private final double groundLevel;
    private final List<Entity> entities = new ArrayList<>();
    private final List<String> effects = new ArrayList<>();

    public World(int maxHeight, double groundLevel) {
        this.maxHeight = maxHeight;
        this.groundLevel = groundLevel;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public double getGroundLevel() {
        return groundLevel;
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public Item dropItemNaturally(Location location, ItemStack item) {
        // The item keeps the exact location given here, unlike Bukkit, which moves a naturally
        // dropped item by a small random offset.
        return new Item(location, item.clone());
    }

    // Effects are only recorded, by name.
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        effects.add(particle.name());
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        effects.add(sound.name());
    }

    public List<String> getEffects() {
        return effects;
    }
}
