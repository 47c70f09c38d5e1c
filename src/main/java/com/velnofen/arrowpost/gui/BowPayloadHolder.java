package com.velnofen.arrowpost.gui;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * Marks an inventory as a player's payload GUI.
 */
public class BowPayloadHolder implements InventoryHolder {

    private final Player player;
    private Inventory inventory;

    // BowInventoryGUI has checked the bow slot already; nothing reads it back.
    public BowPayloadHolder(Player player, int bowSlot) {
        this.player = player;
    }

    public void setInventory(Inventory inventory) {
        this.inventory = inventory;
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    public Player getPlayer() {
        return player;
    }
}
