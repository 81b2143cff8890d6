// Stand-in for the Bukkit API: runs delayed tasks when their tick comes; time passes only when
// the host calls tick().
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private long tick;
	private final List<Object[]> tasks = new ArrayList<Object[]>();

	public void runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
		tasks.add(new Object[] { plugin, task, tick + delay });
	}

	public void cancelTasks(Plugin plugin) {
		tasks.removeIf(task -> task[0] == plugin);
	}

	/** One tick passes. A failing task is reported, as a server does, and the others still run. */
	public void tick() {
		tick++;
		for (Object[] task : new ArrayList<Object[]>(tasks))
			if ((Long) task[2] <= tick) {
				tasks.remove(task);
				try {
					((Runnable) task[1]).run();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
	}
}
