// Stand-in for the Bukkit API: the base of a plug-in, which the server makes from plugin.yml's main.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin {
	private Server server;
	private File configFile;
	private final FileConfiguration config = new FileConfiguration();

	/** The server hands the plug-in itself and its data folder, before onEnable(). */
	public final void init(Server server, File dataFolder) {
		this.server = server;
		configFile = new File(dataFolder, "config.yml");
		// No defaults are taken from the jar's config.yml, unlike Bukkit.
		config.load(configFile);
	}

	public Server getServer() {
		return server;
	}

	public FileConfiguration getConfig() {
		return config;
	}

	public void saveConfig() {
		config.save(configFile);
	}

	public void onEnable() {
	}

	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		return false;
	}
}
