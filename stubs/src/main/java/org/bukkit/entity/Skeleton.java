// Stand-in for the Bukkit API: a skeleton, normal or wither.
package org.bukkit.entity;

import org.bukkit.Location;

public class Skeleton extends Monster {
	public enum SkeletonType {
		NORMAL, WITHER
	}

	private SkeletonType skeletonType = SkeletonType.NORMAL;

	public Skeleton(Location location) {
		super(EntityType.SKELETON, location);
	}

	public SkeletonType getSkeletonType() {
		return skeletonType;
	}

	public void setSkeletonType(SkeletonType type) {
		skeletonType = type;
	}
}
