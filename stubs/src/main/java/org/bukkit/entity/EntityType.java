// Stand-in for the Bukkit API: the entity types the plug-in names, with their names and game ids.
package org.bukkit.entity;

public enum EntityType {
	CREEPER("Creeper", 50), SKELETON("Skeleton", 51), SPIDER("Spider", 52), ZOMBIE("Zombie", 54),
	PIG_ZOMBIE("PigZombie", 57), WITHER("WitherBoss", 64), PLAYER(null, -1);

	private final String name;
	private final int typeId;

	EntityType(String name, int typeId) {
		this.name = name;
		this.typeId = typeId;
	}

	public String getName() {
		return name;
	}

	public static EntityType fromName(String name) {
		for (EntityType type : values())
			if (name.equalsIgnoreCase(type.name))
				return type;
		return null;
	}

	public static EntityType fromId(int id) {
		for (EntityType type : values())
			if (type.typeId == id)
				return type;
		return null;
	}
}
