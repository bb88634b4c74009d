/*
 * Shows floating text labels built from invisible, gravity-free armor stands whose custom names
 * are visible. After a player chats, a label with the message follows them for a set time. When a
 * player kills a mob, a label at the death spot shows the dropped experience and the killer's
 * name, coloured by mob type. Config keys ".Enabled", ".ChatEnabled" and ".HoloEnabled" hold
 * integer flags, where 0 means active, and ".FadeTime" holds seconds; op-only commands change them
 * and every handler rereads them per event. Each label pairs a repeating tick task with a delayed
 * task that removes the stand and cancels that repeating task.
 */
package holo;

import java.text.NumberFormat;
import java.text.ParsePosition;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Holo extends JavaPlugin implements Listener {

	public void onEnable() {
		getServer().getPluginManager().registerEvents(this, this);
	}

	/**
	 * Adds i to the stored value instead of replacing it; getInt falls back to 0 when the key is
	 * absent, so on an empty config the result is just i. Callers that want an absolute value
	 * clear the key with resetFadeTime first, as the FadeTime command does.
	 */
	public void FadeTime(int i) {
		getConfig().set(".FadeTime", getConfig().getInt(".FadeTime", 0) + i);
		saveConfig();
	}

	public void resetFadeTime() {
		// Setting a key to null removes it, so the next getInt(".FadeTime") returns 0, and the
		// chat handler then applies its default.
		getConfig().set(".FadeTime", null);
		saveConfig();

	}

	/**
	 * Same add-to-stored-value rule as FadeTime, but under a key prefixed with the player's name,
	 * for example "<name>.FadeTime".
	 */
	public void giveMobValue(Player p, int i) {
		getConfig().set(p.getName() + ".FadeTime",
				getConfig().getInt(p.getName() + ".FadeTime", 0) + i);
		saveConfig();
	}

	public void resetMobValue(Player p) {
		getConfig().set(p.getName() + ".FadeTime", null);
		saveConfig();

	}

	/**
	 * The give/take pairs shift a flag by ±i and persist it at once. The command handlers pass 1,
	 * so starting from the default 0 each flag alternates between 0 and 1.
	 */
	public void giveEnabled(int i) {
		getConfig().set(".Enabled", getConfig().getInt(".Enabled", 0) + i);
		saveConfig();
	}

	public void takeEnabled(int i) {
		getConfig().set(".Enabled", getConfig().getInt(".Enabled", 0) - i);
		saveConfig();
	}

	public void giveChatEnabled(int i) {
		getConfig().set(".ChatEnabled", getConfig().getInt(".ChatEnabled", 0) + i);
		saveConfig();
	}

	public void takeChatEnabled(int i) {
		getConfig().set(".ChatEnabled", getConfig().getInt(".ChatEnabled", 0) - i);
		saveConfig();
	}

	public void giveHoloEnabled(int i) {
		getConfig().set(".HoloEnabled", getConfig().getInt(".HoloEnabled", 0) + i);
		saveConfig();
	}

	public void takeHoloEnabled(int i) {
		getConfig().set(".HoloEnabled", getConfig().getInt(".HoloEnabled", 0) - i);
		saveConfig();
	}

	@EventHandler
	public void onPlayerLogin(final PlayerLoginEvent e) {
		// ".Enabled" == 0 means the plugin is active; it then lets players past a full server
		int value = getConfig().getInt(".Enabled");
		// Only a KICK_FULL result is turned into an allow; other denials such as bans or whitelist
		// kicks keep their result.
		if (value == 0) {
			if (e.getResult() == PlayerLoginEvent.Result.KICK_FULL) {
				e.allow();
			}
		}
	}

	/**
	 * Parses with the default-locale NumberFormat starting at index 0 and returns true only when
	 * the parser consumed the whole string. For example, "12" leaves the index at 2, which equals
	 * the length, so it is true; "12a" stops at 2 of 3, so it is false.
	 */
	public static boolean isNumeric(String str) {
		NumberFormat formatter = NumberFormat.getInstance();
		ParsePosition pos = new ParsePosition(0);
		formatter.parse(str, pos);
		return str.length() == pos.getIndex();
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {
		// Flips ".Enabled" between 0 and 1. Moving from 0 to 1 turns every handler in this class
		// off, which is why that branch reports "disabled".
		if (cmd.getName().equalsIgnoreCase("Toggle")) {
			if (sender.isOp()) {
				int value = getConfig().getInt(".Enabled");
				if (value == 0) {
					giveEnabled(1);
					sender.sendMessage(ChatColor.GREEN
							+ "Succesfully disabled the plugin");
				} else {
					takeEnabled(1);
					sender.sendMessage(ChatColor.GREEN
							+ "Succesfully enabled the plugin");
				}
			} else {
				sender.sendMessage(ChatColor.RED
						+ "You do not have sufficient permissions");
			}
			return false;
		}

		if (cmd.getName().equalsIgnoreCase("FadeTime")) {
			if (sender.isOp()) {
				if (args.length == 1) {
					if (isNumeric(args[0])) {
						// resetFadeTime followed by FadeTime turns the additive setter into an
						// absolute one. With 5 stored, "/FadeTime 10" removes the key and then
						// writes 0 + 10 = 10, not 15.
						int i = Integer.parseInt(args[0]);
						resetFadeTime();
						FadeTime(i);
						sender.sendMessage(ChatColor.GREEN
								+ "Succesfully changed the fadetime to " + i
								+ " seconds");
					} else {
						sender.sendMessage("Enter amount of seconds as argument");
					}
				} else {
					sender.sendMessage(ChatColor.RED + "Use /FadeTime [Seconds]");
				}
			} else {
				sender.sendMessage(ChatColor.RED + "Insufficient permissions");
			}
		} else if (cmd.getName().equalsIgnoreCase("ToggleChat")) {
			if (sender.isOp()) {
				// This toggle tests for 1, while the others test for 0. Either way, from the
				// default 0 the first call stores 1, which stops chat labels.
				int value = getConfig().getInt(".ChatEnabled");
				if (value == 1) {
					takeChatEnabled(1);
					sender.sendMessage(ChatColor.GREEN
							+ "Succesfully enabled chat holo's");
				} else {
					giveChatEnabled(1);
					sender.sendMessage(ChatColor.GREEN
							+ "Succesfully disabled chat holo's");
				}
			} else {
				sender.sendMessage(ChatColor.RED + "Insufficient permissions");
			}
		} else if (cmd.getName().equalsIgnoreCase("TogglePopup")) {
			if (sender.isOp()) {
				// Flips ".HoloEnabled", which gates the kill popups in onKill. A sender who is not
				// op gets no reply from this branch.
				int value = getConfig().getInt(".HoloEnabled");
				if (value == 0) {
					giveHoloEnabled(1);
					sender.sendMessage(ChatColor.GREEN
							+ "Succesfully disabled popup messages");
				} else {
					takeHoloEnabled(1);
					sender.sendMessage(ChatColor.GREEN
							+ "Succesfully enabled popup messages");
				}
			}

		}
		return false;
	}

	@EventHandler
	public void noadd(PlayerInteractEntityEvent event) {
		// Cancels right-click interaction with any armor stand that has a custom name. Every label
		// spawned here has one, so players cannot place items on or take items from a label.
		Entity e = event.getRightClicked();
		if (e instanceof ArmorStand) {
			if (e.getCustomName() != null) {
				event.setCancelled(true);
			}
		}
	}

	@EventHandler
	public void ColorChat(PlayerChatEvent event) {
		// Checks the markers in order @1 to @6 and acts only on the first one present. It removes
		// every occurrence of that marker alone and prefixes a colour code. For example, "a @2 b
		// @1" matches @1, becomes blue "a @2 b ", and keeps the @2.
		String s = event.getMessage();
		if (s.contains("@1")) {
			String message = event.getMessage().replaceAll("@1", "");
			event.setMessage(ChatColor.BLUE + message);
		} else if (s.contains("@2")) {
			String message = event.getMessage().replaceAll("@2", "");
			event.setMessage(ChatColor.GREEN + message);
		} else if (s.contains("@3")) {
			String message = event.getMessage().replaceAll("@3", "");
			event.setMessage(ChatColor.AQUA + message);
		} else if (s.contains("@4")) {
			String message = event.getMessage().replaceAll("@4", "");
			event.setMessage(ChatColor.RED + message);
		} else if (s.contains("@5")) {
			String message = event.getMessage().replaceAll("@5", "");
			event.setMessage(ChatColor.GREEN + message);
		} else if (s.contains("@6")) {
			String message = event.getMessage().replaceAll("@6", "");
			event.setMessage(ChatColor.GREEN + message);
		}
	}

	@EventHandler
	public void holo(PlayerChatEvent event) {
		// The message, player and start location are captured into final locals so the anonymous
		// tasks below can use them after this handler returns.
		final String s = event.getMessage();
		final Player p = event.getPlayer();
		final Location loc = p.getLocation();
		int chatDisabled = getConfig().getInt(".ChatEnabled");
		int disabled = getConfig().getInt(".Enabled");
		if (disabled == 0) {
			if (chatDisabled == 0) {
				// A missing or zero fade time takes the first branch, which stores 5 so later
				// chats take the value > 0 branch. A negative stored value matches neither branch,
				// so no label appears.
				int value = getConfig().getInt(".FadeTime");

				if (value == 0) {
					FadeTime(5);
					// Spawns the stand at the player's position. setVisible(false) hides the body
					// so only the name tag shows, and gravity is turned off so the stand does not
					// fall.
					final ArmorStand hologram = (ArmorStand) loc.getWorld()
							.spawnEntity(loc, EntityType.ARMOR_STAND);
					hologram.setCustomName(s);
					hologram.setCustomNameVisible(true);
					hologram.setVisible(false);
					hologram.setGravity(false);
					hologram.setCanPickupItems(false);
					BukkitScheduler scheduler = Bukkit.getServer()
							.getScheduler();
					// keeps the stand on the player and strips any equipment every tick
					final int task = scheduler.scheduleSyncRepeatingTask(this, new Runnable() {
						public void run() {

							// Moving the stand onto the player on every run is what makes the chat
							// label follow them as they walk.
							hologram.teleport(p);
							// Equipment is cleared on every run, so anything that ends up on the
							// stand is removed by the next run.
							hologram.setChestplate(null);
							hologram.setHelmet(null);
							hologram.setLeggings(null);
							hologram.setBoots(null);
							hologram.setItemInHand(null);

						}
					}, 0L, 0L);
					// Removes the stand after 5 * 20 = 100 ticks, which is 5 seconds at the
					// server's 20 ticks per second, and then cancels the follow task by its id.
					// Without the cancel, the repeating task would keep running against a removed
					// entity.
					getServer().getScheduler().scheduleSyncDelayedTask(this,
							new Runnable() {
								@Override
								public void run() {
									hologram.remove();
									Bukkit.getScheduler().cancelTask(task);
								}
							}, 5 * 20);

				} else if (value > 0) {
					// Builds the same following label as the branch above, but its lifetime comes
					// from the stored seconds.
					final ArmorStand hologram = (ArmorStand) loc.getWorld()
							.spawnEntity(loc, EntityType.ARMOR_STAND);
					hologram.setCustomName(s);
					hologram.setCustomNameVisible(true);
					hologram.setVisible(false);
					hologram.setGravity(false);
					hologram.setCanPickupItems(false);
					BukkitScheduler scheduler = Bukkit.getServer()
							.getScheduler();
					final int task = scheduler.scheduleSyncRepeatingTask(this, new Runnable() {
						public void run() {

							hologram.teleport(p);
							hologram.setChestplate(null);
							hologram.setHelmet(null);
							hologram.setLeggings(null);
							hologram.setBoots(null);
							hologram.setItemInHand(null);

						}
					}, 0L, 0L);
					// Converts the stored seconds into ticks. For example, a fade time of 10 gives
					// 200 ticks before the stand is removed and the follow task is cancelled.
					getServer().getScheduler().scheduleSyncDelayedTask(this,
							new Runnable() {
								@Override
								public void run() {
									hologram.remove();
									Bukkit.getScheduler().cancelTask(task);
								}
							}, value * 20);

				}

			}
		}
	}

	@EventHandler
	public void onKill(EntityDeathEvent e) {

		if (e.getEntity() instanceof Entity) {
			LivingEntity m = e.getEntity();

			// getKiller is null unless a player dealt the kill, and instanceof is false for null.
			// So deaths from mobs or the environment produce no popup.
			if (m.getKiller() instanceof Player) {
				final Player p = m.getKiller();
				// The popup is anchored where the mob died and, unlike the chat label, its
				// repeating task never teleports it.
				final Location loc = m.getLocation();

				int popupDisabled = getConfig().getInt(".HoloEnabled");
				int disabled = getConfig().getInt(".Enabled");
				if (disabled == 0) {
					if (popupDisabled == 0) {

						// the popup colour depends on the kind of mob killed
						EntityType type = e.getEntity().getType();
						// The type is tested against the colour groups in order, and the first
						// match wins. Types in none of the groups get no popup.
						if (type == EntityType.BAT || type == EntityType.COW
								|| type == EntityType.ARMOR_STAND
								|| type == EntityType.SILVERFISH) {

							final ArmorStand hologram = (ArmorStand) loc.getWorld()
									.spawnEntity(loc, EntityType.ARMOR_STAND);
							// The experience count is read at event time. A kill that drops 5
							// points shows "[5] experience to " followed by the killer's name.
							int i = e.getDroppedExp();
							hologram.setCustomName(ChatColor.BLACK + "[" + i
									+ "] experience to " + p.getName());
							hologram.setCustomNameVisible(true);
							hologram.setVisible(false);
							hologram.setGravity(false);
							hologram.setCanPickupItems(false);
							BukkitScheduler scheduler = Bukkit.getServer()
									.getScheduler();
							// Only strips equipment on each run. The delayed task removes the
							// popup after 3 * 20 = 60 ticks, which is 3 seconds, and cancels this
							// task.
							final int task = scheduler.scheduleSyncRepeatingTask(this,
									new Runnable() {
										public void run() {

											hologram.setChestplate(null);
											hologram.setHelmet(null);
											hologram.setLeggings(null);
											hologram.setBoots(null);
											hologram.setItemInHand(null);

										}
									}, 0L, 0L);
							getServer().getScheduler().scheduleSyncDelayedTask(
									this, new Runnable() {
										@Override
										public void run() {
											hologram.remove();
											Bukkit.getScheduler().cancelTask(task);
										}
									}, 3 * 20);

						} else if (type == EntityType.CHICKEN
								|| type == EntityType.GHAST
								|| type == EntityType.IRON_GOLEM
								|| type == EntityType.HORSE
								|| type == EntityType.SKELETON) {

							// White group; it spawns, strips and removes the popup exactly as in
							// the first group.
							final ArmorStand hologram = (ArmorStand) loc.getWorld()
									.spawnEntity(loc, EntityType.ARMOR_STAND);
							int i = e.getDroppedExp();
							hologram.setCustomName(ChatColor.WHITE + "[" + i
									+ "] experience to " + p.getName());
							hologram.setCustomNameVisible(true);
							hologram.setVisible(false);
							hologram.setGravity(false);
							hologram.setCanPickupItems(false);
							BukkitScheduler scheduler = Bukkit.getServer()
									.getScheduler();
							final int task = scheduler.scheduleSyncRepeatingTask(this,
									new Runnable() {
										public void run() {

											hologram.setChestplate(null);
											hologram.setHelmet(null);
											hologram.setLeggings(null);
											hologram.setBoots(null);
											hologram.setItemInHand(null);

										}
									}, 0L, 0L);
							getServer().getScheduler().scheduleSyncDelayedTask(
									this, new Runnable() {
										@Override
										public void run() {
											hologram.remove();
											Bukkit.getScheduler().cancelTask(task);
										}
									}, 3 * 20);

						} else if (type == EntityType.CREEPER
								|| type == EntityType.GIANT
								|| type == EntityType.ZOMBIE
								|| type == EntityType.SLIME) {

							// Green group; the popup lifetime is again 60 ticks.
							final ArmorStand hologram = (ArmorStand) loc.getWorld()
									.spawnEntity(loc, EntityType.ARMOR_STAND);
							int i = e.getDroppedExp();
							hologram.setCustomName(ChatColor.GREEN + "[" + i
									+ "] experience to " + p.getName());
							hologram.setCustomNameVisible(true);
							hologram.setVisible(false);
							hologram.setGravity(false);
							hologram.setCanPickupItems(false);
							BukkitScheduler scheduler = Bukkit.getServer()
									.getScheduler();
							final int task = scheduler.scheduleSyncRepeatingTask(this,
									new Runnable() {
										public void run() {

											hologram.setChestplate(null);
											hologram.setHelmet(null);
											hologram.setLeggings(null);
											hologram.setBoots(null);
											hologram.setItemInHand(null);

										}
									}, 0L, 0L);
							getServer().getScheduler().scheduleSyncDelayedTask(
									this, new Runnable() {
										@Override
										public void run() {
											hologram.remove();
											Bukkit.getScheduler().cancelTask(task);
										}
									}, 3 * 20);

						} else if (type == EntityType.BLAZE
								|| type == EntityType.MAGMA_CUBE
								|| type == EntityType.PIG_ZOMBIE
								|| type == EntityType.WITHER) {

							// Gold group; it shares the same spawn, equipment-strip and removal
							// steps.
							final ArmorStand hologram = (ArmorStand) loc.getWorld()
									.spawnEntity(loc, EntityType.ARMOR_STAND);
							int i = e.getDroppedExp();
							hologram.setCustomName(ChatColor.GOLD + "[" + i
									+ "] experience to " + p.getName());
							hologram.setCustomNameVisible(true);
							hologram.setVisible(false);
							hologram.setGravity(false);
							hologram.setCanPickupItems(false);
							BukkitScheduler scheduler = Bukkit.getServer()
									.getScheduler();
							final int task = scheduler.scheduleSyncRepeatingTask(this,
									new Runnable() {
										public void run() {

											hologram.setChestplate(null);
											hologram.setHelmet(null);
											hologram.setLeggings(null);
											hologram.setBoots(null);
											hologram.setItemInHand(null);

										}
									}, 0L, 0L);
							getServer().getScheduler().scheduleSyncDelayedTask(
									this, new Runnable() {
										@Override
										public void run() {
											hologram.remove();
											Bukkit.getScheduler().cancelTask(task);
										}
									}, 3 * 20);

						} else if (type == EntityType.SQUID
								|| type == EntityType.GUARDIAN
								|| type == EntityType.SHEEP
								|| type == EntityType.GIANT) {

							// Blue group; a type already matched by an earlier group never reaches
							// this branch.
							final ArmorStand hologram = (ArmorStand) loc.getWorld()
									.spawnEntity(loc, EntityType.ARMOR_STAND);
							int i = e.getDroppedExp();
							hologram.setCustomName(ChatColor.BLUE + "[" + i
									+ "] experience to " + p.getName());
							hologram.setCustomNameVisible(true);
							hologram.setVisible(false);
							hologram.setGravity(false);
							hologram.setCanPickupItems(false);
							BukkitScheduler scheduler = Bukkit.getServer()
									.getScheduler();
							final int task = scheduler.scheduleSyncRepeatingTask(this,
									new Runnable() {
										public void run() {

											hologram.setChestplate(null);
											hologram.setHelmet(null);
											hologram.setLeggings(null);
											hologram.setBoots(null);
											hologram.setItemInHand(null);

										}
									}, 0L, 0L);
							getServer().getScheduler().scheduleSyncDelayedTask(
									this, new Runnable() {
										@Override
										public void run() {
											hologram.remove();
											Bukkit.getScheduler().cancelTask(task);
										}
									}, 3 * 20);

						} else if (type == EntityType.ENDER_DRAGON
								|| type == EntityType.ENDERMITE
								|| type == EntityType.ENDERMAN
								|| type == EntityType.OCELOT) {

							// Dark purple group; the popup text is the same format with a
							// different colour prefix.
							final ArmorStand hologram = (ArmorStand) loc.getWorld()
									.spawnEntity(loc, EntityType.ARMOR_STAND);
							int i = e.getDroppedExp();
							hologram.setCustomName(ChatColor.DARK_PURPLE
									+ "[" + i + "] experience to "
									+ p.getName());
							hologram.setCustomNameVisible(true);
							hologram.setVisible(false);
							hologram.setGravity(false);
							hologram.setCanPickupItems(false);
							BukkitScheduler scheduler = Bukkit.getServer()
									.getScheduler();
							final int task = scheduler.scheduleSyncRepeatingTask(this,
									new Runnable() {
										public void run() {

											hologram.setChestplate(null);
											hologram.setHelmet(null);
											hologram.setLeggings(null);
											hologram.setBoots(null);
											hologram.setItemInHand(null);

										}
									}, 0L, 0L);
							getServer().getScheduler().scheduleSyncDelayedTask(
									this, new Runnable() {
										@Override
										public void run() {
											hologram.remove();
											Bukkit.getScheduler().cancelTask(task);
										}
									}, 3 * 20);

						} else if (type == EntityType.PIG
								|| type == EntityType.MUSHROOM_COW
								|| type == EntityType.CAVE_SPIDER
								|| type == EntityType.RABBIT) {

							// Light purple group and the last one tested; any type that reaches
							// past it spawns nothing.
							final ArmorStand hologram = (ArmorStand) loc.getWorld()
									.spawnEntity(loc, EntityType.ARMOR_STAND);
							int i = e.getDroppedExp();
							hologram.setCustomName(ChatColor.LIGHT_PURPLE
									+ "[" + i + "] experience to "
									+ p.getName());
							hologram.setCustomNameVisible(true);
							hologram.setVisible(false);
							hologram.setGravity(false);
							hologram.setCanPickupItems(false);
							BukkitScheduler scheduler = Bukkit.getServer()
									.getScheduler();
							final int task = scheduler.scheduleSyncRepeatingTask(this,
									new Runnable() {
										public void run() {

											hologram.setChestplate(null);
											hologram.setHelmet(null);
											hologram.setLeggings(null);
											hologram.setBoots(null);
											hologram.setItemInHand(null);
										}
									}, 0L, 0L);
							getServer().getScheduler().scheduleSyncDelayedTask(
									this, new Runnable() {
										@Override
										public void run() {
											// Removal comes first and the cancel second, and both
											// run on the main thread in the same tick, so the
											// strip task cannot run on the removed stand in
											// between.
											hologram.remove();
											Bukkit.getScheduler().cancelTask(task);
										}
									}, 3 * 20);

						}

					}
				}

			}

		}

	}

}
