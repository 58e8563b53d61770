/*
 * Produces the heads that players sell. On join it creates the player's data file with UUID,
 * Nickname and headsAmount=0 when the file is missing. On monster, animal and player deaths it
 * reloads config.yml and, if that kind of drop is enabled, adds the configured number of named
 * skull items to the drops. The static createSkull builds a head textured from a given value by
 * setting the meta's profile field through reflection.
 */
package ixmeRex;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Properties;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class headsListener implements Listener {
	
	private File playerFile;
	public HashMap<UUID, Integer> playerHAmount = new HashMap<UUID, Integer>();
	
	@EventHandler(priority = EventPriority.HIGH)
	public void onPlayerJoin(PlayerJoinEvent e) {
		
		final Player p = e.getPlayer();
		final String uuid = p.getUniqueId().toString();
		// Uses the same path as Main.loadOnlinePlayersData and the sales code, so all of them find
		// this file.
		playerFile = new File(Main.userFiles,uuid+".yml");
		// An existing file is left alone so that headsAmount carries across sessions.
		if(!playerFile.exists())
        {
			try {
				playerFile.createNewFile();
				PrintWriter out = new PrintWriter(playerFile);
				out.println("UUID="+uuid);
            	out.println("Nickname="+p.getName());
            	out.println("headsAmount=0");
            	out.close();
			}
			catch(IOException e1)
	        {
	            Bukkit.getLogger().severe("[ixmeRex] Player file creation failed!");
	            e1.printStackTrace();
	        }
        }
	}
	
	@EventHandler
	public void onEntityDeath(EntityDeathEvent e) {
		
		Properties configProp = new Properties();
		try {
			try (FileInputStream in = new FileInputStream(Main.configFile)) { configProp.load(in); }
			// Entities that are neither Monster nor Animals get no head.
			if ( e.getEntity() instanceof Monster ) {
				if ( configProp.getProperty("mobHeadDrop").equals("true") )
				{
					// build the head item
					final ItemStack head = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
					final SkullMeta skullMeta = (SkullMeta) head.getItemMeta();
					skullMeta.setOwner("MHF_"+e.getEntity().getName()); 
					skullMeta.setDisplayName(ChatColor.GREEN+""+ChatColor.BOLD+e.getEntity().getName()+ChatColor.WHITE+"'s Head");
					head.setItemMeta(skullMeta);
					// The bound is re-parsed on each pass. The same one-item stack is added once
					// per pass, so a value of 2 gives two separate single-head drops.
					for ( int i = 0; i < Integer.valueOf(configProp.getProperty("mobHeadPerDeath")); i++ )
						e.getDrops().add(head); 
				}
					else
						return;
			} else if ( e.getEntity() instanceof Animals ) {
				if ( configProp.getProperty("animalHeadDrop").equals("true") ) {
					// build the head item
					final ItemStack head = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
					final SkullMeta skullMeta = (SkullMeta) head.getItemMeta();
					skullMeta.setOwner("MHF_"+e.getEntity().getName()); 
					// Animal heads are named in yellow, mob heads in green and player heads in
					// red.
					skullMeta.setDisplayName(ChatColor.YELLOW+""+ChatColor.BOLD+e.getEntity().getName()+ChatColor.WHITE+"'s Head");
					head.setItemMeta(skullMeta);
					for ( int i = 0; i < Integer.valueOf(configProp.getProperty("animalHeadPerDeath")); i++ )
						e.getDrops().add(head);
				}
					else
						return;
			}
			} catch (IOException e1) { 
				Bukkit.getLogger().severe("[ixmeRex] Player file creation failed!");
				e1.printStackTrace();
			}
	}
	
	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent e) {
		
		Properties configProp = new Properties();
		try {
			try (FileInputStream in = new FileInputStream(Main.configFile)) { configProp.load(in); }
			if ( e.getEntity() instanceof Player ) {
				if ( configProp.getProperty("playerHeadDrop").equals("true") ) { 
					// build the head item
					final ItemStack head = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
					final SkullMeta skullMeta = (SkullMeta) head.getItemMeta();
					// The owner is the dead player's own name with no prefix.
					skullMeta.setOwner(e.getEntity().getName()); 
					skullMeta.setDisplayName(ChatColor.RED+""+ChatColor.BOLD+e.getEntity().getName()+ChatColor.WHITE+"'s Head");
					head.setItemMeta(skullMeta);
					// Works the same way as the mob loop, reading playerHeadPerDeath.
					for ( int i = 0; i < Integer.valueOf(configProp.getProperty("playerHeadPerDeath")); i++ )
						e.getDrops().add(head);
				}
				else
					return;
			}
		} catch (IOException e1) { 
			Bukkit.getLogger().severe("[ixmeRex] Player file creation failed!");
			e1.printStackTrace();
		}
	}
	
    /**
     * An empty url returns a plain head with no name or texture.
     */
    public static ItemStack createSkull(final String url, final String name) {
        final ItemStack head = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
        if (url.isEmpty())
            return head;
 
        final SkullMeta headMeta = (SkullMeta) head.getItemMeta();
        // A random UUID gives each call its own profile that carries only the textures property.
        final GameProfile profile = new GameProfile(UUID.randomUUID(), null);
        profile.getProperties().put("textures", new Property("textures", url));
 
        try {
            // Writes into the private field named profile on the meta's runtime class. If that
            // fails, the error is printed and the head keeps no texture but still gets its name.
            final Field profileField = headMeta.getClass().getDeclaredField("profile");
            profileField.setAccessible(true);
            profileField.set(headMeta, profile);
 
        } catch ( IllegalArgumentException | NoSuchFieldException | SecurityException | IllegalAccessException error) {
            error.printStackTrace();
        }
        headMeta.setDisplayName(ChatColor.GOLD + name);
        head.setItemMeta(headMeta);
        return head;
    }
    
}
