package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for Bukkit's scheduler: runs each task once its delay in ticks has passed. */
public class BukkitScheduler {
    private record Task(Runnable runnable, long dueTick) {
    }

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        tasks.add(new Task(task, currentTick + delay));
    }

    /** Called by the stand-in server 20 times a second. */
    public void tick() {
        currentTick++;
        List<Task> due = tasks.stream().filter(task -> task.dueTick <= currentTick).toList();
        tasks.removeAll(due);
        due.forEach(task -> task.runnable.run());
    }
}
