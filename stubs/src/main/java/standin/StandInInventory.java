// Stand-in for a server's inventories: a player's own, and those made by createInventory.
package standin;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInInventory implements PlayerInventory {
	private final InventoryHolder holder;
	private final String title;
	private final ItemStack[] items;

	public StandInInventory(InventoryHolder holder, int size, String title) {
		this.holder = holder;
		this.title = title;
		items = new ItemStack[size];
	}

	public String getTitle() {
		return title;
	}

	public InventoryHolder getHolder() {
		return holder;
	}

	public int getSize() {
		return items.length;
	}

	public ItemStack getItem(int index) {
		return items[index];
	}

	public void setItem(int index, ItemStack item) {
		items[index] = item;
	}

	public HashMap<Integer, ItemStack> all(Material material) {
		HashMap<Integer, ItemStack> found = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < items.length; i++)
			if (items[i] != null && items[i].getType() == material)
				found.put(i, items[i]);
		return found;
	}

	// the plug-in hands back the stacks that all() gave it
	public void remove(ItemStack item) {
		for (int i = 0; i < items.length; i++)
			if (items[i] == item)
				items[i] = null;
	}

	// each stack goes into the first empty slot; what finds none is returned
	public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		next: for (int a = 0; a < add.length; a++) {
			for (int i = 0; i < items.length; i++)
				if (items[i] == null) {
					items[i] = add[a];
					continue next;
				}
			left.put(a, add[a]);
		}
		return left;
	}
}
