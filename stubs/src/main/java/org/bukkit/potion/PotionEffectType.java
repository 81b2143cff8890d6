// Stand-in for the Bukkit API: the potion effect types the plug-in names, with their game ids.
package org.bukkit.potion;

public enum PotionEffectType {
	SPEED(1), SLOW(2), INCREASE_DAMAGE(5), JUMP(8), REGENERATION(10), FIRE_RESISTANCE(12), INVISIBILITY(14);

	private final int id;

	PotionEffectType(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public static PotionEffectType getById(int id) {
		for (PotionEffectType type : values())
			if (type.id == id)
				return type;
		return null;
	}
}
