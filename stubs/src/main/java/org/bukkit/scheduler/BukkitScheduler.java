// Stand-in for the server API's org.bukkit.scheduler.BukkitScheduler: delayed tasks counted in ticks, 20 a second.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.plugin.IllegalPluginAccessException;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private static class Task {
		final int id;
		final Plugin plugin;
		final Runnable runnable;
		final long dueTick;

		Task(int id, Plugin plugin, Runnable runnable, long dueTick) {
			this.id = id;
			this.plugin = plugin;
			this.runnable = runnable;
			this.dueTick = dueTick;
		}
	}

	private final List<Task> tasks = new ArrayList<Task>();
	private long currentTick;
	private int lastId;

	/** Runs the task on the server thread delay ticks from now (at least one); may be called from any thread. */
	public synchronized int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		if (!plugin.isEnabled()) {
			throw new IllegalPluginAccessException("Plugin attempted to register task while disabled");
		}
		Task scheduled = new Task(++lastId, plugin, task, currentTick + Math.max(1, delay));
		tasks.add(scheduled);
		return scheduled.id;
	}

	public synchronized void cancelTask(int taskId) {
		for (Iterator<Task> it = tasks.iterator(); it.hasNext();) {
			if (it.next().id == taskId) {
				it.remove();
			}
		}
	}

	public synchronized void cancelTasks(Plugin plugin) {
		for (Iterator<Task> it = tasks.iterator(); it.hasNext();) {
			if (it.next().plugin == plugin) {
				it.remove();
			}
		}
	}

	/** Advances one tick and hands back the tasks now due, in the order they were scheduled. */
	public synchronized List<Runnable> nextTick() {
		currentTick++;
		List<Runnable> due = new ArrayList<Runnable>();
		for (Iterator<Task> it = tasks.iterator(); it.hasNext();) {
			Task task = it.next();
			if (task.dueTick <= currentTick) {
				due.add(task.runnable);
				it.remove();
			}
		}
		return due;
	}
}
