// Stand-in: no reachable registry serves the Paper server API.
package org.bukkit.inventory;

public interface Recipe {

    ItemStack getResult();
}
