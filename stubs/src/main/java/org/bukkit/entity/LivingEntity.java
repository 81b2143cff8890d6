// Stand-in for the Bukkit API: a living entity, with 20 health at most.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LivingEntity extends Entity {
	private int health = getMaxHealth();
	private final EntityEquipment equipment = new EntityEquipment();
	private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<PotionEffectType, PotionEffect>();

	public LivingEntity(EntityType type, Location location) {
		super(type, location);
	}

	public int getHealth() {
		return health;
	}

	public void setHealth(int health) {
		this.health = health;
	}

	public int getMaxHealth() {
		return 20;
	}

	public EntityEquipment getEquipment() {
		return equipment;
	}

	public void setCanPickupItems(boolean pickup) {
		// the stand-in world has no items lying about to pick up
	}

	public void setRemoveWhenFarAway(boolean remove) {
		// the stand-in host despawns nothing by itself; Entity.remove() is its despawn
	}

	/** As in Bukkit, an effect of a type the entity already has is refused. */
	public boolean addPotionEffect(PotionEffect effect) {
		if (hasPotionEffect(effect.getType()))
			return false;
		effects.put(effect.getType(), effect);
		return true;
	}

	public boolean hasPotionEffect(PotionEffectType type) {
		return effects.containsKey(type);
	}

	public Collection<PotionEffect> getActivePotionEffects() {
		return new ArrayList<PotionEffect>(effects.values());
	}

	/** The line of sight looks straight down: the air block at the feet, then the ground under it. */
	public List<Block> getLastTwoTargetBlocks(HashSet<Byte> transparent, int maxDistance) {
		Location feet = getLocation();
		return Arrays.asList(new Block(feet), new Block(new Location(feet.getWorld(), feet.getX(), feet.getY() - 1, feet.getZ())));
	}
}
