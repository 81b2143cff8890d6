package fennebex.MegaCreeps;

import org.bukkit.inventory.EntityEquipment;

/**
 * A MegaCreep whose mob carries equipment.
 */
public interface MegaCreepItems {

	public EntityEquipment getItems();
}
