// Stand-in: no reachable registry serves the Paper server API.
package org.bukkit;

public enum Material {
    AIR, BOW, BREAD, DIAMOND, ENDER_PEARL
}
