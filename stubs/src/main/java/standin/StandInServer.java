// Stand-in for a Minecraft server: loads plugins, keeps a Vault economy, and plays typed lines as players and the console.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, ServicesManager {
	private final File pluginsFolder;
	private final Map<ClassLoader, JavaPlugin> plugins = new LinkedHashMap<ClassLoader, JavaPlugin>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final List<SimpleEntry<Listener, Method>> handlers = new ArrayList<SimpleEntry<Listener, Method>>();
	private final Map<String, StandInPlayer> players = new LinkedHashMap<String, StandInPlayer>();
	private final Map<UUID, Double> balances = new HashMap<UUID, Double>();
	private final Economy economy;
	public boolean stopped;
	public final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			System.out.println(message);
		}

		public String getName() {
			return "CONSOLE";
		}
	};

	// the in-memory economy, if any, is registered before any plugin enables
	public StandInServer(File pluginsFolder, boolean withEconomy) {
		this.pluginsFolder = pluginsFolder;
		economy = !withEconomy ? null : new Economy() {
			public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
				Double balance = balances.get(player.getUniqueId());
				balances.put(player.getUniqueId(), (balance == null ? 0 : balance) + amount);
				return new EconomyResponse(amount, balance(player));
			}
		};
		Bukkit.setServer(this);
	}

	// reads plugin.yml from the loader, creates its main class, registers its commands and enables it
	@SuppressWarnings("unchecked")
	public JavaPlugin load(ClassLoader loader) throws Exception {
		Map<String, Object> description = (Map<String, Object>) new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		Map<String, Object> declared = (Map<String, Object>) description.get("commands");
		if (declared != null)
			for (String name : declared.keySet())
				commands.put(name, new PluginCommand(name));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
		plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
		plugins.put(loader, plugin);
		plugin.onEnable();
		return plugin;
	}

	// disables every plugin, then enables a fresh instance of each, with the players still online
	public void reload() throws Exception {
		for (JavaPlugin plugin : plugins.values())
			plugin.onDisable();
		handlers.clear();
		commands.clear();
		for (ClassLoader loader : new ArrayList<ClassLoader>(plugins.keySet()))
			load(loader);
	}

	public StandInPlayer join(String name) {
		StandInPlayer player = players.get(name);
		// A name that joined before gets the same player object and another join event; a server
		// makes a new Player for each login.
		if (player == null)
			players.put(name, player = new StandInPlayer(name));
		callEvent(new PlayerJoinEvent(player));
		return player;
	}

	// a monster, an animal or an online player dies; the drops go to the killer if there is one
	public List<ItemStack> kill(String kind, String name, Player killer) {
		// Drops start empty and go into the killer's inventory here; a server fills them with the
		// entity's loot and drops them in the world.
		List<ItemStack> drops = new ArrayList<ItemStack>();
		if (kind.equals("player"))
			callEvent(new PlayerDeathEvent(players.get(name), drops));
		else
			callEvent(new EntityDeathEvent(kind.equals("monster") ? new StandInEntity.Mob(name) : new StandInEntity.Animal(name), drops));
		if (killer != null)
			killer.getInventory().addItem(drops.toArray(new ItemStack[0]));
		return drops;
	}

	// the sender types a command line without its slash
	public void command(CommandSender sender, String line) {
		String[] words = line.split(" +");
		PluginCommand command = commands.get(words[0]);
		// A command with no executor throws here, and a false result is ignored; Bukkit falls back
		// to the owning plugin and shows the usage on false.
		if (command == null)
			sender.sendMessage("Unknown command: " + words[0]);
		else
			command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public InventoryClickEvent click(StandInPlayer player, int slot) {
		InventoryClickEvent event = new InventoryClickEvent(player.view, slot);
		callEvent(event);
		return event;
	}

	public double balance(OfflinePlayer player) {
		Double balance = balances.get(player.getUniqueId());
		return balance == null ? 0 : balance;
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public ServicesManager getServicesManager() {
		return this;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		// Any size is taken here; Bukkit rejects a size that is not a multiple of 9.
		return new StandInInventory(owner, size, title);
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return players.values();
	}

	public Logger getLogger() {
		return Logger.getLogger("Server");
	}

	public void shutdown() {
		if (stopped)
			return;
		stopped = true;
		for (JavaPlugin plugin : plugins.values())
			plugin.onDisable();
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		// Only public methods are found here; Bukkit also registers a listener's non-public
		// handlers.
		for (Method method : listener.getClass().getMethods())
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1)
				handlers.add(new SimpleEntry<Listener, Method>(listener, method));
	}

	// each handler whose parameter takes the event, from LOWEST to MONITOR; one that throws is printed
	public void callEvent(Event event) {
		for (EventPriority priority : EventPriority.values())
			for (SimpleEntry<Listener, Method> handler : handlers) {
				Method method = handler.getValue();
				if (method.getAnnotation(EventHandler.class).priority() == priority && method.getParameterTypes()[0].isAssignableFrom(event.getClass()))
					try {
						method.invoke(handler.getKey(), event);
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
	}

	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		return service == Economy.class && economy != null ? new RegisteredServiceProvider<T>(service.cast(economy)) : null;
	}

	private static void print(String heading, Inventory inventory) {
		System.out.println(heading + " (" + inventory.getSize() + " slots)");
		for (int i = 0; i < inventory.getSize(); i++) {
			ItemStack item = inventory.getItem(i);
			if (item == null)
				continue;
			StandInMeta meta = (StandInMeta) item.getItemMeta();
			System.out.println("  " + i + ": " + item.getType() + ":" + item.getDurability() + " x" + item.getAmount()
					+ (meta.hasDisplayName() ? " name=" + meta.getDisplayName() : "") + (meta.getLore() != null ? " lore=" + meta.getLore() : "")
					+ (meta.getOwner() != null ? " owner=" + meta.getOwner() : "") + (meta.texture() != null ? " texture=" + meta.texture() : ""));
		}
	}

	// one typed line: an action, a player's /command, or a console command
	void run(String line) throws Exception {
		String[] w = line.split(" +");
		StandInPlayer player = w.length > 1 ? players.get(w[1]) : null;
		if (w[0].equals("join"))
			System.out.println(w[1] + " joined, " + join(w[1]).getUniqueId());
		else if (w[0].equals("give"))
			player.getInventory().addItem(new ItemStack(Material.SKULL_ITEM, Integer.parseInt(w[2]), (short) 3));
		else if (w[0].equals("kill")) {
			List<ItemStack> drops = kill(w[1], w[2], w.length > 3 ? players.get(w[3]) : null);
			StandInInventory dropped = new StandInInventory(null, drops.size(), "");
			dropped.addItem(drops.toArray(new ItemStack[0]));
			print("drops", dropped);
		} else if (w[0].equals("view"))
			print(player.view.getTopInventory().getTitle(), player.view.getTopInventory());
		else if (w[0].equals("inv"))
			print(player.getInventory().getTitle(), player.getInventory());
		else if (w[0].equals("click"))
			System.out.println("cancelled: " + click(player, Integer.parseInt(w[2])).isCancelled());
		else if (w[0].equals("balance"))
			System.out.println(balance(player));
		else if (w[0].equals("reload"))
			reload();
		else if (w[0].equals("stop"))
			shutdown();
		else if (w.length > 1 && w[1].startsWith("/"))
			command(players.get(w[0]), line.substring(line.indexOf('/') + 1));
		else
			command(console, line);
	}

	// java -jar stubs-1.0.jar [--no-economy] PLUGIN.jar ...: loads each jar from plugins/<name>/, then reads lines
	public static void main(String[] args) throws Exception {
		List<String> jars = new ArrayList<String>(Arrays.asList(args));
		StandInServer server = new StandInServer(new File("plugins"), !jars.remove("--no-economy"));
		for (String jar : jars)
			server.load(new URLClassLoader(new URL[] { new File(jar).toURI().toURL() }, StandInServer.class.getClassLoader()));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while (!server.stopped && (line = in.readLine()) != null)
			try {
				if (!line.trim().isEmpty())
					server.run(line.trim());
			} catch (Exception e) {
				System.out.println("Could not do that: " + e);
			}
		server.shutdown();
	}
}
