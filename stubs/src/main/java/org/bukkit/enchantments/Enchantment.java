// Stand-in for the Bukkit API: the enchantments the plug-in names, with their game ids.
package org.bukkit.enchantments;

public enum Enchantment {
	PROTECTION_ENVIRONMENTAL(0), PROTECTION_FIRE(1), PROTECTION_FALL(2), THORNS(7), DAMAGE_ALL(16),
	KNOCKBACK(19), FIRE_ASPECT(20), DURABILITY(34), ARROW_DAMAGE(48), ARROW_INFINITE(51);

	private final int id;

	Enchantment(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public static Enchantment getById(int id) {
		for (Enchantment enchantment : values())
			if (enchantment.id == id)
				return enchantment;
		return null;
	}
}
