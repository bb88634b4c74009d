// Stand-in for the Bukkit API: a player right-clicks an entity; handlers may cancel it.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;

public class PlayerInteractEntityEvent {
	private final Entity clicked;
	private boolean cancelled;

	public PlayerInteractEntityEvent(Entity clicked) {
		this.clicked = clicked;
	}

	public Entity getRightClicked() {
		return clicked;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
