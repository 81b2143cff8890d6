/*
 * Bukkit listener linking server events to MegaCreeps. Damage and death events for entities that
 * Main tracks are handed to their MegaCreepInstance. Creature spawns in active worlds with an
 * accepted spawn reason become MegaCreeps by drawing a random level and a matching setup for the
 * entity's type.
 */
package fennebex.MegaCreeps;

import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;

public class EventManager implements Listener
{	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onEntityDamage(EntityDamageEvent event)
	{
		// The contains check runs before the lookup, so untracked entities are ignored.
		if(Main.contains(event.getEntity()))
		{
			MegaCreepInstance instance = Main.getMegaCreepInstance(event.getEntity());
			instance.handleDamage(event);
		}
	}
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onEntityDeath(EntityDeathEvent event)
	{
		if(Main.contains(event.getEntity()))
		{
			MegaCreepInstance instance = Main.getMegaCreepInstance(event.getEntity());
			instance.handleDeath(event);
		}
	}
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onEntitySpawn(CreatureSpawnEvent event)
	{
		String world = event.getEntity().getWorld().getName();
		if(Main.isActive(world) && Main.isValidReason(world, event.getSpawnReason()))
		{
			EntityType type = event.getEntity().getType();
			int level = Main.getRandomLevel(world);
			// Levels count from 1, creature ratings from 0.
			MegaCreepSetup mcs = Main.getRandomCreepByLevel(event.getEntity().getWorld().getName(), type, level - 1);
			// With no setup for that type and level, the mob spawns unchanged.
			if(mcs != null)
			{
				MegaCreepInstance mci = new MegaCreepInstance(event.getEntity());
				mci.loadFromSetup(mcs);
			}
		}
	}
}
