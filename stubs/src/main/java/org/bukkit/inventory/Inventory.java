// Stand-in: no reachable registry serves the Paper server API.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

public class Inventory {

    private final InventoryHolder holder;
    private final ItemStack[] contents;

    public Inventory(InventoryHolder holder, int size) {
        this.holder = holder;
        this.contents = new ItemStack[size];
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public int getSize() {
        return contents.length;
    }

    public ItemStack getItem(int index) {
        return contents[index];
    }

    public void setItem(int index, ItemStack item) {
        contents[index] = item;
    }

    public ItemStack[] getContents() {
        return contents.clone();
    }

    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            // Each stack takes the first empty slot whole; unlike Bukkit, nothing merges into a
            // matching stack or splits at the maximum stack size.
            int free = Arrays.asList(contents).indexOf(null);
            if (free < 0) {
                leftover.put(i, items[i]);
            } else {
                contents[free] = items[i];
            }
        }
        return leftover;
    }
}
