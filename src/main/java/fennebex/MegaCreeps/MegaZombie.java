/*
 * ZOMBIE MegaCreep that wraps a given mob or spawns one at a location, and hands out that mob's
 * equipment through MegaCreepItems.
 */
package fennebex.MegaCreeps;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.EntityEquipment;

public class MegaZombie extends MegaCreep implements MegaCreepItems {

	MegaZombie(LivingEntity entity){
		super(entity);
	}
	
	MegaZombie(Location location){
		super(location, EntityType.ZOMBIE);
	}
	
	public EntityEquipment getItems(){
		return getEntity().getEquipment();
	}
}
