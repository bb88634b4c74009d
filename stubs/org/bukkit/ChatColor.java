// Stand-in for the Bukkit API: the colours Holo names, printed as their § codes.
package org.bukkit;

/**
 * Only nine of Bukkit's colours exist here.
 */
public enum ChatColor {
	BLACK('0'), DARK_PURPLE('5'), GOLD('6'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), WHITE('f');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
