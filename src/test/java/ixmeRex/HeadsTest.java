/*
 * Runs the plug-in end to end on a StandInServer rooted in a fresh temporary folder: tests load it
 * from the test class path, then drive it with joins, deaths, commands and clicks, and check its
 * files, inventories, messages and balances. Its data folder holds config.yml and one
 * Users/<uuid>.yml per player, which read() parses as Properties and set() edits in place.
 * Main.economy is static and would outlive a test, so setUp clears it.
 */
package ixmeRex;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInMeta;
import standin.StandInPlayer;
import standin.StandInServer;

/**
 * Each job of the plug-in, loaded from the test class path by the stand-in server as a server
 * loads it (plugin.yml, Main, onEnable) into a temporary plugins folder.
 */
public class HeadsTest {
	
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private StandInServer server;
	private File data;
	
	@Before
	public void setUp() {
		// true registers an in-memory economy that the plug-in can find when it enables.
		server = new StandInServer(folder.getRoot(), true);
		data = new File(folder.getRoot(), "ixmeRex");
		// on a server each load has a fresh class loader; here the statics outlive a test
		Main.economy = null;
	}
	
	private void enable() throws Exception {
		server.load(getClass().getClassLoader());
	}
	
	private Properties read(String name) throws IOException {
		Properties prop = new Properties();
		try (InputStream in = new FileInputStream(new File(data, name))) {
			// Properties.load reads the stream as ISO-8859-1 and takes both key=value and key:
			// value lines; a missing file throws FileNotFoundException.
			prop.load(in);
		}
		return prop;
	}
	
	// edits a line of a file, as a server owner would
	private void set(String name, String key, String value) throws IOException {
		Path file = new File(data, name).toPath();
		// ISO-8859-1 maps each byte to one char and back, so bytes the edit does not touch, colour
		// codes included, are written back unchanged.
		String text = new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1);
		// (?m) makes ^ and $ match at each line, so every line starting key= is replaced whole,
		// e.g. headsAmount=0 becomes headsAmount=12; the key is read as a regex, and with no such
		// line the file is written back as it was.
		Files.write(file, text.replaceAll("(?m)^" + key + "=.*$", key + "=" + value).getBytes(StandardCharsets.ISO_8859_1));
	}
	
	private static String userFile(StandInPlayer player) {
		return "Users/" + player.getUniqueId() + ".yml";
	}
	
	// files of the plug-in's folder that this process still holds open, where /proc lists them
	private int openFiles() throws IOException {
		int open = 0;
		// Without /proc, listFiles gives null and the count stays 0.
		File[] fds = new File("/proc/self/fd").listFiles();
		for (int i = 0; fds != null && i < fds.length; i++)
			if (fds[i].getCanonicalPath().startsWith(data.getCanonicalPath()))
				open++;
		return open;
	}
	
	private static StandInMeta meta(ItemStack item) {
		return (StandInMeta) item.getItemMeta();
	}
	
	// Alex, with 12 heads sold before and stacks of 3 and 5 heads, types /sellhead
	private StandInPlayer openMenu() throws Exception {
		// Enabled before Alex joins, so his join event reaches the plug-in and his file exists for
		// set() to edit.
		enable();
		StandInPlayer alex = server.join("Alex");
		set(userFile(alex), "headsAmount", "12");
		// 3 + 5 = 8 heads, the count the menu lore and the sale message report.
		alex.getInventory().addItem(new ItemStack(Material.SKULL_ITEM, 3, (short) 3), new ItemStack(Material.SKULL_ITEM, 5, (short) 3));
		server.command(alex, "sellhead");
		return alex;
	}
	
	@Test
	public void enableWritesDefaultsAndFilesOfPlayersOnline() throws Exception {
		// Alex joins before enable, so no join event reaches the plug-in; his file can only come
		// from onEnable.
		StandInPlayer alex = server.join("Alex");
		enable();
		assertTrue(new File(data, "Users").isDirectory());
		// read back as written: no stray characters before the colour codes
		assertEquals("\u00a7f\u00a7l[IxmeRex]\u00a7r", read("config.yml").getProperty("prefix"));
		assertEquals("0", read(userFile(alex)).getProperty("headsAmount"));
		assertTrue(server.getPluginCommand("sellhead").getExecutor() instanceof headsManager);
		assertNotNull(Main.economy);
		assertFalse(server.stopped);
	}
	
	@Test
	public void existingConfigAndDataFilesAreKept() throws Exception {
		StandInPlayer alex = server.join("Alex");
		// Both files exist before enable and must stay byte for byte as written, through enable
		// and a second join.
		new File(data, "Users").mkdirs();
		Files.write(new File(data, "config.yml").toPath(), "enableBounty=false\n".getBytes());
		Files.write(new File(data, userFile(alex)).toPath(), "headsAmount=12\n".getBytes());
		enable();
		server.join("Alex");
		assertEquals("enableBounty=false\n", new String(Files.readAllBytes(new File(data, "config.yml").toPath())));
		assertEquals("headsAmount=12\n", new String(Files.readAllBytes(new File(data, userFile(alex)).toPath())));
	}
	
	@Test
	public void enableWithoutEconomyShutsTheServerDown() throws Exception {
		server = new StandInServer(folder.getRoot(), false);
		enable();
		assertTrue(server.stopped);
	}
	
	@Test
	public void joinWritesADataFile() throws Exception {
		enable();
		StandInPlayer alex = server.join("Alex");
		Properties file = read(userFile(alex));
		assertEquals(alex.getUniqueId().toString(), file.getProperty("UUID"));
		assertEquals("Alex", file.getProperty("Nickname"));
		assertEquals("0", file.getProperty("headsAmount"));
	}
	
	@Test
	public void deathsDropConfiguredHeads() throws Exception {
		// Set after enable, so these asserts hold only if config.yml is read at each death.
		enable();
		set("config.yml", "mobHeadDrop", "true");
		set("config.yml", "mobHeadPerDeath", "2");
		set("config.yml", "playerHeadDrop", "true");
		// kill starts from an empty drops list, so mobHeadPerDeath=2 gives the 2 heads counted.
		List<ItemStack> drops = server.kill("monster", "Zombie", null);
		assertEquals(2, drops.size());
		assertEquals("MHF_Zombie", meta(drops.get(1)).getOwner());
		assertTrue(server.kill("animal", "Cow", null).isEmpty());
		// A player death looks the name up among joined players; without this join the dying
		// entity would be null.
		server.join("Steve");
		drops = server.kill("player", "Steve", null);
		assertEquals(1, drops.size());
		assertEquals("Steve", meta(drops.get(0)).getOwner());
		assertEquals(0, openFiles());
	}
	
	@Test
	public void sellheadOpensTheDealerMenu() throws Exception {
		StandInPlayer alex = openMenu();
		Inventory menu = alex.view.getTopInventory();
		assertEquals(54, menu.getSize());
		assertTrue(menu.getTitle().endsWith("Alex"));
		Properties config = read("config.yml");
		// prefix is private, so it is read by reflection; the dealer texture must be that prefix
		// followed by config's dealerHead.
		Field prefix = headsManager.class.getDeclaredField("prefix");
		prefix.setAccessible(true);
		// Slots run nine to a row: 13 is the middle of the second row, 22 of the third, 40 of the
		// fifth.
		StandInMeta dealer = meta(menu.getItem(13));
		assertEquals(prefix.get(new headsManager()) + config.getProperty("dealerHead"), dealer.texture());
		assertEquals(config.getProperty("dealerDisplayName"), dealer.getDisplayName());
		assertEquals(2, dealer.getLore().size());
		assertEquals(Arrays.asList("\u00a7fSell \u00a7c\u00a7l8 \u00a7fheads now"), meta(menu.getItem(22)).getLore());
		assertEquals(Arrays.asList("\u00a7fYou sold till now \u00a7c12 \u00a7fheads!"), meta(menu.getItem(40)).getLore());
		assertEquals(0, openFiles());
		// the console is no player: it gets no menu, and is not cast to one
		server.command(server.console, "sellhead");
		// Closing sets view to null, so a null view after the command with enableBounty=false
		// means no menu opened.
		alex.closeInventory();
		set("config.yml", "enableBounty", "false");
		server.command(alex, "sellhead");
		assertNull(alex.view);
	}
	
	@Test
	public void sellButtonSellsEveryHead() throws Exception {
		StandInPlayer alex = openMenu();
		assertTrue(server.click(alex, 22).isCancelled());
		assertTrue(alex.getInventory().all(Material.SKULL_ITEM).isEmpty());
		// 40 for 8 heads is 5 a head; a delta of 0 demands that exact sum.
		assertEquals(40, server.balance(alex), 0);
		assertEquals("\u00a7f\u00a7l[IxmeRex]\u00a7r \u00a7aYou sold \u00a7c8 \u00a7aheads successfully!", alex.messages.get(0));
		assertEquals("20", read(userFile(alex)).getProperty("headsAmount"));
		assertEquals(0, openFiles());
		
		server.command(alex, "sellhead");
		server.click(alex, 22);
		assertEquals("\u00a7f\u00a7l[IxmeRex]\u00a7r \u00a7cyou don't have any heads in your inventory!", alex.messages.get(1));
		assertEquals(40, server.balance(alex), 0);
		
		alex.openInventory(server.createInventory(alex, 27, "Chest"));
		assertFalse(server.click(alex, 0).isCancelled());
	}
	
	@Test
	public void createSkullSetsTheTexture() {
		StandInMeta skull = meta(headsListener.createSkull("abc", "Bob"));
		assertEquals("abc", skull.texture());
		assertEquals(ChatColor.GOLD + "Bob", skull.getDisplayName());
		assertFalse(meta(headsListener.createSkull("", "Bob")).hasDisplayName());
	}
}
