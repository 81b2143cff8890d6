// Stand-in for the Bukkit API: a world and the living entities in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Skeleton;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;

public class World {
	private final String name;
	private final Server server;
	private final List<LivingEntity> entities = new ArrayList<LivingEntity>();

	public World(String name, Server server) {
		this.name = name;
		this.server = server;
	}

	public String getName() {
		return name;
	}

	public List<LivingEntity> getLivingEntities() {
		return entities;
	}

	public Entity spawnEntity(Location location, EntityType type) {
		return spawn(location, type, SpawnReason.CUSTOM);
	}

	/** The host's spawn: the mob joins the world, then CreatureSpawnEvent fires. */
	public LivingEntity spawn(Location location, EntityType type, SpawnReason reason) {
		LivingEntity entity = type == EntityType.SKELETON ? new Skeleton(location) : new Monster(type, location);
		entities.add(entity);
		server.getPluginManager().callEvent(new CreatureSpawnEvent(entity, reason));
		return entity;
	}
}
