// Stand-in: no reachable registry serves the Paper server API.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.Vector;

public class Player extends Entity implements InventoryHolder, ProjectileSource {

    private static final double EYE_HEIGHT = 1.62;

    private final PlayerInventory inventory = new PlayerInventory(this);
    private InventoryView openInventory;
    private boolean sneaking;

    public Player(String name, Location location) {
        super(name, location);
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    public InventoryView getOpenInventory() {
        return openInventory;
    }

    public InventoryView openInventory(Inventory top) {
        closeInventory();
        openInventory = new InventoryView(top, inventory, this);
        return openInventory;
    }

    public void closeInventory() {
        if (openInventory == null) return;
        Bukkit.getServer().getPluginManager().callEvent(new InventoryCloseEvent(openInventory));
        openInventory = null;
    }

    public boolean isOnline() {
        return Bukkit.getServer().getOnlinePlayers().contains(this);
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    // No client is connected, so there is nothing to resend.
    public void updateInventory() {
    }

    // No player files here: the data stays on this object.
    public void saveData() {
    }

    public void kick() {
        Bukkit.getServer().getOnlinePlayers().remove(this);
        remove();
    }

    public <T extends Projectile> T launchProjectile(Class<? extends T> projectile, Vector velocity) {
        // Every launch builds an Arrow whatever class is asked for, so any other projectile class
        // fails the cast; Paper spawns the class requested.
        T launched = projectile.cast(new Arrow(getLocation().add(0, EYE_HEIGHT, 0)));
        launched.setShooter(this);
        launched.setVelocity(velocity);
        ProjectileLaunchEvent event = new ProjectileLaunchEvent(launched);
        Bukkit.getServer().getPluginManager().callEvent(event);
        if (event.isCancelled()) launched.remove();
        return launched;
    }
}
