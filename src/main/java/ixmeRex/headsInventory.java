/*
 * Sells a player's heads from the dealer menu. On each inventory click it reloads config.yml and
 * ignores clicks when the plugin is disabled or when the inventory title does not contain the
 * clicker's name, which is what the menu title from headsManager carries. Any other click in that
 * inventory is cancelled. If the clicked item's display name equals sellDisplay, the handler
 * removes every skull the player holds, pays the count times headPrice through Main.economy, and
 * adds the count to headsAmount in the player's data file.
 */
package ixmeRex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Properties;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class headsInventory implements Listener {
	
	private File playerFile;
	public HashMap<UUID, Integer> playerHAmount = new HashMap<UUID, Integer>();

	// handles clicks in the dealer's menu and sells the player's heads on the sell button
	@EventHandler
    public void onInventoryClick(InventoryClickEvent event)
    {
		Properties configProp = new Properties();
		try {
		// The config is reloaded on every click.
		try (FileInputStream in = new FileInputStream(Main.configFile)) { configProp.load(in); }
		// if plugin disabled return and do nothing!
		if ( !configProp.getProperty("enableBounty").equals("true") )
			return;
		if(event.getInventory() != null)
		{
			Inventory inventory = event.getInventory();
			System.out.println("Inv name:"+inventory.getTitle());
			System.out.println("clickedd name:"+event.getWhoClicked().getName()+" holder:"+inventory.getHolder().toString());
			// The menu title ends with the owner's name, so only the owner's clicks in it are
			// handled.
			if (!inventory.getTitle().contains(event.getWhoClicked().getName()))
				return;
			
			Player player = (Player) event.getWhoClicked();
			if (event.getCurrentItem() != null)
				{
					ItemStack clicked = event.getCurrentItem();
					
					// The sell button is recognised only by its display name. Glass panes, named "
					// ", and the dealer head never match.
					if (clicked.getItemMeta() != null && clicked.getItemMeta().hasDisplayName())
						if ( clicked.getItemMeta().getDisplayName().equals(configProp.getProperty("sellDisplay")) ) {
							// The menu is closed before anything in the player's inventory
							// changes.
							player.closeInventory();
							int headsCount = 0;
							// fetching player data
							try {
								
								Properties prop = new Properties();
								final String uuid = player.getUniqueId().toString();
								playerFile = new File(Main.userFiles,uuid+".yml");
								try (FileInputStream in = new FileInputStream(playerFile)) { prop.load(in); }
								// all() maps slot numbers to stacks of every skull variant. Stacks
								// of 2 and 3 give a headsCount of 5.
								for (final ItemStack is : player.getInventory().all(Material.SKULL_ITEM).values()) {
									headsCount += is.getAmount();
					            	player.getInventory().remove(is);
					            }
								// With no heads, the player only gets a message: nothing is paid
								// and the file is not written.
								if ( headsCount == 0 ) {
									player.sendMessage(configProp.getProperty("prefix")+" "+configProp.getProperty("youDontHaveHeads"));
								}
								else {
									final int headPrice = Integer.valueOf(configProp.getProperty("headPrice"));
					            	// Pays the whole batch in one deposit, for example 5 heads
					            	// times 5 gives 25.
					            	Main.economy.depositPlayer(player,headsCount*headPrice);
					            	final String fixedSyntax = configProp.getProperty("prefix")+" "+configProp.getProperty("soldSuccessfully").replace("{sold}", String.valueOf(headsCount));
									player.sendMessage(fixedSyntax);
									// Adds the sale to the stored total, for example 10 stored
									// plus 5 sold gives 15. The whole Properties set is then
									// written back to the file.
									int soldTotal = headsCount + Integer.parseInt(prop.getProperty("headsAmount"));
					            	prop.setProperty("headsAmount", String.valueOf(soldTotal));
					            	try (FileOutputStream out = new FileOutputStream(playerFile)) { prop.store(out, null); }
								}
							} catch (IOException e1) {
								System.out.println("[ixmeRex] error while trying to access player data file.");
							}
							     
						}
					}
					
					// Reached for any click in the owner's menu, including empty slots and the
					// button, so no item can be taken out or moved.
					event.setCancelled(true);
		}
		}
		catch(IOException e)
        {
            Bukkit.getLogger().severe("[ixmeRex] Player file creation failed!");
            e.printStackTrace();
        }
    }
	
}
