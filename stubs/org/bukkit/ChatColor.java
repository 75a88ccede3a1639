// Stand-in for the Bukkit API.
package org.bukkit;

/**
 * Only two of Bukkit's colors are defined here.
 */
public enum ChatColor {
	DARK_GRAY('8'), GRAY('7');

	char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "\u00a7" + code;
	}

	public static String stripColor(String text) {
		return text.replaceAll("\u00a7.", "");
	}
}
