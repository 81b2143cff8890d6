/*
 * Runs a Bukkit plugin that turns mobs in configured worlds into stronger "setup" variants and
 * keeps static registries that its static methods read and update. onEnable reads config.yml,
 * writes the built-in setups to the data folder, loads every setup the config names, and builds
 * per-world tables: allowed spawn reasons, a weighted level table, and setup names grouped by
 * rating and entity type. Live creature instances are kept by entity id. A task that reschedules
 * itself off the main thread ticks each instance on every server tick and drops any whose tick
 * returns false. For this reason the shared maps are used inside synchronized blocks.
 */
package fennebex.MegaCreeps;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * The plugin object is also the scheduled task: run is the per-tick loop, and onEnable queues its
 * first call.
 */
public class Main extends JavaPlugin implements Runnable {

	/**
	 * Set by onDisable; run checks it before queuing its next call.
	 */
	private static boolean stop=false;
	/**
	 * Counts runs of the loop; run wraps it so it never overflows.
	 */
	private static int tick=0;
	private static File fconfig;
	/**
	 * Stays null until the last step of onEnable; addSetupToConfig and removeSetupFromConfig edit
	 * and save it.
	 */
	private static FileConfiguration config;
	/**
	 * Live instances keyed by Bukkit entity id. Every access locks this map, because run reads it
	 * from an async thread. onDisable sets it to null.
	 */
	private static Map<Integer, MegaCreepInstance> mobs=new HashMap<Integer, MegaCreepInstance>(100);
	/**
	 * Keys are lowercased setup names.
	 */
	private static Map<String, MegaCreepSetup> setups=new HashMap<String, MegaCreepSetup>();
	/**
	 * One set per active world, filled from its three replace flags; a world without an entry
	 * allows no reason.
	 */
	private static Map<String, HashSet<SpawnReason>> allowedSpawnReasons=new HashMap<String, HashSet<SpawnReason>>();
	/**
	 * Per world, maps the cumulative start offset of each level's chance range to that level
	 * number.
	 */
	private static Map<String, Map<Integer,Integer>> levelChances=new HashMap<String, Map<Integer,Integer>>();
	/**
	 * Per world, the sum of all level chances, which is the exclusive upper bound of the random
	 * draw in getRandomLevel.
	 */
	private static Map<String, Integer> chanceMaxNumber=new HashMap<String, Integer>();
	public static File dataFolder;
	
	/**
	 * World, then creature rating, then entity type, then setup names. A world counts as active
	 * exactly when it has a key here. Each world's inner map also serves as the lock for reads and
	 * edits of that world.
	 */
	private static Map<String, Map<Integer,Map<EntityType, LinkedList<String>>>> usedSetups4World=new HashMap<String, Map<Integer,Map<EntityType, LinkedList<String>>>>();
	
	/**
	 * The world must be active, since its inner map is used as the lock. Returns null when no
	 * setup is listed for that rating and type, or when the name no longer resolves.
	 */
	public static MegaCreepSetup getRandomCreepByLevel(String world, EntityType e, int rating) {
		MegaCreepSetup mcs=null;
		synchronized (usedSetups4World.get(world)) {
			Map<EntityType,LinkedList<String>> m=usedSetups4World.get(world).get(rating);
			if (m!=null) {
				LinkedList<String> h=m.get(e);
				if (h!=null) {
					// Gives an index from 0 to size-1. With 3 names, r*2+0.5 lies in [0.5,2.5), so
					// r<0.25 gives 0, r<0.75 gives 1, and the rest give 2. For an empty list it
					// gives 0, but the check below skips the lookup.
					int index=(int)(Math.random()*(h.size()-1)+0.5);
					if (h.size()>0) {
						mcs=getSetup(h.get(index));
					}
				}
			}
		}
		return mcs;
	}
	
	public static boolean isActive(String world) {
		return usedSetups4World.containsKey(world);
	}
	
	public static boolean isValidReason(String world, SpawnReason s) {
		if (allowedSpawnReasons.get(world)==null) {
			return false;
		}
		return allowedSpawnReasons.get(world).contains(s);
	}
	
	/**
	 * Draws nr in [0, chanceMaxNumber) and returns the level whose range holds it. With chances
	 * 60, 30 and 10, the keys are 0, 60 and 90, and nr=75 gives level 2.
	 */
	public static int getRandomLevel(String world) {
		int nr=(int)(Math.random()*chanceMaxNumber.get(world));
		int lastvalue=0;
		for (Iterator<Integer> it=levelChances.get(world).keySet().iterator();it.hasNext();) {
			int i=it.next();
			// Keeps the largest start offset that is not above nr; key order in the HashMap does
			// not matter.
			if (i>=lastvalue&i<=nr) {
				lastvalue=i;
			}
		}
		return levelChances.get(world).get(lastvalue);
	}
	
	/**
	 * The lookup ignores case because keys are stored lowercased. Returns null for an unknown
	 * name.
	 */
	public static MegaCreepSetup getSetup(String setupname) {
		MegaCreepSetup mcs=null;
		synchronized (setups) {
			mcs=setups.get(setupname.toLowerCase());
		}
		return mcs;
	}
	
	/**
	 * Names are stored lowercased, and getSetup lowercases the name it is given.
	 */
	public static void addSetup(MegaCreepSetup m) {
		synchronized (setups) {
			setups.put(m.getName().toLowerCase(), m);
		}
	}
	
	/**
	 * Files the setup's name under the world, its rating and its entity type, and creates any
	 * missing inner map. The world must already have an entry from onEnable.
	 */
	public static void addSetupRated(String world, MegaCreepSetup mcs) {
		EntityType e=mcs.getEntityType();
		int rating=mcs.getCreatureRating();
		synchronized(usedSetups4World.get(world)) {
			Map<Integer,Map<EntityType,LinkedList<String>>> m=usedSetups4World.get(world);
			if (!m.containsKey(rating)) {
				m.put(rating,new HashMap<EntityType, LinkedList<String>>());
			}
			Map<EntityType,LinkedList<String>> m2=m.get(rating);
			if (!m2.containsKey(e)) {
				m2.put(e, new LinkedList<String>());
			}
			LinkedList<String> m3=m2.get(e);
			// Prevents duplicate names, so repeated loads do not make one setup more likely to be
			// picked.
			if (!m3.contains(mcs.getName())) {
				m3.add(mcs.getName());
			}
		}
	}
	
	/**
	 * Returns null for an unknown setup name. The new instance is not put into mobs; addMob does
	 * that.
	 */
	public static MegaCreepInstance spawnMob(Location l, String setup) {
		MegaCreepSetup mcs=getSetup(setup.toLowerCase());
		if (mcs==null) {
			return null;
		}
		// The instance uses the setup's entity type, and loadFromSetup then applies the rest of
		// the setup.
		MegaCreepInstance mci=new MegaCreepInstance(l, mcs.getEntityType());
		mci.loadFromSetup(mcs);
		return mci;
	}
	
	/**
	 * A second call for the same entity id replaces the earlier instance.
	 */
	public static void addMob(Entity e, MegaCreepInstance mci) {
		synchronized (mobs) {
			mobs.put(e.getEntityId(), mci);
		}
	}
	
	public static void removeMob(Entity e) {
		synchronized (mobs) {
			mobs.remove(e.getEntityId());
		}
	}
	
	public static boolean contains(Entity e) {
		boolean b=false;
		synchronized (mobs) {
			b=mobs.containsKey(e.getEntityId());
		}
		return b;
	}
	
	public static MegaCreepInstance getMegaCreepInstance(Entity e) {
		MegaCreepInstance mci=null;
		synchronized (mobs) {
			mci=mobs.get(e.getEntityId());
		}
		return mci;
	}
	
	/**
	 * Can be used only after onEnable has assigned config. It does nothing when the name is
	 * already listed. A failed save is only printed, so the change then exists in memory only.
	 */
	public static void addSetupToConfig(String setupname) {
		List<String> ittypes=config.getStringList("general.additionalTypes");
		if (!ittypes.contains(setupname)) {
			ittypes.add(setupname);
			// getStringList returns a copy, so the changed list has to be written back
			config.set("general.additionalTypes", ittypes);
			try {
				config.save(fconfig);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * List.remove(Object) removes only the first matching entry, and the file is saved even when
	 * the name was not listed.
	 */
	public static void removeSetupFromConfig(String setupname) {
		List<String> ittypes=config.getStringList("general.additionalTypes");
		ittypes.remove(setupname);
		config.set("general.additionalTypes", ittypes);
		try {
			config.save(fconfig);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the built-in skeleton, zombie, creeper and spider setups and only writes them to
	 * disk. They are not registered here; onEnable loads them later when the config names them. It
	 * needs dataFolder to be set already.
	 */
	private static void checkForBasicSetups() {
		LinkedList<MegaCreepSetup> l=new LinkedList<MegaCreepSetup>();
		MegaCreepSetup mcs=new MegaCreepSetup("ClassicSkeleton",EntityType.SKELETON,0);
		ItemStack is=new ItemStack(Material.BOW);
		is.addEnchantment(Enchantment.ARROW_INFINITE, 1);
		is.addEnchantment(Enchantment.ARROW_DAMAGE, 1);
		mcs.addItem(is, 0f);
		is=new ItemStack(Material.LEATHER_HELMET);
		mcs.addItem(is, 0f);
		// The duration is in ticks, so 200000 is about 10000 seconds at 20 ticks per second. The
		// amplifier is zero-based, so 1 means level II.
		PotionEffect pe=new PotionEffect(PotionEffectType.SPEED,200000,1);
		mcs.addEffect(pe);
		mcs.setMaxHitpoints(160);
		is=new ItemStack(Material.EMERALD);
		is.setAmount(2);
		mcs.addBounty(is);
		l.add(mcs);
		mcs=new MegaCreepSetup("ArmoredSkeleton",EntityType.SKELETON,0);
		is=new ItemStack(Material.WOOD_SWORD);
		mcs.addItem(is, 0f);
		is=new ItemStack(Material.IRON_HELMET);
		mcs.addItem(is, 0f);
		is=new ItemStack(Material.IRON_CHESTPLATE);
		is.addEnchantment(Enchantment.THORNS, 1);
		is.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 3);
		mcs.addItem(is, 0f);
		is=new ItemStack(Material.IRON_LEGGINGS);
		is.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 3);
		mcs.addItem(is, 0f);
		is=new ItemStack(Material.IRON_BOOTS);
		is.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 3);
		mcs.addItem(is, 0f);
		pe=new PotionEffect(PotionEffectType.SLOW,200000,1);
		mcs.addEffect(pe);
		mcs.setMaxHitpoints(300);
		is=new ItemStack(Material.EMERALD);
		is.setAmount(2);
		mcs.addBounty(is);
		l.add(mcs);
		mcs=new MegaCreepSetup("PowerSkeleton",EntityType.SKELETON,1);
		is=new ItemStack(Material.BOW);
		is.addEnchantment(Enchantment.ARROW_INFINITE, 1);
		is.addEnchantment(Enchantment.ARROW_DAMAGE, 3);
		mcs.addItem(is, 0f);
		is=new ItemStack(Material.IRON_HELMET);
		mcs.addItem(is, 0f);
		is=new ItemStack(Material.IRON_CHESTPLATE);
		is.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 3);
		mcs.addItem(is, 0f);
		pe=new PotionEffect(PotionEffectType.SPEED,200000,1);
		mcs.addEffect(pe);
		mcs.setMaxHitpoints(300);
		is=new ItemStack(Material.EMERALD);
		is.setAmount(4);
		mcs.addBounty(is);
		l.add(mcs);
		mcs=new MegaCreepSetup("FireSkeleton",EntityType.SKELETON,2);
		mcs.setEntityType(EntityType.SKELETON);
		is=new ItemStack(Material.DIAMOND_SWORD);
		is.addEnchantment(Enchantment.FIRE_ASPECT, 2);
		is.addEnchantment(Enchantment.KNOCKBACK, 1);
		mcs.addItem(is, 0f);
		is=new ItemStack(Material.GOLD_HELMET);
		is.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 4);
		mcs.addItem(is, 0f);
		pe=new PotionEffect(PotionEffectType.SLOW,200000,1);
		mcs.addEffect(pe);
		mcs.addSpecial(CustomSpecial.IMMOLATION);
		mcs.setMaxHitpoints(600);
		is=new ItemStack(Material.EMERALD);
		is.setAmount(6);
		mcs.addBounty(is);
		l.add(mcs);
		mcs=new MegaCreepSetup("ClassicZombie",EntityType.ZOMBIE,0);
		is=new ItemStack(Material.WOOD_SWORD);
		is.addEnchantment(Enchantment.DURABILITY, 3);
		mcs.addItem(is, 0f);
		is=new ItemStack(Material.LEATHER_HELMET);
		mcs.addItem(is, 0f);
		mcs.setMaxHitpoints(190);
		is=new ItemStack(Material.EMERALD);
		is.setAmount(2);
		mcs.addBounty(is);
		l.add(mcs);
		mcs=new MegaCreepSetup("TankZombie",EntityType.ZOMBIE,0);
		is=new ItemStack(Material.LEATHER_HELMET);
		mcs.addItem(is, 0f);
		is=new ItemStack(Material.LEATHER_CHESTPLATE);
		mcs.addItem(is, 0f);
		is=new ItemStack(Material.LEATHER_LEGGINGS);
		mcs.addItem(is, 0f);
		is=new ItemStack(Material.LEATHER_BOOTS);
		mcs.addItem(is, 0f);
		pe=new PotionEffect(PotionEffectType.SLOW,10000,1);
		mcs.addEffect(pe);
		pe=new PotionEffect(PotionEffectType.REGENERATION,200000,2);
		mcs.addEffect(pe);
		mcs.setMaxHitpoints(380);
		is=new ItemStack(Material.EMERALD);
		is.setAmount(2);
		mcs.addBounty(is);
		l.add(mcs);
		mcs=new MegaCreepSetup("HealZombie",EntityType.ZOMBIE,1);
		is=new ItemStack(Material.WOOD_SWORD);
		is.addEnchantment(Enchantment.DURABILITY, 3);
		mcs.addItem(is, 0f);
		is=new ItemStack(Material.IRON_HELMET);
		mcs.addItem(is, 0f);
		is=new ItemStack(Material.GOLD_CHESTPLATE);
		mcs.addItem(is, 0f);
		pe=new PotionEffect(PotionEffectType.REGENERATION,200000,1);
		mcs.addEffect(pe);
		mcs.addSpecial(CustomSpecial.HEALING_AURA);
		mcs.setMaxHitpoints(450);
		is=new ItemStack(Material.EMERALD);
		is.setAmount(4);
		mcs.addBounty(is);
		l.add(mcs);
		mcs=new MegaCreepSetup("FatZombie",EntityType.ZOMBIE,2);
		is=new ItemStack(Material.WOOD_SWORD);
		is.addEnchantment(Enchantment.DAMAGE_ALL, 1);
		is.addEnchantment(Enchantment.DURABILITY, 3);
		is.addEnchantment(Enchantment.KNOCKBACK, 2);
		mcs.addItem(is, 0f);
		is=new ItemStack(Material.GOLD_HELMET);
		mcs.addItem(is, 0f);
		is=new ItemStack(Material.LEATHER_CHESTPLATE);
		is.addEnchantment(Enchantment.THORNS, 2);
		is.addEnchantment(Enchantment.PROTECTION_FIRE, 4);
		mcs.addItem(is, 0f);
		is=new ItemStack(Material.LEATHER_LEGGINGS);
		mcs.addItem(is, 0f);
		is=new ItemStack(Material.LEATHER_BOOTS);
		is.addEnchantment(Enchantment.PROTECTION_FALL, 4);
		mcs.addItem(is, 0f);
		pe=new PotionEffect(PotionEffectType.INCREASE_DAMAGE,200000,2);
		mcs.addEffect(pe);
		pe=new PotionEffect(PotionEffectType.SLOW,200000,1);
		mcs.addEffect(pe);
		mcs.setMaxHitpoints(1200);
		is=new ItemStack(Material.EMERALD);
		is.setAmount(6);
		mcs.addBounty(is);
		l.add(mcs);
		mcs=new MegaCreepSetup("SpeedCreeper",EntityType.CREEPER,0);
		mcs.setMaxHitpoints(30);
		pe=new PotionEffect(PotionEffectType.SPEED,200000,1);
		mcs.addEffect(pe);
		is=new ItemStack(Material.EMERALD);
		is.setAmount(2);
		mcs.addBounty(is);
		l.add(mcs);
		mcs=new MegaCreepSetup("ClassicCreeper",EntityType.CREEPER,0);
		mcs.setMaxHitpoints(100);
		is=new ItemStack(Material.EMERALD);
		is.setAmount(2);
		mcs.addBounty(is);
		l.add(mcs);
		mcs=new MegaCreepSetup("ClassicSpider",EntityType.SPIDER,0);
		pe=new PotionEffect(PotionEffectType.JUMP,200000,1);
		mcs.addEffect(pe);
		mcs.setMaxHitpoints(150);
		is=new ItemStack(Material.EMERALD);
		is.setAmount(2);
		mcs.addBounty(is);
		l.add(mcs);
		mcs=new MegaCreepSetup("SpeedySpider",EntityType.SPIDER,0);
		pe=new PotionEffect(PotionEffectType.JUMP,200000,1);
		mcs.addEffect(pe);
		pe=new PotionEffect(PotionEffectType.SPEED,200000,1);
		mcs.addEffect(pe);
		mcs.setMaxHitpoints(150);
		is=new ItemStack(Material.EMERALD);
		is.setAmount(2);
		mcs.addBounty(is);
		l.add(mcs);
		mcs=new MegaCreepSetup("BitingSpider",EntityType.SPIDER,1);
		pe=new PotionEffect(PotionEffectType.JUMP,200000,1);
		mcs.addEffect(pe);
		pe=new PotionEffect(PotionEffectType.SPEED,200000,1);
		mcs.addEffect(pe);
		pe=new PotionEffect(PotionEffectType.INVISIBILITY,1200,1);
		mcs.addEffect(pe);
		mcs.setMaxHitpoints(250);
		is=new ItemStack(Material.EMERALD);
		is.setAmount(4);
		mcs.addBounty(is);
		l.add(mcs);
		mcs=new MegaCreepSetup("EvilSpider",EntityType.SPIDER,1);
		pe=new PotionEffect(PotionEffectType.JUMP,200000,2);
		mcs.addEffect(pe);
		pe=new PotionEffect(PotionEffectType.SPEED,200000,1);
		mcs.addEffect(pe);
		pe=new PotionEffect(PotionEffectType.INVISIBILITY,1200,1);
		mcs.addEffect(pe);
		mcs.setMaxHitpoints(450);
		is=new ItemStack(Material.EMERALD);
		is.setAmount(6);
		mcs.addBounty(is);
		l.add(mcs);
		// Writes a setup only when its <name>.txt file is missing, so files edited by hand survive
		// a restart.
		for (Iterator<MegaCreepSetup> it=l.iterator();it.hasNext();) {
			mcs=it.next();
			File f=new File(dataFolder,mcs.getName()+".txt");
			if (!f.exists()) {
				mcs.save();
			}
		}
	}
	
	@Override
	public void onEnable() {
		this.getLogger().info("Enabling Megacreeps...");
		// dataFolder has to be set before checkForBasicSetups, which saves into it.
		fconfig=new File(this.getDataFolder(),"config.yml");
		dataFolder=this.getDataFolder();
		if (!fconfig.exists()) {
			// Copies the config.yml bundled with the plugin only on first start, so the user's
			// edits are kept.
			this.saveDefaultConfig();
		}
		this.getServer().getPluginManager().registerEvents(new EventManager(), this);
		this.getCommand("mc").setExecutor(new Commands());
		// The first run happens after 60 ticks (about 3 seconds), and from then on run queues
		// itself every tick.
		this.getServer().getScheduler().runTaskLaterAsynchronously(this, this, 60);
		checkForBasicSetups();
		List<String> activeworlds=getConfig().getStringList("general.activeworlds");
		List<String> ittypes=getConfig().getStringList("general.additionalTypes");
		// Setups in additionalTypes are registered even when no world uses them, so they can still
		// be found by name.
		for (Iterator<String> it2=ittypes.iterator();it2.hasNext();) {
			String str=it2.next();
			if (getSetup(str)==null) {
				MegaCreepSetup mcs=MegaCreepSetup.load(str);
				addSetup(mcs);
			}
		}
		for (Iterator<String> it=activeworlds.iterator();it.hasNext();) {
			String world=it.next();
			// This map has to exist before addSetupRated, which locks on it.
			usedSetups4World.put(world, new HashMap<Integer, Map<EntityType, LinkedList<String>>>());
			HashSet<SpawnReason> h=new HashSet<SpawnReason>();
			allowedSpawnReasons.put(world, h);
			boolean normalmobs=getConfig().getBoolean("worlds."+world+".replaceNormalMobs");
			boolean pluginmobs=getConfig().getBoolean("worlds."+world+".replacePluginMobs");
			boolean spawnermobs=getConfig().getBoolean("worlds."+world+".replaceSpawnerMobs");
			if (normalmobs) {
				h.add(SpawnReason.NATURAL);
			}
			if (pluginmobs) {
				h.add(SpawnReason.CUSTOM);
			}
			if (spawnermobs) {
				h.add(SpawnReason.SPAWNER);
			}
			int counter=0;
			HashMap<Integer,Integer> hi=new HashMap<Integer,Integer>();
			// Reads level1chance, level2chance and so on until the first missing key, keyed by the
			// running total. Chances 60, 30 and 10 give {0:1, 60:2, 90:3} and a total of 100.
			for (int i=1;getConfig().contains("worlds."+world+".level"+i+"chance");i++) {
				int value=getConfig().getInt("worlds."+world+".level"+i+"chance");
				// A level with chance 0 shares its offset with the next level and is overwritten,
				// so it is never drawn.
				hi.put(counter, i);
				counter+=value;
			}
			chanceMaxNumber.put(world,counter);
			levelChances.put(world, hi);
			ittypes=getConfig().getStringList("worlds."+world+".usedTypes");
			for (Iterator<String> it2=ittypes.iterator();it2.hasNext();) {
				String str=it2.next();
				// A setup already registered (built-in or additional) is reused, so it is only
				// loaded from disk when missing.
				MegaCreepSetup mcs=getSetup(str);
				if (mcs==null) {
					mcs=MegaCreepSetup.load(str);
					addSetup(mcs);
				}
				addSetupRated(world, mcs);
			}
		}
		// Assigned only after every world is set up, so the config-editing methods can run only
		// once enabling has finished.
		config=this.getConfig();
		this.getLogger().info("MegaCreeps are up and running!");
	}
	
	@Override
	public void onDisable() {
		// Stops the run loop from rescheduling itself; a run that is already queued finds mobs gone
		// and does nothing.
		stop=true;
		mobs=null;
	}
	
	@Override
	public void run() {
		// Returns once onDisable has run, including for a run that was already queued.
		if (mobs==null) {
			return;
		}
		tick++;
		LinkedList<Integer> l=new LinkedList<Integer>();
		MegaCreepInstance mci;
		synchronized (mobs) {
			if (mobs.size()>0) {
				// Dead instances are only collected and cleared here, because removing from the
				// map while iterating its values would throw ConcurrentModificationException.
				for (Iterator<MegaCreepInstance> it=mobs.values().iterator();it.hasNext();) {
					mci=it.next();
					if (!mci.tick()) {
						l.add(mci.getEntityId());
						mci.clear();
					}
				}
			}
		}
		if (l.size()>0) {
			synchronized (mobs) {
				for (Iterator<Integer> ite=l.iterator();ite.hasNext();) {
					mobs.remove(ite.next());
				}
			}
		}
		// Wraps the counter before it can reach Integer.MAX_VALUE, so it stays non-negative.
		tick%=Integer.MAX_VALUE-7;
		// Queues the next run one tick later on an async thread. Once stop is set the loop ends.
		if (!stop) {
			this.getServer().getScheduler().runTaskLaterAsynchronously(this, this, 1);
		}
	}
}
