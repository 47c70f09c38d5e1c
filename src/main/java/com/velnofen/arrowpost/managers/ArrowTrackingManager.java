package com.velnofen.arrowpost.managers;

import com.velnofen.arrowpost.ArrowPost;
import com.velnofen.arrowpost.tasks.ArrowHomingTask;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.AbstractArrow;
import org.bukkit.entity.Arrow;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Central registry for all active {@link ArrowHomingTask}s.
 *
 * <p>Responsibilities:
 * <ul>
 *   <li>Start a homing task when a tracking arrow is fired.</li>
 *   <li>Remove a task when it completes.</li>
 *   <li>Cancel all tasks at once.</li>
 * </ul>
 */
public class ArrowTrackingManager {

    private final ArrowPost plugin;

    /** Maps arrow UUID → its running homing task. */
    private final Map<UUID, ArrowHomingTask> activeTasks = new HashMap<>();

    public ArrowTrackingManager(ArrowPost plugin) {
        this.plugin = plugin;
    }

    /**
     * Applies flight-override properties to the arrow then starts the homing runnable.
     *
     * @param arrow      the recently launched arrow entity
     * @param targetUUID the UUID of the player being tracked
     * @param payload    item snapshot to deliver
     * @param bowDataManager shared data manager (used to clear the shooter's payload)
     */
    public void startHoming(Arrow arrow, UUID targetUUID, ItemStack[] payload,
                             BowDataManager bowDataManager) {
        // Prevent double-tracking for the same arrow
        if (activeTasks.containsKey(arrow.getUniqueId())) return;

        // Take over flight physics from vanilla
        arrow.setGravity(false);
        arrow.setPickupStatus(AbstractArrow.PickupStatus.DISALLOWED);
        // Prevent despawning while we're directing it
        arrow.setPersistent(true);

        ArrowHomingTask task = new ArrowHomingTask(
                plugin, arrow, targetUUID, payload, this, bowDataManager);
        task.runTaskTimer(plugin, 0L, 1L); // every tick

        // Registered after scheduling. The first run comes on a later scheduler tick, so a
        // removeTask from that run always finds this entry.
        activeTasks.put(arrow.getUniqueId(), task);
    }

    /**
     * Called by a finishing {@link ArrowHomingTask} to de-register itself.
     */
    public void removeTask(UUID arrowUUID) {
        // Removing an unknown UUID does nothing, so repeated cleanup calls are harmless.
        activeTasks.remove(arrowUUID);
    }

    /**
     * Returns true if the given arrow is currently tracking a target.
     */
    public boolean isTracking(UUID arrowUUID) {
        return activeTasks.containsKey(arrowUUID);
    }

    /**
     * Cancels every active homing task and removes its arrow.
     */
    public void cancelAll() {
        // Tasks are cancelled directly rather than through their cleanup, which would remove map
        // entries during this iteration. Their arrows are removed too, as nothing steers them now.
        activeTasks.values().forEach(BukkitRunnable::cancel);
        activeTasks.values().forEach(task -> task.getArrow().remove());
        activeTasks.clear();
    }
}
