package com.velnofen.arrowpost.gui;

import com.velnofen.arrowpost.managers.BowDataManager;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * The BowPayloadHolder type, not the title, marks an inventory as the payload GUI. Both listeners
 * below rely on that check.
 */
public class BowInventoryGUI implements Listener {

    private static final Component GUI_TITLE = Component.text("Bow Payload", NamedTextColor.DARK_PURPLE);

    private final BowDataManager bowDataManager;

    public BowInventoryGUI(BowDataManager bowDataManager) {
        this.bowDataManager = bowDataManager;
    }

    /**
     * Opens the payload GUI for a player using a tracking bow.
     * Does nothing if the item in the given slot is not a tracking bow.
     */
    public void openGUI(Player player, int bowSlot) {
        // Re-checks the slot, so a stale slot index opens nothing.
        if (!bowDataManager.isTrackingBow(player.getInventory().getItem(bowSlot))) {
            return;
        }

        BowPayloadHolder holder = new BowPayloadHolder(player, bowSlot);
        // One row of 9 slots. The stored array is copied in by index, so it must hold at most 9
        // entries.
        Inventory gui = Bukkit.createInventory(holder, 9, GUI_TITLE);
        // The holder has to exist before the inventory, so its inventory is set after creation.
        holder.setInventory(gui);

        ItemStack[] stored = bowDataManager.loadPayload(player);
        for (int i = 0; i < stored.length; i++) {
            // Empty slots come back as null and are left empty.
            if (stored[i] != null) {
                gui.setItem(i, stored[i]);
            }
        }

        player.openInventory(gui);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getInventory().getHolder() instanceof BowPayloadHolder)) return;
        // Everything below applies only to clicks made while the payload GUI is the open view.
        if (!(event.getWhoClicked() instanceof Player)) return;

        // block clicking a tracking bow in the player's own inventory while the payload GUI is open
        if (event.getClickedInventory() != null
                && event.getClickedInventory() != event.getInventory()
                && bowDataManager.isTrackingBow(event.getCurrentItem())) {
            event.setCancelled(true);
            return;
        }

        // block a hotbar key swapping a tracking bow into the clicked slot
        if (event.getHotbarButton() >= 0
                && bowDataManager.isTrackingBow(event.getWhoClicked().getInventory().getItem(event.getHotbarButton()))) {
            event.setCancelled(true);
            return;
        }

        // block placing a tracking bow held on the cursor
        if (bowDataManager.isTrackingBow(event.getCursor())) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        if (!(event.getInventory().getHolder() instanceof BowPayloadHolder holder)) return;

        Player player = holder.getPlayer();
        // The contents include null for empty slots. Saving an all-null array empties the payload.
        ItemStack[] contents = event.getInventory().getContents();

        bowDataManager.savePayload(player, contents);
        // Resyncs the client after clicks that were cancelled while the GUI was open.
        player.updateInventory();

        // Only non-null slots are counted, so a GUI with every slot empty reports "Payload
        // cleared."
        int count = 0;
        for (ItemStack item : contents) {
            if (item != null) count++;
        }

        if (count > 0) {
            player.sendMessage(Component.text("Payload saved: " + count + " item(s) loaded.", NamedTextColor.GREEN));
        } else {
            player.sendMessage(Component.text("Payload cleared.", NamedTextColor.YELLOW));
        }
    }
}
