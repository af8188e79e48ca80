/* Stand-in for the Bukkit server API (org.bukkit), written for PlotCheck's own calls; not Bukkit's code. */
package org.bukkit.scheduler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;

/* 20 ticks a second (50 ms a tick); sync tasks run on the single "Server thread". */
public class BukkitScheduler {
    private static final long TICK_MS = 50;
    private final Logger logger;
    private final ScheduledExecutorService serverThread = Executors.newSingleThreadScheduledExecutor(threads("Server thread"));
    private final ScheduledExecutorService pool = Executors.newScheduledThreadPool(2, threads("Scheduler thread"));
    private final AtomicInteger ids = new AtomicInteger();
    private final List<Task> tasks = new CopyOnWriteArrayList<Task>();

    public BukkitScheduler(Logger logger) {
        this.logger = logger;
    }

    private static ThreadFactory threads(final String name) {
        return runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        };
    }

    /* Runs once at the next tick. */
    public BukkitTask runTask(Plugin plugin, Runnable runnable) {
        Task task = new Task(plugin, runnable);
        // The delay is a fixed 50 ms of wall time rather than the next tick of a game loop, so a
        // slow tick never holds the task back.
        task.future = serverThread.schedule(task, TICK_MS, TimeUnit.MILLISECONDS);
        return task;
    }

    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable runnable, long delayTicks, long periodTicks) {
        Task task = new Task(plugin, runnable);
        // Async timers share a pool of two daemon threads, so more than two long-running tasks
        // queue behind each other, whereas Bukkit's async workers grow as needed.
        task.future = pool.scheduleAtFixedRate(task, delayTicks * TICK_MS, Math.max(1, periodTicks) * TICK_MS, TimeUnit.MILLISECONDS);
        return task;
    }

    public void cancelTasks(Plugin plugin) {
        for (Task task : tasks) {
            if (task.owner == plugin) {
                task.cancel();
            }
        }
    }

    public void shutdown() {
        for (Task task : tasks) {
            task.cancel();
        }
        serverThread.shutdownNow();
        pool.shutdownNow();
    }

    private class Task implements BukkitTask, Runnable {
        final int id = ids.incrementAndGet();
        final Plugin owner;
        final Runnable runnable;
        volatile Future<?> future;
        volatile boolean cancelled;

        Task(Plugin owner, Runnable runnable) {
            this.owner = owner;
            this.runnable = runnable;
            tasks.add(this);
        }

        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            try {
                runnable.run();
            } catch (Throwable e) {
                logger.log(Level.WARNING, "Task #" + id + " for " + owner.getName() + " generated an exception", e);
            }
        }

        @Override
        public int getTaskId() {
            return id;
        }

        @Override
        public Plugin getOwner() {
            return owner;
        }

        @Override
        public void cancel() {
            cancelled = true;
            tasks.remove(this);
            if (future != null) {
                future.cancel(false);
            }
        }
    }
}
