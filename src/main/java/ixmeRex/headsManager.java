/*
 * Opens the heads dealer menu for the sellhead command. onCommand rejects non-player senders,
 * creates a 54-slot inventory whose title ends with the player's name, and, when the plugin is
 * enabled, lets createMenu fill it and opens it. createMenu fills every slot with black glass,
 * then places the textured dealer head, the sell button and the player's sold-total head at slots
 * taken from the config. The menu is held in the static headMenu, so createMenu must run after
 * onCommand has assigned it.
 */
package ixmeRex;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Properties;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class headsManager implements CommandExecutor { 
	
	private File playerFile;
	/**
	 * Fixed leading part of the textures value. The configured dealerHead string is appended to
	 * it.
	 */
	private String prefix = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUv";
	/**
	 * Reassigned on every command. createMenu fills whichever inventory was assigned last.
	 */
	public static Inventory headMenu;
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Console senders get a printed notice, and true is returned so no usage text is shown.
		if (!(sender instanceof Player)) {
			System.out.println("This command can be executed by player only.");
			return true;
		}
		final Player player = (Player) sender;
		// headsInventory uses the player name at the end of this title to tell the menu apart from
		// other inventories.
		headMenu = Bukkit.createInventory(player, 54,"\u00a70\u00a7lHeads Dealer \u00a77| \u00a78"+player.getName());
		
		Properties configProp = new Properties();
		try {
			
			try (FileInputStream in = new FileInputStream(Main.configFile)) { configProp.load(in); }
			// When disabled, nothing opens, but the command still returns true.
			if ( configProp.getProperty("enableBounty").equals("true") ) {
				if(sender instanceof Player)
		        {	
					createMenu(player);
					player.openInventory(headMenu);
					
		        }
		        else
		        {
		        	System.out.println("This command can be executed by player only.");
		        }
			}
		}
		catch(IOException e)
        {
            Bukkit.getLogger().severe("[ixmeRex] Player file creation failed!");
            e.printStackTrace();
        }
		return true;
	} 
	
	public void createMenu(final Player player) {
		
			Properties configProp = new Properties();
			try {
				
				try (FileInputStream in = new FileInputStream(Main.configFile)) { configProp.load(in); }
				// Checked again because createMenu is public and reads the config on its own.
				if ( configProp.getProperty("enableBounty").equals("true") ) {

						// create glass item
						final ItemStack empty = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)15);
						final ItemMeta emptyMeta = empty.getItemMeta();
						emptyMeta.setDisplayName(" ");
						empty.setItemMeta(emptyMeta);
						
						// create the dealer's head item
						final ItemStack head = new ItemStack(Material.SKULL_ITEM,1,(short) 3);
						final SkullMeta headMeta = (SkullMeta) head.getItemMeta();
						
						// Uses the same profile-injection approach as headsListener.createSkull,
						// with the prefix and dealerHead joined as the texture value.
						final GameProfile profile = new GameProfile(UUID.randomUUID(), null);
					    profile.getProperties().put("textures", new Property("textures", prefix+configProp.getProperty("dealerHead")));
					    
					    try {
					        final Field profileField = headMeta.getClass().getDeclaredField("profile");
					        profileField.setAccessible(true);
					        profileField.set(headMeta, profile);
					    } catch ( IllegalArgumentException | NoSuchFieldException | SecurityException | IllegalAccessException error) {
					        error.printStackTrace();
					    }
					    headMeta.setDisplayName(configProp.getProperty("dealerDisplayName"));
					    String lore1="";
					    String lore2="";
					    // Missing lore keys become empty strings, so the lore always has exactly
					    // two lines.
					    if (configProp.getProperty("dealerLore1") != null)
					    	lore1 = configProp.getProperty("dealerLore1");
				    	if (configProp.getProperty("dealerLore2") != null)
				    		lore2 = configProp.getProperty("dealerLore2");
					    headMeta.setLore(Arrays.asList(lore1,lore2));
					    head.setItemMeta(headMeta);
					    
					    // create sell heads button item
					    final ItemStack hSell = new ItemStack(Material.SKULL_ITEM,1,(short) 0);
					    final ItemMeta hmSell = hSell.getItemMeta();
					    hmSell.setDisplayName(configProp.getProperty("sellDisplay"));
					    int heads=0;
					    // The count is taken when the menu is built, for example stacks of 2 and 3
					    // show 5. It is not updated while the menu stays open.
					    for (final ItemStack is : player.getInventory().all(Material.SKULL_ITEM).values()) {
					    	heads += is.getAmount();
					    }
					    final String fixedSyntax = configProp.getProperty("sellLore").replace("{heads}", String.valueOf(heads));
				    	hmSell.setLore(Arrays.asList(fixedSyntax));
					    hSell.setItemMeta(hmSell);
					    
					    // create player's head which shows how many heads player sold in total
					    final ItemStack hAmount = new ItemStack(Material.SKULL_ITEM,1,(short) 3);
						final SkullMeta hmAmount = (SkullMeta) hAmount.getItemMeta();
						hmAmount.setOwner(player.getName());
						hmAmount.setDisplayName(configProp.getProperty("soldDisplay"));

						Properties prop = new Properties();
						try {
							final String uuid = player.getUniqueId().toString();
							playerFile = new File(Main.userFiles,uuid+".yml");
							try (FileInputStream in = new FileInputStream(playerFile)) { prop.load(in); }
				        
				        // If the player file cannot be read, the exception is ignored and this
				        // head is left without lore.
				        final String fixedSyntax1 = configProp.getProperty("soldLore").replace("{soldamount}", prop.getProperty("headsAmount"));
					    hmAmount.setLore(Arrays.asList(fixedSyntax1));
				        
						} catch ( IOException e) { }
				        hAmount.setItemMeta(hmAmount);
					    
					    // create dealer's inventory
					    final int slots = 54;
						// Filling every slot first lets the three items below overwrite three of
						// the panes.
						for ( int i = 0; i < slots; i++ ) {
							headMenu.setItem(i, empty);
						}
						
						final int dealerSlot = Integer.valueOf(configProp.getProperty("dealerSlot"));
						final int sellSlot = Integer.valueOf(configProp.getProperty("sellSlot"));
						final int soldSlot = Integer.valueOf(configProp.getProperty("soldSlot"));
						// Placed in this order, so if two slot settings are equal, the later item
						// replaces the earlier one.
						headMenu.setItem(dealerSlot,head);
						headMenu.setItem(sellSlot,hSell);
						headMenu.setItem(soldSlot,hAmount);
				}
			
		}
		catch(IOException e)
        {
            Bukkit.getLogger().severe("[ixmeRex] Player file creation failed!");
            e.printStackTrace();
        }
	}
	
}
