// Stand-in: no reachable registry serves the Paper server API.
package org.bukkit;

public enum Particle {
    CRIT, ENCHANT, ENCHANTED_HIT, LARGE_SMOKE, PORTAL
}
