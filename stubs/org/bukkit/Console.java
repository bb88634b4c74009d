// Stand-in for a Bukkit server's console: starts the stand-in server in the working folder, which loads Holo,
// and plays the lines of standard input as players' doings.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class Console {
	private static final String HELP = "lines: op NAME | login NAME [full] | say NAME text... | kill NAME TYPE XP"
			+ " | click NAME ID | move NAME X Y Z | wait SECONDS | look";

	public static void main(String[] args) throws IOException {
		Server server = new Server(new File("."));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			Runnable job;
			try {
				job = read(server, line.trim());
			} catch (IllegalArgumentException | IndexOutOfBoundsException e) {
				job = null;
			}
			if (job == null) {
				System.out.println(HELP);
			} else {
				job.run();
			}
		}
	}

	/** What a line does, or null where it can't be read. */
	private static Runnable read(Server server, String line) {
		String[] w = line.split("\\s+");
		int n = w.length;
		if (w[0].equals("look") && n == 1) {
			return () -> server.getWorld().getEntities().forEach(System.out::println);
		}
		if (w[0].equals("wait") && n == 2) {
			long ticks = Long.parseLong(w[1]) * 20;
			return () -> server.getScheduler().tick(ticks);
		}
		if (n < 2 || !Arrays.asList("op", "login", "say", "kill", "click", "move").contains(w[0])) {
			return null;
		}
		Player p = server.getPlayer(w[1]);
		if (w[0].equals("op") && n == 2) {
			return () -> p.setOp(true);
		} else if (w[0].equals("login") && (n == 2 || n == 3 && w[2].equals("full"))) {
			return () -> System.out.println(p.getName() + (server.login(n == 3) ? " got in" : " was kept out"));
		} else if (w[0].equals("say") && n > 2) {
			String text = line.split("\\s+", 3)[2];
			return () -> {
				String broadcast = server.chat(p, text);
				if (broadcast != null) {
					System.out.println(broadcast);
				}
			};
		} else if (w[0].equals("kill") && n == 4) {
			EntityType type = EntityType.valueOf(w[2].toUpperCase());
			int exp = Integer.parseInt(w[3]);
			return () -> server.kill(p, type, exp);
		} else if (w[0].equals("click") && n == 3) {
			int id = Integer.parseInt(w[2]);
			for (Entity e : server.getWorld().getEntities()) {
				if (e.getEntityId() == id) {
					return () -> System.out.println(server.click(e) ? "right-click cancelled" : "right-click not cancelled");
				}
			}
		} else if (w[0].equals("move") && n == 5) {
			Location to = new Location(server.getWorld(), Double.parseDouble(w[2]), Double.parseDouble(w[3]),
					Double.parseDouble(w[4]));
			return () -> p.teleport(to);
		}
		return null;
	}
}
