// Stand-in for the Bukkit API: a server with one world, which loads the plug-in that plugin.yml names
// and lets its host drive players: chat and commands, logins, kills, right-clicks, ticks.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final World world = new World();
	private final Map<String, Player> players = new HashMap<>();
	private final Map<String, String> commands = new HashMap<>(); // lower-case name to the declared one
	private final JavaPlugin plugin;

	/** Starts in that folder: the plug-in's data folder is plugins/NAME/ under it. */
	public Server(File folder) {
		Bukkit.setServer(this);
		Map<String, Object> yml;
		try (InputStream in = Server.class.getResourceAsStream("/plugin.yml")) {
			yml = new Yaml().load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		Object declared = yml.get("commands");
		if (declared instanceof Map) {
			for (Object name : ((Map<?, ?>) declared).keySet()) {
				commands.put(name.toString().toLowerCase(), name.toString());
			}
		}
		try {
			plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		plugin.init(this, new File(folder, "plugins/" + yml.get("name")));
		plugin.onEnable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public World getWorld() {
		return world;
	}

	/** The player of that name, who stands at 0 0 0 when first named. */
	public Player getPlayer(String name) {
		return players.computeIfAbsent(name, n -> new Player(n, new Location(world, 0, 0, 0)));
	}

	/** A line the player types: a /command, or a chat message whose broadcast line it gives. */
	public String chat(Player player, String text) {
		if (!text.startsWith("/")) {
			PlayerChatEvent event = new PlayerChatEvent(player, text);
			pluginManager.callEvent(event);
			return "<" + player.getName() + "> " + event.getMessage();
		}
		String[] words = text.substring(1).trim().split("\\s+");
		String name = commands.get(words[0].toLowerCase());
		if (name == null) {
			player.sendMessage("Unknown command. Type \"/help\" for help.");
		} else {
			// The return value is dropped; Bukkit would send the command's usage when onCommand
			// gives false.
			plugin.onCommand(player, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length));
		}
		return null;
	}

	/** Whether a player gets in, to a server with room or a full one. */
	public boolean login(boolean full) {
		PlayerLoginEvent event = new PlayerLoginEvent(
				full ? PlayerLoginEvent.Result.KICK_FULL : PlayerLoginEvent.Result.ALLOWED);
		pluginManager.callEvent(event);
		return event.getResult() == PlayerLoginEvent.Result.ALLOWED;
	}

	/** The player kills a mob of that type at his place, which drops that much experience. */
	public void kill(Player player, EntityType type, int exp) {
		LivingEntity mob = (LivingEntity) world.spawnEntity(player.getLocation(), type);
		mob.setKiller(player);
		mob.remove();
		pluginManager.callEvent(new EntityDeathEvent(mob, exp));
	}

	/** Whether a player's right-click on the entity was cancelled. */
	public boolean click(Entity entity) {
		PlayerInteractEntityEvent event = new PlayerInteractEntityEvent(entity);
		pluginManager.callEvent(event);
		return event.isCancelled();
	}
}
