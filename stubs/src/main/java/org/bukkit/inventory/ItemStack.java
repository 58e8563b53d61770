// Stand-in for Bukkit's org.bukkit.inventory.ItemStack; its meta is the stand-in server's.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

import standin.StandInMeta;

public class ItemStack {
	private final Material type;
	private final int amount;
	private final short damage;
	private StandInMeta meta = new StandInMeta();

	public ItemStack(Material type, int amount, short damage) {
		this.type = type;
		this.amount = amount;
		this.damage = damage;
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public short getDurability() {
		return damage;
	}

	// a copy, as on a real server: changes count once they are set back
	public ItemMeta getItemMeta() {
		return meta.copy();
	}

	public boolean setItemMeta(ItemMeta itemMeta) {
		meta = ((StandInMeta) itemMeta).copy();
		return true;
	}
}
