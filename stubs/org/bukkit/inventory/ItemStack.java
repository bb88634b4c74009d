// Stand-in for the Bukkit API: an item, here only the type of the equipment setters.
package org.bukkit.inventory;

public class ItemStack {
}
