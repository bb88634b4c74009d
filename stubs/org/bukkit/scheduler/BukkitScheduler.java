// Stand-in for the Bukkit API: runs tasks on server ticks, 20 to a second, as the host advances them.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private static class Task {
		final Runnable run;
		final long period; // 0 for a task that runs once
		long due;

		Task(Runnable run, long due, long period) {
			this.run = run;
			this.due = due;
			this.period = period;
		}
	}

	private final Map<Integer, Task> tasks = new LinkedHashMap<>();
	private int lastId;
	private long now;

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		return schedule(new Task(task, now + delay, Math.max(period, 1)));
	}

	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		return schedule(new Task(task, now + delay, 0));
	}

	private int schedule(Task task) {
		tasks.put(++lastId, task);
		return lastId;
	}

	public void cancelTask(int id) {
		tasks.remove(id);
	}

	/** Advances the server by that many ticks, running the tasks that fall due; a task may cancel another. */
	public void tick(long ticks) {
		for (long i = 0; i < ticks; i++) {
			now++;
			for (int id : new ArrayList<>(tasks.keySet())) {
				Task task = tasks.get(id);
				if (task == null || task.due > now) {
					continue;
				}
				task.run.run();
				if (task.period == 0) {
					tasks.remove(id);
				} else {
					task.due = now + task.period;
				}
			}
		}
	}
}
