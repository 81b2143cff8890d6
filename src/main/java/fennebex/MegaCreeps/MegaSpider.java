/*
 * Spider MegaCreep that either wraps a mob it is given or spawns a new spider at a location.
 */
package fennebex.MegaCreeps;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;

public class MegaSpider extends MegaCreep {

	MegaSpider(LivingEntity entity){
		super(entity);
	}
	
	MegaSpider(Location location){
		super(location, EntityType.SPIDER);
	}
}
