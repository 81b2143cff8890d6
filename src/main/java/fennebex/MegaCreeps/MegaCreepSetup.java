package fennebex.MegaCreeps;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * A MegaCreep's setup. It is saved as <name>.txt in the data folder with one setting a line, made
 * to be edited by hand:
 * type=Skeleton, hp=160, level=0 (-1 for none),
 * item=<type id> <amount> <drop chance> <enchantment id>:<level> ...,
 * effect=<type id> <duration> <amplifier>,
 * bounty=<type id> <amount> <enchantment id>:<level> ...,
 * special=<CustomSpecial id>
 */
public class MegaCreepSetup {

	private String name;
	private EntityType entityType;
	private int creatureRating=-1;
	private int maxHitpoints;
	private LinkedList<ItemStack> items=new LinkedList<ItemStack>();
	private LinkedList<Float> dropChances=new LinkedList<Float>();
	private LinkedList<PotionEffect> effects=new LinkedList<PotionEffect>();
	private LinkedList<ItemStack> bounty=new LinkedList<ItemStack>();
	private LinkedList<CustomSpecial> specials=new LinkedList<CustomSpecial>();
	
	public MegaCreepSetup(String name) {
		this.name=name;
	}
	
	public MegaCreepSetup(String name, EntityType type, int creatureRating) {
		this(name);
		entityType=type;
		this.creatureRating=creatureRating;
	}
	
	public String getName() {
		return name;
	}
	
	public EntityType getEntityType() {
		return entityType;
	}
	
	public void setEntityType(EntityType type) {
		entityType=type;
	}
	
	public int getCreatureRating() {
		return creatureRating;
	}
	
	public void setCreatureRating(int rating) {
		creatureRating=rating;
	}
	
	public int getMaxHitpoints() {
		return maxHitpoints;
	}
	
	public void setMaxHitpoints(int hp) {
		maxHitpoints=hp;
	}
	
	public void addItem(ItemStack is, float dropChance) {
		items.add(is);
		dropChances.add(dropChance);
	}
	
	public List<ItemStack> getItems() {
		return items;
	}
	
	public float getDropChance(ItemStack is) {
		return dropChances.get(items.indexOf(is));
	}
	
	public void addEffect(PotionEffect pe) {
		effects.add(pe);
	}
	
	/**
	 * The effect lasts 200000 ticks, like those of the built-in setups, so it outlasts the mob.
	 */
	public void addEffect(PotionEffectType type, int amplifier) {
		addEffect(new PotionEffect(type,200000,amplifier));
	}
	
	public LinkedList<PotionEffect> getEffects() {
		return effects;
	}
	
	public void addBounty(ItemStack is) {
		bounty.add(is);
	}
	
	public List<ItemStack> getBounty() {
		return bounty;
	}
	
	public void addSpecial(CustomSpecial cs) {
		specials.add(cs);
	}
	
	public List<CustomSpecial> getSpecials() {
		return specials;
	}
	
	/**
	 * Writes <name>.txt into the data folder. A failure is thrown as an UncheckedIOException.
	 */
	public void save() {
		List<String> lines=new LinkedList<String>();
		lines.add("type="+entityType.getName());
		lines.add("hp="+maxHitpoints);
		lines.add("level="+creatureRating);
		for (int i=0;i<items.size();i++) {
			lines.add("item="+stack(items.get(i))+" "+dropChances.get(i)+enchantments(items.get(i)));
		}
		for (PotionEffect pe : effects) {
			lines.add("effect="+pe.getType().getId()+" "+pe.getDuration()+" "+pe.getAmplifier());
		}
		for (ItemStack is : bounty) {
			lines.add("bounty="+stack(is)+enchantments(is));
		}
		for (CustomSpecial cs : specials) {
			lines.add("special="+CustomSpecial.getID(cs));
		}
		Main.dataFolder.mkdirs();
		try {
			Files.write(new File(Main.dataFolder,name+".txt").toPath(),lines,StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	/**
	 * Reads the setup from its file, whose name may differ in case, e.g. classicskeleton from
	 * ClassicSkeleton.txt. Returns null when there is no such file.
	 */
	public static MegaCreepSetup load(String name) {
		for (File f : Main.dataFolder.listFiles()) {
			if (f.getName().equalsIgnoreCase(name+".txt")) {
				MegaCreepSetup mcs=new MegaCreepSetup(name);
				try {
					for (String line : Files.readAllLines(f.toPath(),StandardCharsets.UTF_8)) {
						mcs.read(line);
					}
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
				return mcs;
			}
		}
		return null;
	}
	
	private void read(String line) {
		String[] kv=line.split("=",2);
		if (kv.length<2) {
			return;
		}
		String[] v=kv[1].trim().split(" +");
		switch (kv[0].trim()) {
		case "type":
			setEntityType(EntityType.fromName(v[0]));
			break;
		case "hp":
			setMaxHitpoints(Integer.parseInt(v[0]));
			break;
		case "level":
			setCreatureRating(Integer.parseInt(v[0]));
			break;
		case "item":
			addItem(stack(v,3),Float.parseFloat(v[2]));
			break;
		case "effect":
			addEffect(new PotionEffect(PotionEffectType.getById(Integer.parseInt(v[0])),Integer.parseInt(v[1]),Integer.parseInt(v[2])));
			break;
		case "bounty":
			addBounty(stack(v,2));
			break;
		case "special":
			addSpecial(CustomSpecial.getById(Integer.parseInt(v[0])));
			break;
		}
	}
	
	private static String stack(ItemStack is) {
		return is.getTypeId()+" "+is.getAmount();
	}
	
	private static String enchantments(ItemStack is) {
		String s="";
		for (Map.Entry<Enchantment, Integer> e : is.getEnchantments().entrySet()) {
			s+=" "+e.getKey().getId()+":"+e.getValue();
		}
		return s;
	}
	
	/**
	 * The stack in v[0] and v[1], with enchantments from v[enchantmentsFrom] on.
	 */
	private static ItemStack stack(String[] v, int enchantmentsFrom) {
		ItemStack is=new ItemStack(Integer.parseInt(v[0]),Integer.parseInt(v[1]));
		for (int i=enchantmentsFrom;i<v.length;i++) {
			String[] e=v[i].split(":");
			is.addEnchantment(Enchantment.getById(Integer.parseInt(e[0])),Integer.parseInt(e[1]));
		}
		return is;
	}
}
