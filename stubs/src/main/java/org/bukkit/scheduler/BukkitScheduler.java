// Stand-in for Bukkit's scheduler: tasks on the server's ticks, and asynchronous tasks on threads.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    private record Task(long dueTick, Runnable runnable) {}

    private final List<Task> tasks = new ArrayList<>();
    private final List<Future<?>> asyncTasks = new ArrayList<>();
    private final ExecutorService async = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "Scheduler async");
        thread.setDaemon(true);
        return thread;
    });
    private long currentTick;

    public void runTask(Plugin plugin, Runnable task) {
        runTaskLater(plugin, task, 1);
    }

    public synchronized void runTaskLater(Plugin plugin, Runnable task, long delay) {
        tasks.add(new Task(currentTick + Math.max(1, delay), task));
    }

    public synchronized void runTaskAsynchronously(Plugin plugin, Runnable task) {
        asyncTasks.add(async.submit(() -> run(task)));
    }

    /** Advances one tick and runs the tasks due by then, in the order they were handed in. */
    public void tick() {
        List<Task> due = new ArrayList<>();
        synchronized (this) {
            currentTick++;
            tasks.removeIf(task -> task.dueTick() <= currentTick && due.add(task));
        }
        due.forEach(task -> run(task.runnable()));
    }

    /** Waits until every asynchronous task handed in so far has ended. */
    public void awaitAsync() throws Exception {
        List<Future<?>> pending;
        synchronized (this) {
            pending = new ArrayList<>(asyncTasks);
            asyncTasks.clear();
        }
        for (Future<?> future : pending) future.get(30, TimeUnit.SECONDS);
    }

    private static void run(Runnable task) {
        try {
            task.run();
        } catch (RuntimeException e) {
            Bukkit.getLogger().log(Level.WARNING, "A scheduled task failed", e);
        }
    }
}
