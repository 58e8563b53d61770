// Stand-in for a server's player: a 36-slot inventory, an open view and the messages received.
package standin;

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer extends StandInEntity implements Player {
	private final StandInInventory inventory = new StandInInventory(this, 36, "container.inventory");
	public InventoryView view;

	public StandInPlayer(String name) {
		super(name);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	/**
	 * Opening and closing fire no inventory events here, unlike a server.
	 */
	public InventoryView openInventory(final Inventory top) {
		view = new InventoryView() {
			public Inventory getTopInventory() {
				return top;
			}

			public Inventory getBottomInventory() {
				return inventory;
			}

			public HumanEntity getPlayer() {
				return StandInPlayer.this;
			}
		};
		return view;
	}

	public void closeInventory() {
		view = null;
	}
}
