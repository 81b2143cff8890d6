// Stand-in for the Bukkit API: an entity in a world.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.event.entity.EntityDamageEvent;

public class Entity {
	private static int lastId;
	private final int id = ++lastId;
	private final EntityType type;
	private Location location;
	private boolean dead;
	private int fireTicks;
	private EntityDamageEvent lastDamageCause;

	public Entity(EntityType type, Location location) {
		this.type = type;
		this.location = location;
	}

	public int getEntityId() {
		return id;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public EntityType getType() {
		return type;
	}

	public Location getLocation() {
		return location;
	}

	public boolean teleport(Location location) {
		this.location = location;
		return true;
	}

	public boolean isDead() {
		return dead;
	}

	/** The entities of the world within that distance on each axis, this one left out. */
	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> nearby = new ArrayList<Entity>();
		for (Entity entity : getWorld().getLivingEntities())
			if (entity != this && Math.abs(entity.location.getX() - location.getX()) <= x
					&& Math.abs(entity.location.getY() - location.getY()) <= y
					&& Math.abs(entity.location.getZ() - location.getZ()) <= z)
				nearby.add(entity);
		return nearby;
	}

	public int getFireTicks() {
		return fireTicks;
	}

	public void setFireTicks(int ticks) {
		fireTicks = ticks;
	}

	public EntityDamageEvent getLastDamageCause() {
		return lastDamageCause;
	}

	public void setLastDamageCause(EntityDamageEvent event) {
		lastDamageCause = event;
	}

	/** The host's despawn: the entity is dead and gone from its world, with no death event. */
	public void remove() {
		dead = true;
		getWorld().getLivingEntities().remove(this);
	}
}
