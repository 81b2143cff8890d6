/*
 * Skeleton MegaCreep that wraps a given mob or spawns one at a location; getItems returns the
 * mob's own equipment and setSpecialType turns it into a wither skeleton.
 */
package fennebex.MegaCreeps;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Skeleton;
import org.bukkit.inventory.EntityEquipment;

public class MegaSkeleton extends MegaCreep implements MegaCreepItems {

	/**
	 * The mob has to be a skeleton, because setSpecialType casts it to Skeleton.
	 */
	MegaSkeleton(LivingEntity entity){
		super(entity);
	}
	
	MegaSkeleton(Location location){
		super(location, EntityType.SKELETON);
	}
	
	public EntityEquipment getItems(){
		return getEntity().getEquipment();
	}
	
	// makes it a wither skeleton
	@Override
	public void setSpecialType(){
		((Skeleton) getEntity()).setSkeletonType(Skeleton.SkeletonType.WITHER);
	}
}
