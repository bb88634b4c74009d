package holo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HoloTest {
	@TempDir
	File folder;
	Server server;
	Player steve;

	@BeforeEach
	void start() {
		// Making a Server loads plugin.yml, builds the plug-in, calls onEnable and sets Bukkit's
		// static server, so each test starts from whatever this test's folder holds.
		server = new Server(folder);
		steve = server.getPlayer("Steve");
		// Operator status lets Steve's commands past the permission checks that Alex, who is not
		// an operator, fails in commandsRefuseWhatTheyCannotDo.
		steve.setOp(true);
	}

	/**
	 * Counts every armor stand in the world, not only the plug-in's;
	 * rightClickOnAHologramIsCancelled spawns one of its own.
	 */
	List<ArmorStand> stands() {
		return server.getWorld().getEntities().stream().filter(e -> e instanceof ArmorStand)
				.map(e -> (ArmorStand) e).collect(Collectors.toList());
	}

	String lastMessage() {
		// Throws if the player has been sent no message yet.
		return steve.getMessages().get(steve.getMessages().size() - 1);
	}

	int setting(String path) {
		FileConfiguration config = new FileConfiguration();
		// Reads the file afresh, so unsaved settings don't show, and a file not yet written gives
		// 0.
		config.load(new File(folder, "plugins/Holo/config.yml"));
		return config.getInt(path);
	}

	void seconds(double s) {
		// Rounds to whole ticks: 0.05 s is 1 tick, 4.9 s is 98 ticks.
		server.getScheduler().tick(Math.round(s * 20));
	}

	@Test
	void chatHologramFollowsTheSpeakerAndFadesAfterFiveSeconds() {
		server.chat(steve, "hello");
		ArmorStand stand = stands().get(0);
		assertEquals("hello", stand.getCustomName());
		assertTrue(stand.isCustomNameVisible());
		assertFalse(stand.isVisible());
		assertFalse(stand.hasGravity());
		assertEquals(steve.getLocation(), stand.getLocation());
		steve.teleport(new Location(server.getWorld(), 4, 0, 0));
		// One tick is enough for the hologram to catch up with the teleport.
		seconds(0.05);
		assertEquals(steve.getLocation(), stand.getLocation());
		// After 1 + 98 = 99 ticks the hologram is still there; the 100th tick, at five seconds,
		// removes it.
		seconds(4.9);
		assertEquals(1, stands().size());
		seconds(0.05);
		assertTrue(stands().isEmpty());
		// The plug-in keeps the fade time under a key with a leading dot, and the default 5 is
		// expected to be on disk by now.
		assertEquals(5, setting(".FadeTime"));
	}

	@Test
	void fadeTimeCommandSetsHowLongTheNextHologramStays() {
		server.chat(steve, "/FadeTime 2");
		assertEquals("\u00a7aSuccesfully changed the fadetime to 2 seconds", lastMessage());
		server.chat(steve, "hello");
		// 39 ticks keep the hologram; the 40th, at two seconds, removes it.
		seconds(1.95);
		assertEquals(1, stands().size());
		seconds(0.05);
		assertTrue(stands().isEmpty());
	}

	@Test
	void chatCodeTurnsIntoAColour() {
		// Expects §9, BLUE in ChatColor, at the front, and a trailing space where @1 stood.
		assertEquals("<Steve> \u00a79hi ", server.chat(steve, "hi @1"));
	}

	@Test
	void killShowsAnExperiencePopupAtTheMob() {
		steve.teleport(new Location(server.getWorld(), 3, 0, 0));
		// The mob is spawned at Steve's place, so the popup appears where Steve stands.
		server.kill(steve, EntityType.ZOMBIE, 7);
		ArmorStand popup = stands().get(0);
		assertEquals("\u00a7a[7] experience to Steve", popup.getCustomName());
		assertEquals(steve.getLocation(), popup.getLocation());
		// 59 ticks keep the popup; the 60th, at three seconds, removes it.
		seconds(2.95);
		assertEquals(1, stands().size());
		seconds(0.05);
		assertTrue(stands().isEmpty());
		// Killing a player gives no popup.
		server.kill(steve, EntityType.PLAYER, 7);
		assertTrue(stands().isEmpty());
	}

	@Test
	void toggleChatStopsChatHologramsOnly() {
		server.chat(steve, "/ToggleChat");
		server.chat(steve, "hello");
		assertTrue(stands().isEmpty());
		server.kill(steve, EntityType.COW, 1);
		assertEquals(1, stands().size());
		server.chat(steve, "/ToggleChat");
		server.chat(steve, "hello");
		// The earlier kill popup plus the new chat hologram: no ticks have passed, so neither has
		// faded.
		assertEquals(2, stands().size());
	}

	@Test
	void togglePopupStopsKillPopupsOnly() {
		server.chat(steve, "/TogglePopup");
		server.kill(steve, EntityType.COW, 1);
		assertTrue(stands().isEmpty());
		server.chat(steve, "hello");
		assertEquals(1, stands().size());
		server.chat(steve, "/TogglePopup");
		server.kill(steve, EntityType.COW, 1);
		assertEquals(2, stands().size());
	}

	@Test
	void toggleTurnsTheWholePluginOffAndOn() {
		server.chat(steve, "/Toggle");
		assertEquals("\u00a7aSuccesfully disabled the plugin", lastMessage());
		server.chat(steve, "hello");
		server.kill(steve, EntityType.COW, 1);
		assertTrue(stands().isEmpty());
		// While the plug-in is off, a player is no longer let past a full server.
		assertFalse(server.login(true));
		server.chat(steve, "/Toggle");
		server.chat(steve, "hello");
		server.kill(steve, EntityType.COW, 1);
		assertEquals(2, stands().size());
		assertTrue(server.login(true));
	}

	@Test
	void playerGetsPastAFullServer() {
		// login(true) starts the event as KICK_FULL, so true means a handler allowed the player
		// in.
		assertTrue(server.login(true));
	}

	@Test
	void rightClickOnAHologramIsCancelled() {
		server.chat(steve, "hello");
		assertTrue(server.click(stands().get(0)));
		// Neither an armor stand the plug-in did not make nor a player is protected.
		assertFalse(server.click(server.getWorld().spawnEntity(steve.getLocation(), EntityType.ARMOR_STAND)));
		assertFalse(server.click(steve));
	}

	@Test
	void settingsLastAfterARestart() {
		server.chat(steve, "/FadeTime 2");
		// A second server on the same folder reloads config.yml, so the saved two-second fade time
		// applies.
		server = new Server(folder);
		server.chat(server.getPlayer("Alex"), "hello");
		// Exactly 40 ticks on the new server's scheduler: the hologram goes at two seconds, not
		// the default five.
		seconds(2);
		assertTrue(stands().isEmpty());
	}

	@Test
	void commandsRefuseWhatTheyCannotDo() {
		Player alex = server.getPlayer("Alex");
		server.chat(alex, "/Toggle");
		server.chat(alex, "/FadeTime 3");
		server.chat(alex, "/ToggleChat");
		assertEquals(Arrays.asList("\u00a7cYou do not have sufficient permissions",
				"\u00a7cInsufficient permissions", "\u00a7cInsufficient permissions"), alex.getMessages());
		// Refused commands write nothing, so config.yml does not exist yet.
		assertFalse(new File(folder, "plugins/Holo/config.yml").exists());
		server.chat(steve, "/FadeTime abc");
		// This reply carries no colour code, unlike the usage message that follows.
		assertEquals("Enter amount of seconds as argument", lastMessage());
		server.chat(steve, "/FadeTime");
		assertEquals("\u00a7cUse /FadeTime [Seconds]", lastMessage());
		server.chat(steve, "/FadeTime 1 2");
		assertEquals("\u00a7cUse /FadeTime [Seconds]", lastMessage());
		// Bad arguments are refused without saving either.
		assertFalse(new File(folder, "plugins/Holo/config.yml").exists());
	}
}
