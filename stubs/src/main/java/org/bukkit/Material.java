// Stand-in for Bukkit's org.bukkit.Material: the two materials the plug-in uses.
package org.bukkit;

public enum Material {
	SKULL_ITEM, STAINED_GLASS_PANE
}
