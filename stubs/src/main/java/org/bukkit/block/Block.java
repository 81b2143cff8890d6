// Stand-in for the Bukkit API: a block, known by its place.
package org.bukkit.block;

import org.bukkit.Location;

public class Block {
	private final Location location;

	public Block(Location location) {
		this.location = location;
	}

	/** A new Location each time, as in Bukkit, so a caller may change it. */
	public Location getLocation() {
		return new Location(location.getWorld(), location.getX(), location.getY(), location.getZ());
	}
}
