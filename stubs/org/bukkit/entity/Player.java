// Stand-in for the Bukkit API: a player, who keeps and prints the messages sent to him.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player extends LivingEntity implements CommandSender {
	private final String name;
	private boolean op;
	private final List<String> messages = new ArrayList<>();

	public Player(String name, Location location) {
		super(EntityType.PLAYER, location);
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	@Override
	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[to " + name + "] " + message);
	}

	public List<String> getMessages() {
		return messages;
	}
}
