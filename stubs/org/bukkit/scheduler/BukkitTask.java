// Stand-in for the game server: a task that the scheduler runs every period ticks until it is cancelled.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public class BukkitTask {
    private final Plugin owner;
    private final Runnable runnable;
    private final long period;
    private long nextRun;
    private boolean cancelled;

    public BukkitTask(Plugin owner, Runnable runnable, long firstRun, long period) {
        this.owner = owner;
        this.runnable = runnable;
        this.nextRun = firstRun;
        this.period = period;
    }

    public Plugin getOwner() {
        return owner;
    }

    public void runIfDue(long tick) {
        if (!cancelled && tick >= nextRun) {
            nextRun = tick + period;
            runnable.run();
        }
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
