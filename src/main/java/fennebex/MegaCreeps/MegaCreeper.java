/*
 * Creeper MegaCreep that either wraps a mob it is given or spawns a new creeper at a location.
 */
package fennebex.MegaCreeps;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;

public class MegaCreeper extends MegaCreep {

	MegaCreeper(LivingEntity entity){
		super(entity);
	}
	
	MegaCreeper(Location location){
		super(location, EntityType.CREEPER);
	}
}
