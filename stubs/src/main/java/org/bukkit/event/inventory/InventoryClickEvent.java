// Stand-in for Bukkit's org.bukkit.event.inventory.InventoryClickEvent: a click on a slot of a view.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
	private final InventoryView view;
	private final ItemStack current;
	private boolean cancelled;

	// slots past the top inventory are the bottom one's
	public InventoryClickEvent(InventoryView view, int slot) {
		this.view = view;
		int top = view.getTopInventory().getSize();
		current = slot < top ? view.getTopInventory().getItem(slot) : view.getBottomInventory().getItem(slot - top);
	}

	public Inventory getInventory() {
		return view.getTopInventory();
	}

	public HumanEntity getWhoClicked() {
		return view.getPlayer();
	}

	public ItemStack getCurrentItem() {
		return current;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
