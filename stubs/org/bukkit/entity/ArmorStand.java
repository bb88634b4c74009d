// Stand-in for the Bukkit API: an armor stand, which Holo uses for its holograms.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class ArmorStand extends LivingEntity {
	private boolean canPickupItems = true;
	/**
	 * Equipment can only be written here, while Bukkit's ArmorStand also has getters such as
	 * getHelmet.
	 */
	private final ItemStack[] equipment = new ItemStack[5];

	public ArmorStand(Location location) {
		super(EntityType.ARMOR_STAND, location);
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setCanPickupItems(boolean canPickupItems) {
		this.canPickupItems = canPickupItems;
	}

	public void setHelmet(ItemStack item) {
		equipment[0] = item;
	}

	public void setChestplate(ItemStack item) {
		equipment[1] = item;
	}

	public void setLeggings(ItemStack item) {
		equipment[2] = item;
	}

	public void setBoots(ItemStack item) {
		equipment[3] = item;
	}

	public void setItemInHand(ItemStack item) {
		equipment[4] = item;
	}
}
