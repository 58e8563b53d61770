// Stand-in for Bukkit's org.bukkit.ChatColor: the colours the plug-in uses.
package org.bukkit;

public enum ChatColor {
	GREEN('a'), YELLOW('e'), RED('c'), GOLD('6'), WHITE('f'), BOLD('l');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
