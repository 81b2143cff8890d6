/*
 * PIG_ZOMBIE MegaCreep that wraps a given mob or spawns one at a location, and hands out that
 * mob's equipment through MegaCreepItems.
 */
package fennebex.MegaCreeps;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.EntityEquipment;

public class MegaPigZombie extends MegaCreep implements MegaCreepItems {

	MegaPigZombie(LivingEntity entity){
		super(entity);
	}
	
	MegaPigZombie(Location location){
		super(location, EntityType.PIG_ZOMBIE);
	}
	
	public EntityEquipment getItems(){
		return getEntity().getEquipment();
	}
}
