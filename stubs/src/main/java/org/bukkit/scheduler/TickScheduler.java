// Stand-in: no reachable registry serves the Paper server API.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

// Runs tasks when the host ticks, from the next tick on.
public class TickScheduler implements BukkitScheduler {

    private static final class Task implements BukkitTask {

        private Runnable runnable;
        private long period;
        private long nextTick;
        private boolean cancelled;

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return runTaskTimer(plugin, task, 0, 0);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return runTaskTimer(plugin, task, delay, 0);
    }

    /**
     * The plugin argument is ignored in this stub, while Bukkit's scheduler rejects a null plugin
     * with an IllegalArgumentException.
     */
    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        Task scheduled = new Task();
        scheduled.runnable = task;
        scheduled.nextTick = currentTick + Math.max(1, delay);
        scheduled.period = period;
        tasks.add(scheduled);
        return scheduled;
    }

    public void tick() {
        currentTick++;
        for (Task task : List.copyOf(tasks)) {
            if (task.cancelled || task.nextTick > currentTick) continue;
            task.runnable.run();
            if (task.period > 0) {
                task.nextTick = currentTick + task.period;
            } else {
                task.cancelled = true;
            }
        }
        tasks.removeIf(task -> task.cancelled);
    }
}
