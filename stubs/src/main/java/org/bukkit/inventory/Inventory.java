// Stand-in for Bukkit's org.bukkit.inventory.Inventory.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

public interface Inventory {
	String getTitle();

	InventoryHolder getHolder();

	int getSize();

	ItemStack getItem(int index);

	void setItem(int index, ItemStack item);

	HashMap<Integer, ? extends ItemStack> all(Material material);

	/**
	 * StandInInventory removes by identity; Bukkit matches equal stacks.
	 */
	void remove(ItemStack item);

	HashMap<Integer, ItemStack> addItem(ItemStack... items);
}
