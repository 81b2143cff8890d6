/*
 * Wraps a spawned or existing mob in a MegaCreep variant picked by entity type, registers it with
 * Main, and takes over its damage, death drops and periodic area effects. Damage is absorbed into
 * a separate hitpoint counter kept by the variant; when that counter would run out, a small real
 * hit is let through so the game kills the mob. The caller is expected to run loadFromSetup once
 * after construction and then call tick repeatedly until it returns false. Every method that
 * reaches creep throws NullPointerException when the type was unsupported or after clear.
 */
package fennebex.MegaCreeps;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class MegaCreepInstance {

	/**
	 * Stays null for entity types the constructors do not map, and is set back to null by clear.
	 */
	private MegaCreep creep = null;
	/**
	 * Filled by loadFromSetup; as a set, repeated specials collapse into one and run once per
	 * cycle.
	 */
	private Set<CustomSpecial> specials = new HashSet<CustomSpecial>();
	
	/**
	 * Counts calls to tick; only its value modulo 40 matters.
	 */
	private int tick;
	/**
	 * Cached entity id; keeps the int default 0 when no variant was created.
	 */
	private int ID;
	
	/**
	 * Unregisters the mob first, then swaps the vanilla drops for the variant's bounty only when
	 * the last damage cause is in the list below; a death by LAVA, for example, keeps the normal
	 * drops.
	 */
	public void handleDeath(EntityDeathEvent event){
		Main.removeMob(event.getEntity());
		EntityDamageEvent lastDamage = creep.getEntity().getLastDamageCause();
		// A death with no recorded damage, e.g. health set to 0 by a plugin, keeps the normal drops.
		if( lastDamage == null ) return;
		EntityDamageEvent.DamageCause cause = lastDamage.getCause();
		boolean drop = false;
		// bounty only drops for these causes of death
		switch( cause ){
			case ENTITY_ATTACK:
			case PROJECTILE:
			case FALL:
			case FIRE:
			case FIRE_TICK:
			case POISON:
			case MAGIC:
			case WITHER:
			case FALLING_BLOCK:
				drop = true;
				break;
			default:
				break;
		}
		if( drop ){
			event.getDrops().clear();
			event.getDrops().addAll( creep.getBounty() );
		}
	}
	
	public void handleDamage(EntityDamageEvent event){
		// Zero or negative damage is ignored, so it never changes the hitpoint counter.
		if( event.getDamage() <= 0 ) return;
		
		// With fire resistance, fire and lava damage is cancelled outright and the hitpoint
		// counter is left untouched.
		if( (event.getCause() == EntityDamageEvent.DamageCause.FIRE || event.getCause() == EntityDamageEvent.DamageCause.FIRE_TICK || event.getCause() == EntityDamageEvent.DamageCause.LAVA) && creep.getEntity().hasPotionEffect(PotionEffectType.FIRE_RESISTANCE) ){
			// zero damage
			event.setDamage(0);
		} else {
			// Example: 30 hitpoints and 8 damage leave 22 and the event does no damage; 5
			// hitpoints and 8 damage give -3, so a fixed 10 damage goes through and the counter is
			// set to 1.
			int newhp = creep.getHitpoints() - event.getDamage();
			if( newhp > 0 ){
				// no damage to hitpoints
				creep.setHitpoints( newhp );
				event.setDamage(0);
			} else {
				// cause little damage and let it kill it
				event.setDamage(10);
				creep.setHitpoints(1);
			}
		}
	}
	
	public boolean tick(){
		// The modulo wraps the counter before it can overflow into negative values, which would
		// break the modulo 40 test.
		tick = (tick+1) % 2147483640;
		// Returning false tells the caller the mob is gone.
		if( creep.getEntity().isDead() )
			return false;
		if( creep.getEntity().getHealth() > 1 ){
			// let the mob display true hitpoints it has
			creep.setHitpoints( creep.getHitpoints() );
		}
		
		// Area specials run on every 40th call, not on every tick.
		if( tick % 40 == 0 ){
			if( specials.contains(CustomSpecial.IMMOLATION) )
				immolationExecute();
			if( specials.contains(CustomSpecial.HEALING_AURA) )
				healAuraExecute();
		}
		
		return true;
	}
	
	public int getEntityId(){
		return ID;
	}
	
	public void clear(){
		// After this every other method that uses creep throws NullPointerException.
		creep.clear();
		creep = null;
	}
	
	/**
	 * Builds the variant around an existing entity; unsupported types leave creep null and the
	 * instance unregistered.
	 */
	MegaCreepInstance(LivingEntity entity){
		switch( entity.getType() ){
			case CREEPER:
				creep = new MegaCreeper( entity );
				break;
			case SKELETON:
				creep = new MegaSkeleton( entity );
				break;
			case SPIDER:
				creep = new MegaSpider( entity );
				break;
			case ZOMBIE:
				creep = new MegaZombie( entity );
				break;
			case PIG_ZOMBIE:
				creep = new MegaPigZombie( entity );
				break;
			case WITHER:
				creep = new MegaSkeleton( entity );
				creep.setSpecialType();
				break;
			default:
				break;
		}
		if( creep != null ){
			// Item-carrying variants lose their current gear and cannot pick up more, so they wear
			// only what loadFromSetup gives them.
			if( creep instanceof MegaCreepItems ){
				creep.getEntity().setCanPickupItems(false);
				creep.getEntity().getEquipment().clear();
			}
			Main.addMob(creep.getEntity(), this);
			creep.getEntity().setRemoveWhenFarAway(true);
			ID = creep.getEntity().getEntityId();
		}
	}
	
	/**
	 * Same mapping and setup as the entity constructor, but the variant spawns its own mob at the
	 * location.
	 */
	MegaCreepInstance(Location location, EntityType entityType){
		switch( entityType ){
			case CREEPER:
				creep = new MegaCreeper( location );
				break;
			case SKELETON:
				creep = new MegaSkeleton( location );
				break;
			case SPIDER:
				creep = new MegaSpider( location );
				break;
			case ZOMBIE:
				creep = new MegaZombie( location );
				break;
			case PIG_ZOMBIE:
				creep = new MegaPigZombie( location );
				break;
			case WITHER:
				creep = new MegaSkeleton( location );
				creep.setSpecialType();
				break;
			default:
				break;
		}
		if( creep != null ){
			if( creep instanceof MegaCreepItems ){
				creep.getEntity().setCanPickupItems(false);
				creep.getEntity().getEquipment().clear();
			}
			Main.addMob(creep.getEntity(), this);
			creep.getEntity().setRemoveWhenFarAway(true);
			ID = creep.getEntity().getEntityId();
		}
	}
	
	/**
	 * Items, effects and bounty are applied before the hitpoint limit; specials only take effect
	 * on later ticks.
	 */
	public void loadFromSetup( MegaCreepSetup setup ){
		
		for( ItemStack stack : setup.getItems() ){
			addItem( stack, setup.getDropChance(stack) );
		}
		
		for( PotionEffect effect : setup.getEffects() ){
			addEffect(effect);
		}
		
		// Bounty goes through addItem with drop chance 1, so a bounty stack whose id matches a
		// weapon or armour case is equipped rather than added to the bounty.
		for( ItemStack stack : setup.getBounty() )
			addItem(stack, 1);
		
		setMaxHitpoints( setup.getMaxHitpoints() );
		
		for( CustomSpecial special : setup.getSpecials() )
			specials.add(special);
	}
	
	public EntityType getType(){
		return creep == null ? null : creep.getType();
	}
	
	public boolean setMaxHitpoints(int hp){
		return creep.setMaxHitpoints(hp);
	}
	
	public boolean setHitpoints(int hp){
		return creep.setHitpoints(hp);
	}
	
	public int getMaxHitpoints(){
		return creep.getMaxHitpoints();
	}
	
	public int getHitpoints(){
		return creep.getHitpoints();
	}
	
	public void setLocation( Location location ){
		creep.setLocation(location);
	}
	
	public boolean addEffect( PotionEffect effect ){
		creep.getEntity().addPotionEffect(effect );
		return true;
	}
	
	/**
	 * Returns a new list of the active effects of that type, empty when none match.
	 */
	public Collection<PotionEffect> getEffects(PotionEffectType type){
		Collection<PotionEffect> effects = new LinkedList<PotionEffect>();
		for( PotionEffect effect : creep.getEntity().getActivePotionEffects() )
			if( effect.getType() == type )
				effects.add(effect);
		return effects;
	}
	
	/**
	 * Weapons and armour go into the matching equipment slot; any other id goes into the bounty
	 * and returns true for every variant. Equipment for a variant without items returns false and
	 * is not stored.
	 */
	public boolean addItem(ItemStack itemstack, float dropchance){
		int slot = 0;
		switch( itemstack.getTypeId() ){
			case 258: // iron axe
			case 283: // golden sword
			case 261: // bow
			case 267: // iron sword
			case 268: // wood sword
			case 271: // wood axe
			case 272: // stone sword
			case 275: // stone axe
			case 276: // diamond sword
			case 279: // diamond axe
			case 286: // golden axe
				slot = 1;
				break;
			// helmets
			case 298: // leather
			case 302: // chain
			case 306: // iron 
			case 310: // diamond
			case 314: // gold
				slot = 2;
				break;
			// chestplate
			case 299: // leather
			case 303: // chain
			case 307: // iron 
			case 311: // diamond
			case 315: // gold
				slot = 3;
				break;
			// legs
			case 300: // leather
			case 304: // chain
			case 308: // iron 
			case 312: // diamond
			case 316: // gold
				slot = 4;
				break;
			// boots
			case 301: // leather
			case 305: // chain
			case 309: // iron 
			case 313: // diamond
			case 317: // gold
				slot = 5;
				break;
			default:
				slot = 0;
				creep.addBounty(itemstack);
				return true;
		}
		if( creep instanceof MegaCreepItems == false ) return false;
		
		EntityEquipment equipment = ((MegaCreepItems) creep).getItems();
		switch( slot ){
			case 1:
				equipment.setItemInHand(itemstack);
				equipment.setItemInHandDropChance(dropchance);
				break;
			case 2: // helmet
				equipment.setHelmet(itemstack);
				equipment.setHelmetDropChance(dropchance);
				break;
			case 3: // chestplate
				equipment.setChestplate(itemstack);
				equipment.setChestplateDropChance(dropchance);
				break;
			case 4: // legs
				equipment.setLeggings(itemstack);
				equipment.setLeggingsDropChance(dropchance);
				break;
			case 5: // boots
				equipment.setBoots(itemstack);
				equipment.setBootsDropChance(dropchance);
				break;
			default:
				return false;
		}
		
		return true;
	}

	private void immolationExecute(){
		// Players inside a box of 6 blocks sideways and 4 up or down get 41 more fire ticks on
		// each run, while the creep itself is set to burn for 10.
		List<Entity> nearby = creep.getEntity().getNearbyEntities(6, 4, 6);
		
		creep.getEntity().setFireTicks(10);
		synchronized( nearby ){
			for( Entity entity : nearby ){
				if( entity instanceof Player )
					entity.setFireTicks( entity.getFireTicks() + 41 );
			}
		}
	}
	
	private void healAuraExecute(){
		// Each Monster within 10 blocks sideways and 4 up or down gains 2 health unless that would
		// pass its maximum; with maximum 20, health 19 gives 21, so it stays at 19.
		List<Entity> nearby = creep.getEntity().getNearbyEntities(10, 4, 10);
		synchronized( nearby ){
			for( Entity entity : nearby ){
				if( entity instanceof Monster ){
					int health = ((Monster) entity).getHealth() + 2;
					if( health <= ((Monster) entity).getMaxHealth() )
						((Monster) entity).setHealth(health);
				}
			}
		}
	}
}
