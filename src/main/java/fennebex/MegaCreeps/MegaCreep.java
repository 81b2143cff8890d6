package fennebex.MegaCreeps;

import java.util.LinkedList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;

/**
 * A mob with a hitpoint pool of its own. The mob's health bar shows the pool's share of its max
 * health and never less than 1 while hitpoints remain, e.g. 120 of 160 hitpoints show 15 of 20.
 */
public abstract class MegaCreep {

	private LivingEntity entity;
	private List<ItemStack> bounty = new LinkedList<ItemStack>();
	private int maxHitpoints;
	private int hitpoints;
	
	MegaCreep(LivingEntity entity){
		this.entity = entity;
		maxHitpoints = entity.getMaxHealth();
		hitpoints = entity.getHealth();
	}
	
	// spawns the mob there, as a plugin spawns it
	MegaCreep(Location location, EntityType type){
		this( (LivingEntity) location.getWorld().spawnEntity(location, type) );
	}
	
	public LivingEntity getEntity(){
		return entity;
	}
	
	public EntityType getType(){
		return entity.getType();
	}
	
	public boolean setMaxHitpoints(int hp){
		if( hp < 1 ) return false;
		maxHitpoints = hp;
		return setHitpoints(hp);
	}
	
	public int getMaxHitpoints(){
		return maxHitpoints;
	}
	
	public boolean setHitpoints(int hp){
		if( hp < 1 || hp > maxHitpoints ) return false;
		hitpoints = hp;
		entity.setHealth( Math.max(1, hp * entity.getMaxHealth() / maxHitpoints) );
		return true;
	}
	
	public int getHitpoints(){
		return hitpoints;
	}
	
	public void setLocation( Location location ){
		entity.teleport(location);
	}
	
	public void addBounty( ItemStack itemstack ){
		bounty.add(itemstack);
	}
	
	public List<ItemStack> getBounty(){
		return bounty;
	}
	
	// Only a mob type with a special kind changes here.
	public void setSpecialType(){
	}
	
	public void clear(){
		entity = null;
		bounty = null;
	}
}
