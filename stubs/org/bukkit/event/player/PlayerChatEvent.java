// Stand-in for the Bukkit API: a player says something in chat; handlers may change the message.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerChatEvent {
	private final Player player;
	private String message;

	public PlayerChatEvent(Player player, String message) {
		this.player = player;
		this.message = message;
	}

	public Player getPlayer() {
		return player;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
