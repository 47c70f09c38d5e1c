package com.velnofen.arrowpost.listeners;

import com.velnofen.arrowpost.gui.BowInventoryGUI;
import com.velnofen.arrowpost.managers.BowDataManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;

/**
 * Opens the payload GUI when a sneaking player right-clicks with a tracking bow in the main hand.
 */
public class BowInteractListener implements Listener {

    private final BowInventoryGUI bowInventoryGUI;
    private final BowDataManager bowDataManager;

    public BowInteractListener(BowInventoryGUI bowInventoryGUI, BowDataManager bowDataManager) {
        this.bowInventoryGUI = bowInventoryGUI;
        this.bowDataManager = bowDataManager;
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        // The event comes once per hand; only the main hand's counts.
        if (event.getHand() != EquipmentSlot.HAND || !event.getAction().isRightClick()) return;

        Player player = event.getPlayer();
        if (!player.isSneaking() || !bowDataManager.isTrackingBow(player.getInventory().getItemInMainHand())) return;

        // Cancelled so that the bow is not drawn while the GUI opens.
        event.setCancelled(true);
        bowInventoryGUI.openGUI(player, player.getInventory().getHeldItemSlot());
    }
}
