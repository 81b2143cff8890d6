// Stand-in for the Bukkit API: what a mob holds and wears, each piece with its drop chance.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

public class EntityEquipment {
	private static final String[] SLOTS = { "hand", "helmet", "chestplate", "leggings", "boots" };
	private final ItemStack[] items = new ItemStack[SLOTS.length];
	/**
	 * Chances start at 0 here, so a piece never drops until its chance is set; vanilla mobs
	 * default to 0.085.
	 */
	private final float[] dropChances = new float[SLOTS.length];

	public void clear() {
		for (int i = 0; i < items.length; i++)
			items[i] = null;
	}

	public void setItemInHand(ItemStack item) {
		items[0] = item;
	}

	public void setItemInHandDropChance(float chance) {
		dropChances[0] = chance;
	}

	public void setHelmet(ItemStack item) {
		items[1] = item;
	}

	public void setHelmetDropChance(float chance) {
		dropChances[1] = chance;
	}

	public void setChestplate(ItemStack item) {
		items[2] = item;
	}

	public void setChestplateDropChance(float chance) {
		dropChances[2] = chance;
	}

	public void setLeggings(ItemStack item) {
		items[3] = item;
	}

	public void setLeggingsDropChance(float chance) {
		dropChances[3] = chance;
	}

	public void setBoots(ItemStack item) {
		items[4] = item;
	}

	public void setBootsDropChance(float chance) {
		dropChances[4] = chance;
	}

	/** The host's part at a death: each piece drops by its chance. */
	public List<ItemStack> rollDrops() {
		List<ItemStack> drops = new ArrayList<ItemStack>();
		for (int i = 0; i < items.length; i++)
			if (items[i] != null && Math.random() < dropChances[i])
				drops.add(items[i]);
		return drops;
	}

	@Override
	public String toString() {
		String text = "";
		for (int i = 0; i < items.length; i++)
			if (items[i] != null)
				text += " " + SLOTS[i] + "=" + items[i] + " (drop " + dropChances[i] + ")";
		return text;
	}
}
