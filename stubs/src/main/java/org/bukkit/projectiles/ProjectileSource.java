// Stand-in: no reachable registry serves the Paper server API.
package org.bukkit.projectiles;

public interface ProjectileSource {
}
