// Stand-in: no reachable registry serves the Paper server API.
package org.bukkit.inventory;

import org.bukkit.entity.Player;

public class PlayerInventory extends Inventory {

    // No player here switches hotbar slots.
    private static final int HELD_ITEM_SLOT = 0;

    public PlayerInventory(Player owner) {
        super(owner, 36);
    }

    public int getHeldItemSlot() {
        return HELD_ITEM_SLOT;
    }

    public ItemStack getItemInMainHand() {
        return getItem(HELD_ITEM_SLOT);
    }
}
