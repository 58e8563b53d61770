/*
 * Sets the plugin up when it is enabled. It creates the Users folder and, if it is absent, a
 * default config.yml in key=value form, hooks the Vault economy, stores the static instance,
 * registers the two listeners and the sellhead executor, and then creates data files for players
 * who are already online. The static configFile, userFiles and economy fields are shared with the
 * other classes, which re-read config.yml on every event rather than caching it.
 */
package ixmeRex;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	
	/**
	 * Assigned only partway through onEnable, so getInstance returns null before that point.
	 */
	public static Main instance;
	/**
	 * Points at config.yml in the data folder. Listeners and the command parse it again on each
	 * call, so an edit to the file applies from the next event onward.
	 */
	static File configFile;
	/**
	 * Filled by setupEconomy. headsInventory deposits sale money through it.
	 */
	public static Economy economy;
	/**
	 * Directory holding one <uuid>.yml file per player.
	 */
	static File userFiles;
	/**
	 * Reused for each player in loadOnlinePlayersData.
	 */
	private File playerFile;
	
		// Fired when plugin is first enabled
		@Override
		public void onEnable() {
			
			// users data files
			userFiles = new  File(this.getDataFolder()+File.separator+"Users");
			// mkdirs also creates the missing data folder as a parent, which the createNewFile
			// call for config.yml below depends on.
			if(!userFiles.exists())
				userFiles.mkdirs();
			
			// load config file data 
			configFile = new File(this.getDataFolder()+File.separator+"config.yml");
		    // An existing config is never overwritten, so user edits survive restarts.
		    try {
		    	// if config file not exists create new one with default settings
	            if (!configFile.exists())
	            {
	            	configFile.createNewFile();
	            	
	            	// ISO-8859-1, the charset java.util.Properties reads the file back in
	            	PrintWriter out = new PrintWriter(configFile, "ISO-8859-1");
	            	
	            	// Properties treats lines starting with # as comments and the single-space
	            	// lines as blank, so only the key=value lines become settings.
	            	out.println("################################");
	            	out.println("#          ixmeRex         #");
	            	out.println("#        By SampleAuthor       #");
	            	out.println("#             v1.0             #");
	            	out.println("# Official release: spigot.com #");
	            	out.println("#                              #");
	            	out.println("# If you find any bugs please  #");
	            	out.println("# contact me in spigot private #");
	            	out.println("# message system and i'll try  #");
	            	out.println("# to fix that quick as i can(: #");
	            	out.println("#                              #");
	            	out.println("################################");
	            	out.println(" ");
	            	out.println("#Enable/Disable the whole plugin");
	            	// Readers compare this value with equals("true"), so any other text turns the
	            	// feature off.
	            	out.println("enableBounty=true");
	            	out.println(" ");
	            	out.println("#Enable/Disable player's head drop on death");
	            	out.println("playerHeadDrop=false");
	            	out.println("#Drop heads per death (the amount of heads will drop from player while dying)");
	            	// Parsed with Integer.valueOf as a loop bound, so 0 means no heads drop.
	            	out.println("playerHeadPerDeath=1");
	            	out.println(" ");
	            	out.println("#Enable/Disable mob's head drop on death");
	            	out.println("mobHeadDrop=false");
	            	out.println("#Drop heads per death (the amount of heads will drop from mob while dying)");
	            	out.println("mobHeadPerDeath=1");
	            	out.println(" ");
	            	out.println("#Enable/Disable animal's head drop on death");
	            	out.println("animalHeadDrop=false");
	            	out.println("#Drop heads per death (the amount of heads will drop from mob while dying)");
	            	out.println("animalHeadPerDeath=1");
	            	out.println(" ");
	            	out.println("#price per head");
	            	// A sale pays the number of heads times this value, for example 3 heads at 5
	            	// gives 15.
	            	out.println("headPrice=5");
	            	out.println(" ");
	            	out.println(" ");
	            	out.println("#Edit the name of the dealer character");
	            	out.println("dealerDisplayName=\u00a78\u00a7lHeads Dealer");
	            	out.println(" ");
	            	out.println("#Set dealer's head ( copy the texture url from https://minecraft-heads.com/ )");
	            	out.println("#Copy the part which comes after `cmUv` in url link and paste here!");
	            	// Appended to a fixed prefix in headsManager to form the textures property of
	            	// the dealer's head.
	            	out.println("dealerHead=MjM0OGU1YjRiM2QyYzFkZWMwMjNmYmY0MDYyMTZmMTIzOTY1ODkwNmVmNGMyZmJmMWM1MzkwNmUyNDNlNjYifX19");
	            	out.println(" ");
	            	out.println(" ");
	            	out.println("#Customize text and message");
	            	out.println(" ");
	            	out.println("#prefix behind every single message");
	            	// Joined to each message with one space between them.
	            	out.println("prefix=\u00a7f\u00a7l[IxmeRex]\u00a7r");
	            	out.println(" ");
	            	out.println("#the player don't have heads to sell message");
	            	out.println("youDontHaveHeads=\u00a7cyou don't have any heads in your inventory!");
	            	out.println(" ");
	            	out.println("#the player sold heads successfully");
	            	// {sold} is replaced with the number of heads sold by that click.
	            	out.println("soldSuccessfully=\u00a7aYou sold \u00a7c{sold} \u00a7aheads successfully!");
	            	out.println(" ");
	            	out.println("dealerLore1=\u00a7f\u00a7lI am the heads dealer,");
	            	out.println("dealerLore2=\u00a7fi'll buy from you every single head!");
	            	// Slot indexes into the 54-slot menu, so they must lie within 0 to 53.
	            	out.println("dealerSlot=13");
	            	out.println(" ");
	            	out.println("sellDisplay=\u00a79\u00a7lSell Heads");
	            	// {heads} is replaced with the skull count in the player's inventory at the
	            	// moment the menu is built.
	            	out.println("sellLore=\u00a7fSell \u00a7c\u00a7l{heads} \u00a7fheads now");
	            	out.println("sellSlot=22");
	            	out.println(" ");
	            	out.println("soldDisplay=\u00a7c\u00a7lSold");
	            	// {soldamount} is replaced with headsAmount from the player's data file.
	            	out.println("soldLore=\u00a7fYou sold till now \u00a7c{soldamount} \u00a7fheads!");
	            	out.println("soldSlot=40");
	            	out.println(" ");
	            	out.println("youAwesome=true");
	            	
	            	// Closing flushes the buffered lines to disk.
	            	out.close();
	            }
	        }
	        catch(IOException e)
	        {
	            // If the config cannot be created, the whole server shuts down, because every
	            // handler needs this file.
	            Bukkit.getLogger().severe("[ixmeRex] Configuration file creation failed!");
	            e.printStackTrace();
	            Bukkit.shutdown();
	        }
			
			// attempt to hook with vault economy, if not successful - shut down the server!
			if ( !setupEconomy() ) {
		           // Without a registered Economy, sales could not pay out, so the server is
		           // stopped.
		           Bukkit.shutdown();
		        }
			
			// the main class object
			instance = this;
			// event listener
			getServer().getPluginManager().registerEvents(new headsListener(), this);
			// Handles clicks inside the menu that headsManager opens.
			getServer().getPluginManager().registerEvents(new headsInventory(), this);
			
			// register commands 
			getCommand("sellhead").setExecutor(new headsManager());
			
			System.out.println("[ixmeRex] plugin has been loaded successfully!");
			
			// Runs last so that userFiles is already set. Players who are online at enable time,
			// for example after a reload, get no join event, so their files are made here.
			loadOnlinePlayersData();

		}
		
		// Fired when plugin is disabled
		@Override
		public void onDisable() {
			System.out.println("[ixmeRex] plugin has been disabled.");
		}
		
		// creates data files for players who are already online
		public void loadOnlinePlayersData() {	
			// Uses the same file name and three keys as headsListener.onPlayerJoin, so both paths
			// produce the same layout.
			for ( Player p : Bukkit.getOnlinePlayers() ) {
				final String uuid = p.getUniqueId().toString();
				playerFile = new File(userFiles,uuid+".yml");
				// An existing file is kept so that its headsAmount total is not reset.
				if(!playerFile.exists())
		        {
					try {
						playerFile.createNewFile();
						// This writer uses the platform default charset, unlike the ISO-8859-1
						// used for the config.
						PrintWriter out = new PrintWriter(playerFile);
						out.println("UUID="+uuid);
		            	out.println("Nickname="+p.getName());
		            	// Starts the sold-heads total that headsInventory increases after each
		            	// sale.
		            	out.println("headsAmount=0");
		            	out.close();
					}
					catch(IOException e)
			        {
			            Bukkit.getLogger().severe("[ixmeRex] Player file creation failed!");
			            e.printStackTrace();
			        }
		        }	
			}			
		}
		
		// get the plugin instance
		public static Main getInstance() {
	        return instance;
	    }
		
		// economy plugins hook
		private boolean setupEconomy()
	    {
	        RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(net.milkbowl.vault.economy.Economy.class);
	        if (economyProvider != null) {
	            economy = economyProvider.getProvider();
	        }

	        // True only when a provider is registered and it returns a non-null Economy.
	        return (economy != null);
	    }
	
}
