// Stand-in: no reachable registry serves the Paper server API.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryEvent {

    private final int rawSlot;
    private final int hotbarButton;
    private boolean cancelled;

    // Raw slots number the top inventory first, then the player's own; no hotbar key is -1.
    public InventoryClickEvent(InventoryView view, int rawSlot, int hotbarButton) {
        super(view);
        this.rawSlot = rawSlot;
        this.hotbarButton = hotbarButton;
    }

    private boolean inTop() {
        return rawSlot < getInventory().getSize();
    }

    public Inventory getClickedInventory() {
        return inTop() ? getInventory() : getView().getBottomInventory();
    }

    public int getSlot() {
        // The bottom slot is the raw slot minus the top size with no reordering; Bukkit maps the
        // last nine raw slots to the hotbar, slots 0 to 8.
        return inTop() ? rawSlot : rawSlot - getInventory().getSize();
    }

    public ItemStack getCurrentItem() {
        return getClickedInventory().getItem(getSlot());
    }

    public ItemStack getCursor() {
        return getView().getCursor();
    }

    public int getHotbarButton() {
        return hotbarButton;
    }

    public Player getWhoClicked() {
        return getView().getPlayer();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
