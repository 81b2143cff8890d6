// Stand-in for the Bukkit API: a player's 36 inventory slots, null where a slot is empty.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.Iterator;

public class PlayerInventory implements Iterable<ItemStack> {
	private final ItemStack[] slots = new ItemStack[36];

	public boolean contains(int typeId) {
		return first(typeId) >= 0;
	}

	public int first(int typeId) {
		for (int i = 0; i < slots.length; i++)
			if (slots[i] != null && slots[i].getTypeId() == typeId)
				return i;
		return -1;
	}

	public ItemStack getItem(int slot) {
		return slots[slot];
	}

	/** The host's part: the item goes into the first empty slot. */
	public void addItem(ItemStack item) {
		slots[Arrays.asList(slots).indexOf(null)] = item;
	}

	@Override
	public Iterator<ItemStack> iterator() {
		return Arrays.asList(slots).iterator();
	}
}
