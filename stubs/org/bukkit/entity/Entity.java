// Stand-in for the Bukkit API: a thing in a world, with a numeric id.
package org.bukkit.entity;

import org.bukkit.Location;

public class Entity {
	private static int lastId;

	private final int id = ++lastId;
	private final EntityType type;
	private Location location;
	private String customName;
	private boolean customNameVisible;
	private boolean gravity = true;
	protected boolean visible = true;

	public Entity(EntityType type, Location location) {
		this.type = type;
		this.location = location;
		location.getWorld().getEntities().add(this);
	}

	public int getEntityId() {
		return id;
	}

	public EntityType getType() {
		return type;
	}

	public Location getLocation() {
		return location;
	}

	/**
	 * Only replaces the location and returns nothing, where Bukkit's teleport returns whether it
	 * succeeded.
	 */
	public void teleport(Location location) {
		this.location = location;
	}

	public void teleport(Entity other) {
		teleport(other.getLocation());
	}

	public void remove() {
		location.getWorld().getEntities().remove(this);
	}

	public String getCustomName() {
		return customName;
	}

	public void setCustomName(String customName) {
		this.customName = customName;
	}

	public boolean isCustomNameVisible() {
		return customNameVisible;
	}

	public void setCustomNameVisible(boolean customNameVisible) {
		this.customNameVisible = customNameVisible;
	}

	public boolean hasGravity() {
		return gravity;
	}

	public void setGravity(boolean gravity) {
		this.gravity = gravity;
	}

	@Override
	public String toString() {
		return id + " " + type + " name=" + (customName == null ? "none" : "'" + customName + "'")
				+ " nameVisible=" + customNameVisible + " visible=" + visible + " gravity=" + gravity
				+ " at " + location;
	}
}
