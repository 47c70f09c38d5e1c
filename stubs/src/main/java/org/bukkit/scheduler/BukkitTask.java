// Stand-in: no reachable registry serves the Paper server API.
package org.bukkit.scheduler;

public interface BukkitTask {

    void cancel();
}
