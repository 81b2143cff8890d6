// Stand-in for the Bukkit API: a mob has spawned.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;

public class CreatureSpawnEvent extends Event {
	/**
	 * Only three reasons; Bukkit's SpawnReason has many more.
	 */
	public enum SpawnReason {
		NATURAL, SPAWNER, CUSTOM
	}

	private final LivingEntity entity;
	private final SpawnReason reason;

	public CreatureSpawnEvent(LivingEntity entity, SpawnReason reason) {
		this.entity = entity;
		this.reason = reason;
	}

	public LivingEntity getEntity() {
		return entity;
	}

	public SpawnReason getSpawnReason() {
		return reason;
	}
}
