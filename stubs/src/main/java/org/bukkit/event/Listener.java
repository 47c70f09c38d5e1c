// Stand-in: no reachable registry serves the Paper server API.
package org.bukkit.event;

public interface Listener {
}
